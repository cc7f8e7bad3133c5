/*
 * Binds a RecordListResp.DataBean list into YesterdayRecordHolder rows with name, rank text,
 * result, avatar and a medal on the first three rows. setYesterdayList stores the list and
 * redraws, and getYesterdayList returns that same list object. Unlike the other adapters here, it
 * leaves holders reusable and does not change the result colour.
 */
package com.calsalia.channelp.trainee.recordlist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.RecordListResp;
import com.calsalia.commonlib.adutil.ImageLoaderUtil;

import java.util.List;

public class YesterdayRecordAdapter extends RecyclerView.Adapter<YesterdayRecordHolder> {
    private OnItemClickListener mOnItemClickListener;
    private List<RecordListResp.DataBean> yesterdayList;

    private Context mContext;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public List<RecordListResp.DataBean> getYesterdayList() {
        return yesterdayList;
    }

    public void setYesterdayList(List<RecordListResp.DataBean> yesterdayList) {
        this.yesterdayList = yesterdayList;
        // Redraws every row with the new list; the list is held by reference, not copied.
        notifyDataSetChanged();
    }

    public YesterdayRecordAdapter(OnItemClickListener onItemClickListener, Context context){
        mOnItemClickListener = onItemClickListener;
        mContext = context;
    }

    @Override
    public YesterdayRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化item布局,并且把布局写死在了里面
        View view = View.inflate(parent.getContext(), R.layout.item_recycler_yesterday_record, null);
        // A null-parent inflate leaves no layout params, so full width is set explicitly.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        YesterdayRecordHolder viewHolder = new YesterdayRecordHolder(view, mOnItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(YesterdayRecordHolder holder, int position) {
        // Holders are reused here, so each bind sets every view, and every branch below sets the
        // medal's visibility so a reused row never keeps an old medal.
        holder.mItem_yesterday_record_name.setText(yesterdayList.get(position).getName());
        holder.mItem_yesterday_record_record.setText(
                "第"+yesterdayList.get(position).getPosition()+"名");
        holder.mItem_yesterday_num.setText(yesterdayList.get(position).getResult());
        String avatar = yesterdayList.get(position).getAvatar();
        // A null or empty avatar falls back to the default head; otherwise the URL goes to the
        // loader with no default images.
        if (avatar != null && !"".equals(avatar)) {
            ImageLoaderUtil.getInstance(mContext).displayImage(
                    holder.mItem_yesterday_record_img,
                    yesterdayList.get(position).getAvatar());
        }else{
            holder.mItem_yesterday_record_img.setImageResource(R.mipmap.default_head_replace);
        }
        // Medals follow list order, not the entry's position value.
        if (position == 0){
            holder.mImg_grade_item.setVisibility(View.VISIBLE);
            holder.mImg_grade_item.setImageResource(R.mipmap.icon_top);
        }else if (position == 1){
            holder.mImg_grade_item.setVisibility(View.VISIBLE);
            holder.mImg_grade_item.setImageResource(R.mipmap.icon_second);
        }else if (position == 2){
            holder.mImg_grade_item.setVisibility(View.VISIBLE);
            holder.mImg_grade_item.setImageResource(R.mipmap.icon_third);
        }else {
            holder.mImg_grade_item.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Throws if no list has been set yet.
        return yesterdayList.size();
    }
}
