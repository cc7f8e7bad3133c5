/*
 * Handles taps on the cancel text of a: reports the cancel through the static accessor, then
 * closes that activity.
 */
package cn.jiguang.share.weibo.a;

import android.view.View;

class b implements View.OnClickListener {

    final a a_4;

    b(a activity) {
        this.a_4 = activity;
    }

    @Override
    public void onClick(View v) {
        a.access$3800(a_4);
        a_4.finish();
    }
}
