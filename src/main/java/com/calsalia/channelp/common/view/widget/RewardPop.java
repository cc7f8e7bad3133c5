/*
 * Shows a wrap-sized popup below an anchor view, with text the caller fills through the public
 * TextView field; calling showPopWindow again while it is showing closes it.
 */
package com.calsalia.channelp.common.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsalia.channelp.R;

public class RewardPop extends PopupWindow {
    public TextView mTv_reward_content;

    public RewardPop(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.popupwindow_reward_layout, null);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        mTv_reward_content = (TextView) view.findViewById(R.id.tv_reward_content);
        setOutsideTouchable(true);
        // A non-null background lets outside touches dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void showPopWindow(View view) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(view, 0, 0);
        }
    }
}
