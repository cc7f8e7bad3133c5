/*
 * Wheel picker for a list of strings with a fixed white-background look. init builds a style with
 * gray unselected text and larger black selected text. It then gives the wheel its adapter and
 * data, selects the first item, shows five rows, and turns off looping and skins before applying
 * the style.
 */
package com.calsalia.channelp.common.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.calsalia.channelp.student.adapter.WheelAdapter;
import com.calsalia.commonlib.view.CommonWheelView;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

/**
 * Description:WheelView
 */
public class ChooseYearWheelView extends CommonWheelView {

    public ChooseYearWheelView(Context context) {
        super(context);
    }

    public ChooseYearWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseYearWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(List<String> listWheelData) {
        //WheelView style
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.backgroundColor = Color.WHITE;
        wheelViewStyle.textColor = Color.GRAY;
        wheelViewStyle.selectedTextColor = Color.BLACK;
        wheelViewStyle.textSize = 16;
        wheelViewStyle.selectedTextSize = 20;

        setWheelAdapter(new WheelAdapter()); // 文本数据源
        setWheelData(listWheelData);  // 数据集合
        setSelection(0);
        setWheelSize(5);
        setBottom(3);
        setLoop(false);
        setSkin(WheelView.Skin.None); // 无皮肤
        setStyle(wheelViewStyle); // 设置样式
    }
}
