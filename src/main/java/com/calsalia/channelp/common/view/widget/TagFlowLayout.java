/*
 * Fills the flow layout from a TagAdapter. Each setAdapter call clears the current children and
 * adds one view per item in order; FlowLayout's measuring and wrapping then place them.
 */
package com.calsalia.channelp.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calsalia.channelp.trainee.client.adapter.TagAdapter;

/**
 * 标签流式布局：按TagAdapter生成每个标签view。
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        // Rows in a list reuse this view, so the old tags go first.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // The loop is bounded by getCount, which is 0 for null data. Null views are skipped, so
        // the child count can end up lower than getCount.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (tagView != null) {
                addView(tagView);
            }
        }
    }
}
