/*
 * Holds the relation and phone views of one list row and forwards clicks on the whole row, with
 * the row's adapter position, to the listener given at construction.
 */
package com.calsalia.channelp.trainee.client.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.trainee.recordlist.adapter.OnItemClickListener;

/**
 * 关联列表的行：关系和电话
 */
public class AssociateListVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView mTv_relation;
    public TextView mTv_phone;
    private OnItemClickListener mOnItemClickListener;

    public AssociateListVH(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        mOnItemClickListener = onItemClickListener;
        mTv_relation = (TextView) itemView.findViewById(R.id.tv_relation);
        mTv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while an adapter change is
            // pending, and the listener receives that value unchanged.
            mOnItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
