/*
 * Supplies wheel rows as plain TextViews. A recycled TextView is reused and only its text changes;
 * otherwise a new centred one is built. The text comes from mList, held by BaseWheelAdapter.
 */
package com.calsalia.channelp.student.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * 滚轮的文字数据源：每行一个居中的 TextView，文字颜色和大小由滚轮样式决定
 */
public class WheelAdapter extends BaseWheelAdapter<String> {

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
        }
        textView.setText(mList.get(position));
        return textView;
    }
}
