/*
 * Draws one step of a job-application progress row from an inflated layout with a top icon, a
 * bottom icon, a state label and two side views. The constructor first reads the leftViewVisible
 * and rightViewVisible XML attributes. It then looks up the child views and applies those two
 * flags, and only then attaches the inflated layout to this FrameLayout. After that, callers drive
 * the step with setState, which swaps the top icon, bottom icon visibility and label color, and
 * with setStateText, which sets the label.
 */
package com.calsalia.channelp.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.constant.Constant;

public class CommonJobApplyStateView extends FrameLayout {
    /**
     * 视图
     */
    public TextView mTvState;
    public ImageView mIvTop;
    private ImageView mIvBottom;
    public View mLeftView;
    public View mRightView;
    /**
     * 可见
     */
    private boolean mLeftViewVisible;
    private boolean mRightViewVisible;
    /**
     * 文字内容
     */
    private String mStateText;

    /**
     * Inflation from XML arrives here; it passes 0, so no default style attribute is applied.
     */
    public CommonJobApplyStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonJobApplyStateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated with a null parent, so the layout is not attached yet; addView below attaches
        // it once the children are configured.
        View view = View.inflate(context, R.layout.common_job_apply_state_view, null);
        // Must run before initView, because initView reads the two visibility flags set here.
        initTypeArray(context, attrs);
        initView(view);

        addView(view);

    }


    private void initTypeArray(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonJobApplyStateView);
        // Both default to visible when the attribute or attrs is absent.
        mLeftViewVisible = mTypedArray.getBoolean(R.styleable.CommonJobApplyStateView_leftViewVisible, true);
        mRightViewVisible = mTypedArray.getBoolean(R.styleable.CommonJobApplyStateView_rightViewVisible, true);
        mTypedArray.recycle();
    }

    private void initView(View view) {
        mLeftView = view.findViewById(R.id.view_left);
        mRightView = view.findViewById(R.id.view_right);
        mIvBottom = view.findViewById(R.id.iv_bottom);
        mIvTop = view.findViewById(R.id.iv_top);
        mTvState = view.findViewById(R.id.tv_state);

        // INVISIBLE rather than GONE, so a hidden side view still keeps its space in the layout.
        mLeftView.setVisibility(mLeftViewVisible ? VISIBLE : INVISIBLE);
        mRightView.setVisibility(mRightViewVisible ? VISIBLE : INVISIBLE);
    }

    /**
     * Any value other than TO_DO, DOING or DONE matches no case and leaves the views as they were;
     * only DOING shows the bottom icon and colors the label gray_3.
     */
    public void setState(int state) {
        switch (state) {
            case Constant.JobApplyFlowProgressState.TO_DO:
                mIvTop.setImageResource(R.mipmap.ic_todo_b);
                mIvBottom.setVisibility(INVISIBLE);
                mTvState.setTextColor(getResources().getColor(R.color.gray_9b));
                break;
            case Constant.JobApplyFlowProgressState.DOING:
                mIvTop.setImageResource(R.mipmap.ic_doing);
                mIvBottom.setVisibility(VISIBLE);
                mTvState.setTextColor(getResources().getColor(R.color.gray_3));
                break;
            case Constant.JobApplyFlowProgressState.DONE:
                mIvTop.setImageResource(R.mipmap.ic_done);
                mIvBottom.setVisibility(INVISIBLE);
                mTvState.setTextColor(getResources().getColor(R.color.gray_9b));
                break;
        }
    }

    public void setStateText(@StringRes int stateText) {
        mTvState.setText(stateText);
    }

    public void setStateText(String stateText) {
        mTvState.setText(stateText);
    }
}
