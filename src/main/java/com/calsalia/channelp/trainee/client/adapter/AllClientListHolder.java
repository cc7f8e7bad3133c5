/*
 * Holds the views of one customer row, looked up once by id when the holder is built. It forwards
 * row clicks, with the holder's position, to an optional listener. The adapter reads and writes
 * these public fields directly while binding.
 */
package com.calsalia.channelp.trainee.client.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.view.widget.TagFlowLayout;
import com.calsalia.channelp.trainee.recordlist.adapter.OnItemClickListener;

public class AllClientListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView mItem_tv_date;
    public TextView mItem_tv_type;
    public TextView mItem_tv_subscirbe;
    public TextView mItem_tv_content;
    public TextView mItem_customer;
    public TextView mItem_grade_img;
    public TextView mItem_customer_name;
    public TagFlowLayout mFlow_layout;
    public TextView mTv_bungalows;
    public TextView mTv_square_meter;
    public TextView mTv_protect;
    public ImageView mImg_red_dot;
    public LinearLayout mLinear_info;
    public View mDivider_view;

    private OnItemClickListener mOnItemClickListener;

    public AllClientListHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);

        // Each cast must match the view type declared in the row layout; a mismatch fails here at
        // construction, not at bind time.
        mItem_grade_img = (TextView) itemView.findViewById(R.id.tv_grade);
        mItem_customer_name = (TextView) itemView.findViewById(R.id.item_customer_name);
        mTv_bungalows = (TextView) itemView.findViewById(R.id.tv_bungalows);
        mTv_square_meter = (TextView) itemView.findViewById(R.id.tv_square_meter);
        mItem_tv_subscirbe = (TextView) itemView.findViewById(R.id.item_tv_subscirbe);
        mItem_customer = (TextView) itemView.findViewById(R.id.item_customer);
        mItem_tv_date = (TextView) itemView.findViewById(R.id.item_tv_date);
        mItem_tv_type = (TextView) itemView.findViewById(R.id.item_tv_type);
        mItem_tv_content = (TextView) itemView.findViewById(R.id.item_tv_content);
        mFlow_layout = (TagFlowLayout) itemView.findViewById(R.id.flow_layout);
        mTv_protect = (TextView) itemView.findViewById(R.id.tv_protect);
        mImg_red_dot = (ImageView) itemView.findViewById(R.id.img_red_dot);
        mLinear_info = (LinearLayout) itemView.findViewById(R.id.linear_info);
        mDivider_view = itemView.findViewById(R.id.divider_view);

        mOnItemClickListener = onItemClickListener;
        // The holder registers itself as the click listener. The adapter's bind step later sets
        // its own listener on the same view, and that one takes over.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, getPosition());
        }
    }
}
