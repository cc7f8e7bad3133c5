/* Stand-in for the XRefreshView library's load-more footer: one row of text that shows the
 * load-more state set by XRefreshView; tapping the text asks XRefreshView to load more. */
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XRefreshViewFooter extends LinearLayout {

    private TextView mHintView;

    public XRefreshViewFooter(Context context) {
        this(context, null);
    }

    public XRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setTextColor(Color.parseColor("#999999"));
        addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        onStateNormal();
    }

    void setOnLoadMoreClickListener(OnClickListener listener) {
        mHintView.setOnClickListener(listener);
    }

    void show(boolean show) {
        mHintView.setVisibility(show ? VISIBLE : GONE);
    }

    void onStateNormal() {
        mHintView.setText("点击加载更多");
    }

    void onStateReady() {
        mHintView.setText("松开加载更多");
    }

    void onStateLoading() {
        mHintView.setText("正在加载...");
    }

    void onStateFailed() {
        mHintView.setText("加载失败，点击重试");
    }

    void onStateComplete() {
        mHintView.setText("没有更多数据了");
    }
}
