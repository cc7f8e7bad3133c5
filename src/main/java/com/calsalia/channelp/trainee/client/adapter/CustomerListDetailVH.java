/*
 * Holds the three text views of one follow-up detail row (name, date and content), each found once
 * by id when the holder is built.
 */
package com.calsalia.channelp.trainee.client.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calsalia.channelp.R;

public class CustomerListDetailVH extends RecyclerView.ViewHolder {

    public TextView mTv_date;
    public TextView tv_call_input;
    public TextView mTv_client_info;

    public CustomerListDetailVH(View itemView) {
        super(itemView);
        tv_call_input = (TextView) itemView.findViewById(R.id.tv_call_input);
        mTv_date = (TextView) itemView.findViewById(R.id.tv_date);
        mTv_client_info = (TextView) itemView.findViewById(R.id.tv_client_info);

    }
}
