/*
 * Switches a FrameLayout between three states: the children declared in XML, an error view with a
 * retry control, and an empty view with a message. onFinishInflate captures the XML children and
 * adds the two state views on top. The show methods and setOnRetryClickListener therefore work
 * only after inflation from XML; before that the state views are null.
 */
package com.calsalia.channelp.common.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calsalia.channelp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载状态布局：显示内容（XML里的子view）、加载失败（带重新加载）或空数据。
 */
public class ComloadingLayout extends FrameLayout {

    /**
     * Only children present when inflation finishes are tracked; views added later are not toggled
     * by the show methods.
     */
    private List<View> mContentViews = new ArrayList<>();
    private View mErrorView;
    private View mEmptyView;
    private TextView mTvEmpty;
    private View mTvRetry;

    public ComloadingLayout(Context context) {
        this(context, null);
    }

    public ComloadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComloadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children declared in XML are the content.
        for (int i = 0; i < getChildCount(); i++) {
            mContentViews.add(getChildAt(i));
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false so this layout's params apply, then added explicitly
        // below.
        mErrorView = inflater.inflate(R.layout.comloading_layout_error, this, false);
        mEmptyView = inflater.inflate(R.layout.comloading_layout_empty, this, false);
        mTvRetry = mErrorView.findViewById(R.id.tv_comloading_retry);
        mTvEmpty = (TextView) mEmptyView.findViewById(R.id.tv_comloading_empty);
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        // Added after the content, so FrameLayout draws them above it.
        addView(mErrorView);
        addView(mEmptyView);
    }

    public void showContent() {
        setContentVisible(true);
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
    }

    public void showError() {
        setContentVisible(false);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(VISIBLE);
    }

    public void showEmpty(String message) {
        // A null or empty message keeps the text from the previous call or the layout.
        if (!TextUtils.isEmpty(message)) {
            mTvEmpty.setText(message);
        }
        setContentVisible(false);
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);
    }

    /**
     * Replaces any earlier listener. It does not change the state, so the listener must call a
     * show method itself.
     */
    public void setOnRetryClickListener(OnClickListener listener) {
        mTvRetry.setOnClickListener(listener);
    }

    private void setContentVisible(boolean visible) {
        for (View view : mContentViews) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
