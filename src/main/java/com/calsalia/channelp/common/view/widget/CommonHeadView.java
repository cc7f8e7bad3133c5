/*
 * Builds a title bar by inflating a fixed layout into this vertical LinearLayout and keeping
 * references to its back arrow, left text, title, right text, right image, right group and bottom
 * line. Every public method forwards to one of those child views, so callers shape the bar only
 * through these setters after construction, and no other state is kept here.
 */
package com.calsalia.channelp.common.view.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalia.channelp.R;

/**
 * 通用标题栏：左侧返回箭头和文字，中间标题，右侧文字或图片，底部分隔线。
 * 左侧点击没有默认动作，由页面通过setLeftLayoutOnClickListener设置。
 */
public class CommonHeadView extends LinearLayout {

    private LinearLayout mLlLeft;
    private ImageView mIvBack;
    private TextView mTvLeft;
    private TextView mTvTitle;
    private LinearLayout mLlRight;
    private TextView mTvRight;
    private ImageView mIvRight;
    private View mViewBottomLine;

    public CommonHeadView(Context context) {
        this(context, null);
    }

    public CommonHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so inflation and the lookups run once whichever
     * constructor is used. Every setter depends on these fields being filled, and findViewById
     * returns null for an id the inflated layout lacks.
     */
    public CommonHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.common_head_view, this);
        mLlLeft = (LinearLayout) findViewById(R.id.ll_head_common_left);
        mIvBack = (ImageView) findViewById(R.id.iv_head_common_back);
        mTvLeft = (TextView) findViewById(R.id.tv_head_common_left_text);
        mTvTitle = (TextView) findViewById(R.id.tv_head_common_title);
        mLlRight = (LinearLayout) findViewById(R.id.ll_head_common_right);
        mTvRight = (TextView) findViewById(R.id.tv_head_common_right_text);
        mIvRight = (ImageView) findViewById(R.id.iv_head_common_right_img);
        mViewBottomLine = findViewById(R.id.view_head_common_bottom_line);
    }

    /**
     * The visibility setters here use GONE rather than INVISIBLE, so a hidden part takes no space
     * in layout.
     */
    public void setLeftBackImageVisible(boolean visible) {
        mIvBack.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftLayoutOnClickListener(OnClickListener listener) {
        mLlLeft.setOnClickListener(listener);
    }

    public void setLeftMsg(String msg) {
        mTvLeft.setText(msg);
    }

    public void setLeftMsgVisiable(boolean visible) {
        mTvLeft.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(@StringRes int resId) {
        mTvTitle.setText(resId);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Has the same effect as setTitle(String): both write the string straight to the title view.
     */
    public void setTitleText(String title) {
        mTvTitle.setText(title);
    }

    public void setBottomLineVisible(boolean visible) {
        mViewBottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTextViewVisible(boolean visible) {
        mTvRight.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTextViewText(String text) {
        mTvRight.setText(text);
    }

    public void setRightTextViewOnClickListener(OnClickListener listener) {
        mTvRight.setOnClickListener(listener);
    }

    /**
     * Returns the right text view itself, so callers can change properties no setter here covers,
     * such as colour or enabled state.
     */
    public TextView getRightTextView() {
        return mTvRight;
    }

    public void setRightLayoutVisible(boolean visible) {
        mLlRight.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightLayoutOnClickListener(OnClickListener listener) {
        mLlRight.setOnClickListener(listener);
    }

    public void setRightImageVisible(boolean visible) {
        mIvRight.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Only sets the image source from a drawable resource id and leaves visibility alone, so
     * setRightImageVisible(true) is still needed if the image is hidden.
     */
    public void setRightImageSrc(@DrawableRes int resId) {
        mIvRight.setImageResource(resId);
    }

    public void setRightImageOnClickListener(OnClickListener listener) {
        mIvRight.setOnClickListener(listener);
    }
}
