/*
 * Reaches into the TabLayout's first child, the tab strip, and gives each tab view zero padding
 * and 10dp side margins. Any exception leaves the tabs as they are.
 */
package com.calsalia.channelp.common.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 调整TabLayout指示器的宽度：给每个tab左右加边距，指示器随tab变窄
 */
public class TabIndicatorUtils {

    /**
     * Null is ignored; calling again sets the same margins rather than adding to them.
     */
    public static void reflex(final TabLayout tabLayout) {
        if (tabLayout == null) {
            return;
        }
        // Runs after the pending layout pass, so tabs rebuilt by setupWithViewPager get it too.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the first child is not a ViewGroup, nothing changes.
                    View strip = tabLayout.getChildAt(0);
                    if (!(strip instanceof ViewGroup)) {
                        return;
                    }
                    ViewGroup tabStrip = (ViewGroup) strip;
                    // Example: at density 3.0, 10dp becomes 30px on each side.
                    int margin = Utils.dp2px(tabLayout.getContext(), 10);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);
                        tabView.setPadding(0, 0, 0, 0);
                        ViewGroup.LayoutParams lp = tabView.getLayoutParams();
                        // Margins apply only when the tab has LinearLayout params; otherwise only
                        // the padding is cleared.
                        if (lp instanceof LinearLayout.LayoutParams) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                            params.leftMargin = margin;
                            params.rightMargin = margin;
                            tabView.setLayoutParams(params);
                        }
                        tabView.invalidate();
                    }
                } catch (Exception e) {
                    // Leave the tabs as they are.
                }
            }
        });
    }
}
