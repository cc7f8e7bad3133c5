/* Stand-in for the FlycoTabLayout library: a row of equal-width tabs (title, optional icon, red
 * dot) with an indicator under the current tab. Tapping a tab selects it and reports it through
 * OnTabSelectListener; setCurrentTab selects without reporting. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#FF8000");
    private static final int UNSELECTED_COLOR = Color.parseColor("#666666");

    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final ArrayList<TextView> mTitleViews = new ArrayList<>();
    private final ArrayList<View> mDotViews = new ArrayList<>();
    private final ArrayList<View> mIndicatorViews = new ArrayList<>();
    private OnTabSelectListener mListener;
    private int mCurrentTab;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        if (tabEntities == null || tabEntities.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        mTabEntities.clear();
        mTabEntities.addAll(tabEntities);
        removeAllViews();
        mTitleViews.clear();
        mDotViews.clear();
        mIndicatorViews.clear();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mTabEntities.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());

            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(15);
            title.setText(mTabEntities.get(i).getTabTitle());
            tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            View dot = new View(getContext());
            GradientDrawable dotShape = new GradientDrawable();
            dotShape.setShape(GradientDrawable.OVAL);
            dotShape.setColor(Color.parseColor("#F95B5B"));
            dot.setBackground(dotShape);
            dot.setVisibility(GONE);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams((int) (8 * density),
                    (int) (8 * density), Gravity.TOP | Gravity.END);
            dotParams.topMargin = (int) (6 * density);
            dotParams.rightMargin = (int) (10 * density);
            tab.addView(dot, dotParams);

            View indicator = new View(getContext());
            indicator.setBackgroundColor(SELECTED_COLOR);
            tab.addView(indicator, new FrameLayout.LayoutParams((int) (20 * density),
                    (int) (2 * density), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTitleViews.add(title);
            mDotViews.add(dot);
            mIndicatorViews.add(indicator);
        }
        if (mCurrentTab >= mTabEntities.size()) {
            mCurrentTab = 0;
        }
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabStyles();
    }

    public void showDot(int position) {
        if (position >= 0 && position < mDotViews.size()) {
            mDotViews.get(position).setVisibility(VISIBLE);
        }
    }

    public void hideMsg(int position) {
        if (position >= 0 && position < mDotViews.size()) {
            mDotViews.get(position).setVisibility(GONE);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTitleViews.size(); i++) {
            boolean selected = i == mCurrentTab;
            TextView title = mTitleViews.get(i);
            title.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            CustomTabEntity entity = mTabEntities.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            title.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            mIndicatorViews.get(i).setVisibility(selected ? VISIBLE : INVISIBLE);
        }
    }
}
