/*
 * Holds the views of one follow-up timeline row, including the nested RecyclerView for its
 * details. It reports row clicks, with the holder's position, to the listener given at
 * construction.
 */
package com.calsalia.channelp.trainee.client.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.trainee.recordlist.adapter.OnItemClickListener;

public class ClientListInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public TextView mTv_client_name;
    public TextView mTv_identity;
    public TextView mTv_line_item;
    public ImageView mImgDot;

    public RecyclerView mRecycler_details;
    public OnItemClickListener mOnItemClickListener;

    public ClientListInfoViewHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        // The nested list is found here; its layout manager and adapter are set by the adapter on
        // each bind.
        mRecycler_details = (RecyclerView) itemView.findViewById(R.id.recycler_details);

        mTv_client_name = (TextView) itemView.findViewById(R.id.tv_client_name);
        mTv_identity = (TextView) itemView.findViewById(R.id.tv_identity);
        mImgDot = (ImageView)itemView.findViewById(R.id.imgDot);
        mTv_line_item = (TextView)itemView.findViewById(R.id.tv_line_item);

        mOnItemClickListener = onItemClickListener;
        // The adapter never sets another listener on this view, so clicks reach onClick below; a
        // null listener drops them.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, getPosition());
        }
    }
}
