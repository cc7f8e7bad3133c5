/*
 * Binds a list of cities into the school-name row layout through BaseQuickAdapter, which handles
 * inflation and holders itself.
 */
package com.calsalia.channelp.student.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.AllCityListResp;

import java.util.List;

public class SelectSchoolAdapter extends BaseQuickAdapter<AllCityListResp.DataBean, BaseViewHolder> {
    public SelectSchoolAdapter( @Nullable List<AllCityListResp.DataBean> data) {
        super(R.layout.item_school_name_layout, data);
    }

    @Override
    protected void convert( BaseViewHolder helper,  AllCityListResp.DataBean item) {
        // The library calls this once per bound row with that row's item, so no position lookup is
        // needed here.
        helper.setText(R.id.tv_school,item.getCityName());
    }
}
