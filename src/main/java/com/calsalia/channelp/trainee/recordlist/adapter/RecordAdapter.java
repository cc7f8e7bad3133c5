/*
 * Binds a RecordListResp.DataBean list to RecordViewHolder rows, showing rank, name, avatar and
 * result, with a medal and coloured result on the first three rows. The category string is fixed
 * at construction and only read while binding. setRecordList does not notify, so the caller must
 * trigger a redraw after replacing the list.
 */
package com.calsalia.channelp.trainee.recordlist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.RecordListResp;
import com.calsalia.commonlib.adutil.ImageLoaderUtil;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordViewHolder>  {
    private OnItemClickListener mOnItemClickListener;
    private List<RecordListResp.DataBean> mRecordList;
    private Context mContext;
    private String category;

    public List<RecordListResp.DataBean> getRecordList() {
        return mRecordList;
    }

    /**
     * Stores the list without notifyDataSetChanged, unlike the other adapters here; the caller has
     * to notify.
     */
    public void setRecordList(List<RecordListResp.DataBean> mRecordList) {
        this.mRecordList = mRecordList;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public RecordAdapter(OnItemClickListener onItemClickListener, Context context,String category){
        mOnItemClickListener = onItemClickListener;
        mContext = context;
        this.category = category;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化item布局,并且把布局写死在了里面
        View view = View.inflate(parent.getContext(), R.layout.item_record_first_floor, null);
        // Inflating with a null parent leaves the row without layout params, so full width is set
        // here.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        RecordViewHolder viewHolder = new RecordViewHolder(view, mOnItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        // Rows are never reused, so the lower-row branch below, which leaves the text colour as
        // is, cannot inherit a top-three colour.
        holder.setIsRecyclable(false);
        // A null entry, which RecordFragment allows for, leaves the row blank.
        if (mRecordList.get(position) == null) {
            return;
        }
        // Concatenating with an empty string makes a String, so setText receives text.
        holder.mTv_num_item.setText(""+mRecordList.get(position).getPosition());
        holder.mTv_group_info_item.setText(mRecordList.get(position).getName());
        String avatar = mRecordList.get(position).getAvatar();
        if (avatar != null && !"".equals(avatar)) {
            ImageLoaderUtil.getInstance(mContext).displayImage(
                    holder.mImg_head_item,
                    avatar,
                    R.mipmap.default_head_replace,
                    R.mipmap.default_head_replace);
        }else {
            holder.mImg_head_item.setImageResource(R.mipmap.default_head_replace);
        }
        if ("4".equals(category)){
            holder.mTv_percent_item.setText(mRecordList.get(position).getResult());
        } else {
            holder.mTv_percent_item.setText(mRecordList.get(position).getResult());
        }

        // Medals follow the list index, so the list must already be in rank order.
        if (position == 0){
            holder.mImg_grade_item.setVisibility(View.VISIBLE);
            holder.mImg_grade_item.setImageResource(R.mipmap.icon_top);
            holder.mTv_percent_item.setTextColor(Color.parseColor("#F15135"));
        }else if (position == 1){
            holder.mImg_grade_item.setVisibility(View.VISIBLE);
            holder.mImg_grade_item.setImageResource(R.mipmap.icon_second);
            holder.mTv_percent_item.setTextColor(Color.parseColor("#FD8E27"));
        }else if (position == 2){
            holder.mImg_grade_item.setVisibility(View.VISIBLE);
            holder.mImg_grade_item.setImageResource(R.mipmap.icon_third);
            holder.mTv_percent_item.setTextColor(Color.parseColor("#F2D451"));
        }else {
            holder.mImg_grade_item.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Throws if no list was set before the RecyclerView asks for items.
        return mRecordList.size();
    }
}
