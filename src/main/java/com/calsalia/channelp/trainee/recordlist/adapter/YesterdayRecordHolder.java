/*
 * Looks up the avatar, name, rank text, result and medal views of one ranked row once, for both
 * yesterday and home adapters, and passes row clicks with the holder's position to an
 * OnItemClickListener.
 */
package com.calsalia.channelp.trainee.recordlist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.view.widget.CircleImageView;

public class YesterdayRecordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public CircleImageView mItem_yesterday_record_img;
    public TextView mItem_yesterday_record_name;
    public TextView mItem_yesterday_record_record;
    public TextView mItem_yesterday_num;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Medal image; the adapters show it only on the first three rows and hide it on the rest.
     */
    public ImageView mImg_grade_item;

    public YesterdayRecordHolder(View itemView, OnItemClickListener mOnItemClickListener) {
        super(itemView);
        mItem_yesterday_record_img = (CircleImageView) itemView.findViewById(R.id.item_yesterday_record_img);
        mItem_yesterday_record_name = (TextView) itemView.findViewById(R.id.item_yesterday_record_name);
        mItem_yesterday_record_record = (TextView) itemView.findViewById(R.id.item_yesterday_record_record);
        mItem_yesterday_num = (TextView) itemView.findViewById(R.id.item_yesterday_num);
        mImg_grade_item = (ImageView) itemView.findViewById(R.id.img_grade_item);
        this.mOnItemClickListener = mOnItemClickListener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener was given; the position is the holder's at click
        // time.
        if(mOnItemClickListener!=null){
            mOnItemClickListener.onItemClick(v,getPosition());
        }
    }
}
