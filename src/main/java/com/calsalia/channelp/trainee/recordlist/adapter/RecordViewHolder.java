/*
 * Looks up the rank, avatar, name, result and medal views of one record row once, and passes row
 * clicks with the holder's position to an OnItemClickListener.
 */
package com.calsalia.channelp.trainee.recordlist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.view.widget.CircleImageView;

public class RecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView mTv_num_item;
    public CircleImageView mImg_head_item;
    public TextView mTv_group_info_item;
    public TextView mTv_percent_item;
    public ImageView mImg_grade_item;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The listener may be null; onClick then does nothing.
     */
    public RecordViewHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        mOnItemClickListener = onItemClickListener;
        mTv_num_item = (TextView) itemView.findViewById(R.id.tv_num_item);
        mImg_head_item = (CircleImageView) itemView.findViewById(R.id.img_head_item);
        mTv_group_info_item = (TextView) itemView.findViewById(R.id.tv_group_info_item);
        mTv_percent_item = (TextView) itemView.findViewById(R.id.tv_percent_item);
        mImg_grade_item = (ImageView) itemView.findViewById(R.id.img_grade_item);
        //为每一个ViewHolder都设置上监听器
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only calls back when a listener was given; the position is read at click time.
        if(mOnItemClickListener != null){
            mOnItemClickListener.onItemClick(v,getPosition());
        }
    }

}
