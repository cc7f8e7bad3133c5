/*
 * Holds the school-name view of one list row and forwards clicks on the whole row, with the row's
 * adapter position, to the listener given at construction.
 */
package com.calsalia.channelp.student.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.trainee.recordlist.adapter.OnItemClickListener;

/**
 * 学校列表的行：学校名
 */
public class SchoolViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView mTv_school;
    private OnItemClickListener mOnItemClickListener;

    public SchoolViewHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        mOnItemClickListener = onItemClickListener;
        mTv_school = (TextView) itemView.findViewById(R.id.tv_school);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while an adapter change is
            // pending, and that value is passed on as it is.
            mOnItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
