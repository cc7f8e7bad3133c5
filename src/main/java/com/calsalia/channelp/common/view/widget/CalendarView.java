/*
 * Subclasses the platform CalendarView with only the three standard constructors and adds no
 * behaviour; its name matches the platform class, so the superclass is fully qualified.
 */
package com.calsalia.channelp.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 时间选择弹窗(CommonTimePop)里的日历，id为wheelTimer。
 */
public class CalendarView extends android.widget.CalendarView {

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
