/* Stand-in for the share service's client API (JShareInterface). share() records the request and,
 * on the main thread, hands the params to the listener's callback for the outcome a test chose
 * (complete by default; cancel; or an error code such as 40009, client not installed). */
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class JShareInterface {

    public static final int OUTCOME_COMPLETE = 0;
    public static final int OUTCOME_CANCEL = 1;
    public static final int OUTCOME_ERROR = 2;

    private static int sOutcome = OUTCOME_COMPLETE;
    private static int sErrorCode;
    private static String sLastPlatformName;
    private static ShareParams sLastShareParams;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Chooses how later shares end: OUTCOME_COMPLETE, OUTCOME_CANCEL, or OUTCOME_ERROR with errorCode. */
    public static void setShareOutcome(int outcome, int errorCode) {
        sOutcome = outcome;
        sErrorCode = errorCode;
    }

    public static String getLastPlatformName() {
        return sLastPlatformName;
    }

    public static ShareParams getLastShareParams() {
        return sLastShareParams;
    }

    public static void share(String platformName, final ShareParams shareParams,
                             final PlatActionListener listener) {
        sLastPlatformName = platformName;
        sLastShareParams = shareParams;
        final Platform platform = new Platform(platformName);
        final int outcome = sOutcome;
        final int errorCode = sErrorCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (outcome == OUTCOME_CANCEL) {
                    listener.onCancel(platform, Platform.ACTION_SHARE);
                } else if (outcome == OUTCOME_ERROR) {
                    listener.onError(platform, Platform.ACTION_SHARE, errorCode,
                            new Throwable("share failed: " + errorCode));
                } else {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("title", shareParams.getTitle());
                    data.put("text", shareParams.getText());
                    listener.onComplete(platform, Platform.ACTION_SHARE, data);
                }
            }
        });
    }
}
