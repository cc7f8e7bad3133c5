/*
 * Base for tag views: subclasses build one View per item, and TagFlowLayout adds them in order.
 * getItem is reached only inside a loop bounded by getCount, which returns 0 for null data.
 */
package com.calsalia.channelp.trainee.client.adapter;

import android.view.View;

import com.calsalia.channelp.common.view.widget.FlowLayout;

import java.util.List;

/**
 * 标签流式布局(TagFlowLayout)的适配器：子类为每个标签创建 View。
 * 数据为 null 时按 0 个标签处理。
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
