/* Stand-in for the push service's client API (JPushInterface): init and debug mode do nothing,
 * setAlias records the alias for tests to read, and openNotification sends the broadcast the
 * service sends when the user opens a notification. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static String sAlias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    /** The alias last set through setAlias, or null. */
    public static String getAlias() {
        return sAlias;
    }

    /** Acts as the service when the user opens a notification: broadcasts NOTIFICATION_OPENED to the app. */
    public static void openNotification(Context context, Bundle extras) {
        Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }
}
