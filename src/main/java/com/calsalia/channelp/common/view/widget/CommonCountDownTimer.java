/*
 * Countdown that turns a TextView into a resend-style button. While counting, the view shows the
 * remaining whole seconds and cannot be clicked; when the count finishes, it shows the get-again
 * text and becomes clickable again. The colour scheme, black or white, is picked once in the
 * constructor and sets the text colour and background in both states. destoryCountDownTimer
 * cancels the count and drops the view, after which any callback leaves the view alone.
 */
package com.calsalia.channelp.common.view.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.manager.ChannelPlatformApplication;

/**
 * 描述: 倒计时控件
 */
public class CommonCountDownTimer extends CountDownTimer {
    public static final int COLOR_BLACK = 0;
    public static final int COLOR_WHITE = 1;

    TextView mTextView;
    private int type = COLOR_BLACK;

    /**
     * @param textView           TextView
     * @param millisInFuture     倒计时的总数（总时长）
     * @param countDownInterval  调用onTick方法的时间间隔
     * @param borderAndTextColor 控件颜色
     */
    public CommonCountDownTimer(TextView textView, long millisInFuture, long countDownInterval, int borderAndTextColor) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.type = borderAndTextColor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mTextView != null) {
            mTextView.setClickable(false);
            // Integer division floors the remaining time, so 59,800 ms shows as 59 followed by the
            // seconds unit string.
            mTextView.setText((millisUntilFinished / 1000) + ChannelPlatformApplication.mApplicationContext.getResources().getString(R.string.unit_second));
            // Values other than COLOR_BLACK and COLOR_WHITE change the text but leave the colour
            // and background as they were.
            if (type == COLOR_BLACK) {
                mTextView.setTextColor(mTextView.getResources().getColor(R.color.gray_9));
                mTextView.setBackgroundResource(R.drawable.bg_gray_9_rect_corner_5);
            } else if (type == COLOR_WHITE) {
                mTextView.setTextColor(mTextView.getResources().getColor(R.color.trans_white));
                mTextView.setBackgroundResource(R.drawable.bg_trans_white_rect_corner_5);
            }
        }
    }

    @Override//计时完毕时触发
    public void onFinish() {
        if (mTextView != null) {
            mTextView.setText(ChannelPlatformApplication.mApplicationContext.getResources().getString(R.string.get_again));
            mTextView.setClickable(true);
            if (type == COLOR_BLACK) {
                mTextView.setTextColor(mTextView.getResources().getColor(R.color.gray_3));
                mTextView.setBackgroundResource(R.drawable.bg_gray_3_rect_corner_5);
            } else if (type == COLOR_WHITE) {
                mTextView.setTextColor(mTextView.getResources().getColor(R.color.white));
                mTextView.setBackgroundResource(R.drawable.bg_white_rect_corner_5);
            }
        }
    }

    public void destoryCountDownTimer() {//中断倒计时
        this.cancel();
        // Because onTick and onFinish check for null, any late callback does nothing once the view
        // is dropped.
        mTextView = null;
    }
}
