/* Stand-in for the share service's PluginActivity base class (the page a share plug-in shows
 * inside a host activity): gives the plug-in its context, finish and back handling. */
package cn.jiguang.share.android.ui;

import android.app.Activity;
import android.content.Context;

public class PluginActivity {

    protected Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    public void onBackPress() {
    }
}
