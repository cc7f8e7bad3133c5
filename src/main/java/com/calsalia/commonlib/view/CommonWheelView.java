/*
 * Serves as the base for string wheel pickers built on the wheel library's WheelView. The three
 * constructors only pass through, covering both creation in code and XML inflation. Subclasses
 * supply data and styling in init.
 */
package com.calsalia.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.wx.wheelview.widget.WheelView;

import java.util.List;

/**
 * 文字滚轮的基类：子类在init里设置数据和样式
 */
public abstract class CommonWheelView extends WheelView<String> {

    public CommonWheelView(Context context) {
        super(context);
    }

    public CommonWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The constructors do not call this, so the owner must call it after construction.
     */
    public abstract void init(List<String> listWheelData);
}
