/*
 * Shows a centered popup with a sign-in result label and icon, plus the time and location strings
 * passed in. The host activity is dimmed in the constructor rather than when shown, and only
 * dismissal restores it, so each instance is expected to be shown and later dismissed.
 */
package com.calsalia.channelp.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.constant.Constant;

public class SignInResultPop extends PopupWindow {
    private final TextView mTvSignInResult;
    private final TextView mTvSignInTime;
    private final TextView mTvSignInLocation;
    private final ImageView mIvSignInResult;

    /**
     * The context must be an Activity because its window is cast and dimmed here and in the
     * dismiss listener.
     */
    public SignInResultPop(final Context context, String checkInStatus, String time, String location) {
        super(context);
        View view = View.inflate(context, R.layout.popupwindow_sign_in_result_layout, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        mTvSignInResult = (TextView) view.findViewById(R.id.tv_sign_in_result);
        mTvSignInTime = (TextView) view.findViewById(R.id.tv_sign_in_time);
        mTvSignInLocation = (TextView) view.findViewById(R.id.tv_sign_in_location);
        mIvSignInResult = (ImageView) view.findViewById(R.id.iv_sign_in_result);
        setOutsideTouchable(true);
        // Focusable with a background lets back presses and outside touches close the popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.4f;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1.0f;
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
        setData(context, checkInStatus, time, location);
    }

    /**
     * Switching on a String throws NullPointerException when checkInStatus is null, and a value
     * matching none of the cases leaves the label and icon as the layout defines them. A normal
     * sign-in gets the right icon; late arrival and early leave both get the caution icon.
     */
    private void setData(Context context, @Constant.SignInResult String checkInStatus, String time, String location) {
        switch (checkInStatus) {
            case Constant.SignInResult.WORK_NORMAL:
                mTvSignInResult.setText(context.getString(R.string.sign_in_normal));
                mIvSignInResult.setImageResource(R.mipmap.ic_right);
                break;
            case Constant.SignInResult.COME_LATE:
                mTvSignInResult.setText(context.getString(R.string.sign_in_come_late));
                mIvSignInResult.setImageResource(R.mipmap.ic_caution);
                break;
            case Constant.SignInResult.LEAVE_EARLY:
                mTvSignInResult.setText(context.getString(R.string.sign_in_leave_early));
                mIvSignInResult.setImageResource(R.mipmap.ic_caution);
                break;
        }
        // Time and location are set whatever the status is.
        mTvSignInLocation.setText(location);
        mTvSignInTime.setText(time);
    }

    /**
     * Does not toggle like the other popups; it is placed in the center of the anchor's window.
     */
    public void showPopWindow(View view) {
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
