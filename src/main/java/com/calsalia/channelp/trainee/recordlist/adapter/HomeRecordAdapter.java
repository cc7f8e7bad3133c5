/*
 * Binds a HomeRecordResp record list into YesterdayRecordHolder rows, showing each entry's name,
 * rank text, result and avatar. setYesterdayList stores the list and redraws; getItemCount reads
 * it directly, so a list must be set before the RecyclerView asks for items. The first three rows
 * get a medal icon and a coloured result.
 */
package com.calsalia.channelp.trainee.recordlist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.HomeRecordResp;
import com.calsalia.commonlib.adutil.ImageLoaderUtil;

import java.util.List;

public class HomeRecordAdapter extends RecyclerView.Adapter<YesterdayRecordHolder> {
    private OnItemClickListener mOnItemClickListener;
    private List<HomeRecordResp.DataBean.RecordListBean> yesterdayList;
    private Context mContext;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setYesterdayList(List<HomeRecordResp.DataBean.RecordListBean> yesterdayList) {
        this.yesterdayList = yesterdayList;
        // The list is kept by reference, so later changes to it show only after another notify.
        notifyDataSetChanged();
    }

    public HomeRecordAdapter(OnItemClickListener onItemClickListener, Context context){
        mOnItemClickListener = onItemClickListener;
        mContext = context;
    }

    @Override
    public YesterdayRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化item布局,并且把布局写死在了里面
        View view = View.inflate(parent.getContext(), R.layout.item_recycler_yesterday_record, null);
        // Inflating with a null parent gives the row no layout params, so they are set here to
        // make each row span the full width.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        YesterdayRecordHolder viewHolder = new YesterdayRecordHolder(view, mOnItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(YesterdayRecordHolder holder, int position) {
        // Holders are never returned to the pool; this matters because the default branch below
        // does not reset the text colour, which a reused top-three row would otherwise carry into
        // a lower row.
        holder.setIsRecyclable(false);
        holder.mItem_yesterday_record_name.setText(yesterdayList.get(position).getName());
        holder.mItem_yesterday_record_record.setText(
                "第"+yesterdayList.get(position).getPosition()+"名");
        holder.mItem_yesterday_num.setText(yesterdayList.get(position).getResult());
        String avatar = yesterdayList.get(position).getAvatar();
        // A null or empty avatar shows the default head directly; otherwise the loader is given
        // the same default image for both of its extra arguments.
        if (avatar != null && !"".equals(avatar)) {
            ImageLoaderUtil.getInstance(mContext).displayImage(
                    holder.mItem_yesterday_record_img,
                    yesterdayList.get(position).getAvatar(),
                    R.mipmap.default_head_replace,
                    R.mipmap.default_head_replace);//网络加载图片时，默认显示图
        }else{
            holder.mItem_yesterday_record_img.setImageResource(R.mipmap.default_head_replace);
        }
        // Medals follow the list index, not the entry's getPosition value, so the list must arrive
        // sorted.
        if (position == 0){
            holder.mImg_grade_item.setVisibility(View.VISIBLE);
            holder.mImg_grade_item.setImageResource(R.mipmap.icon_top);
            holder.mItem_yesterday_num.setTextColor(Color.parseColor("#F15135"));
        }else if (position == 1){
            holder.mImg_grade_item.setVisibility(View.VISIBLE);
            holder.mImg_grade_item.setImageResource(R.mipmap.icon_second);
            holder.mItem_yesterday_num.setTextColor(Color.parseColor("#FD8E27"));
        }else if (position == 2){
            holder.mImg_grade_item.setVisibility(View.VISIBLE);
            holder.mImg_grade_item.setImageResource(R.mipmap.icon_third);
            holder.mItem_yesterday_num.setTextColor(Color.parseColor("#F2D451"));
        }else {
            holder.mImg_grade_item.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Throws if called before a list has been set.
        return yesterdayList.size();
    }
}
