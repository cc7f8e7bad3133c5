/*
 * Row widget with an optional left icon, a left label, a right side and an optional bottom view,
 * all configured from XML attributes. The constructor reads the attributes first and only then
 * binds the inflated layout, because initView applies the values that were read. The
 * rightIvVisible attribute switches the right side between a text block showing rightText and an
 * edit field that shows rightText as its hint.
 */
package com.calsalia.channelp.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalia.channelp.R;

/**
 * 描述:通用item显示
 */

public class CommonItemView extends FrameLayout {

    // 左边图片描述
    public ImageView mIvLeft;
    private boolean mLeftIvVisible;

    // 底部的view描述
    private View mViewBottom;
    private boolean mBottomViewVisible;

    // 左侧描述
    public TextView mTvLeft;
    private String mLeftTvText;

    // 右侧编辑文本描述
    // 后面添加一个文本框，即mLlRight ，这个文本框需要根据 mRightIvVisible 的值，调整显示或者隐藏
    private EditText mEtRight;
    public LinearLayout mLlRight;
    public TextView mTvRight;

    // 右侧图片描述，显示隐藏
    private boolean mRightIvVisible;

    // 编辑文本是否可以再次点击
    private boolean mRightEtFocusable;

    private String mRightText;

    /**
     * There is no context-only constructor, so every construction passes an attribute set, which
     * may be null.
     */
    public CommonItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.common_item_layout, null);
        initTypeArray(context, attrs);
        initView(view);
        this.addView(view);
    }

    private void initTypeArray(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView);

        // 默认初始化为可见
        mLeftIvVisible = mTypedArray.getBoolean(R.styleable.CommonItemView_leftIvVisible, true);
        // 右侧图片，默认可见
        mRightIvVisible = mTypedArray.getBoolean(R.styleable.CommonItemView_rightIvVisible, true);
        // 底部view，默认可见
        mBottomViewVisible = mTypedArray.getBoolean(R.styleable.CommonItemView_bottomViewVisible, true);

        // 左侧
        mLeftTvText = mTypedArray.getString(R.styleable.CommonItemView_leftTvText);

        // 右侧
        mRightText = mTypedArray.getString(R.styleable.CommonItemView_rightText);

        // Recycled here because every value still needed has been copied into fields.
        mTypedArray.recycle();

    }

    private void initView(View view) {

        // 1、赋值
        mIvLeft = view.findViewById(R.id.iv_left);
        mViewBottom = view.findViewById(R.id.view_bottom);
        mTvLeft = (TextView) view.findViewById(R.id.tv_left);
        mEtRight = view.findViewById(R.id.et_right);

        mLlRight = (LinearLayout) view.findViewById(R.id.ll_right);
        mTvRight = (TextView) view.findViewById(R.id.tv_right);


        // 2、设置显示或隐藏
        mIvLeft.setVisibility(mLeftIvVisible ? VISIBLE : INVISIBLE);

        mViewBottom.setVisibility(mBottomViewVisible ? VISIBLE : GONE);

        // 左侧文本
        mTvLeft.setText(mLeftTvText);
        // 右侧文本

        mLlRight.setVisibility(GONE);
        mEtRight.setVisibility(GONE);
        if (mRightIvVisible) {
            mLlRight.setVisibility(VISIBLE);
            mTvRight.setText(mRightText);

        } else {
            mEtRight.setVisibility(VISIBLE);
            // In edit mode rightText becomes the field's hint rather than its value.
            mEtRight.setHint(mRightText);
        }


    }
}
