/*
 * Lists the detail entries of one follow-up, each row showing a name, the content and a formatted
 * time. The owning adapter sets the list before attaching this adapter, and
 * setFollowDetailsBeanList does not redraw by itself.
 */
package com.calsalia.channelp.trainee.client.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.ClientListInfoResp;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class CustomerListDetailsAdapter extends RecyclerView.Adapter<CustomerListDetailVH> {

    private List<ClientListInfoResp.DataBean.FollowsBean.FollowDetailsBean> mFollowDetailsBeanList;

    public List<ClientListInfoResp.DataBean.FollowsBean.FollowDetailsBean> getFollowDetailsBeanList() {
        return mFollowDetailsBeanList;
    }

    public void setFollowDetailsBeanList(List<ClientListInfoResp.DataBean.FollowsBean.FollowDetailsBean> followDetailsBeanList) {
        mFollowDetailsBeanList = followDetailsBeanList;
    }

    @Override
    public CustomerListDetailVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_details_data_layout, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        CustomerListDetailVH viewHolder = new CustomerListDetailVH(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomerListDetailVH holder, int position) {
        // Rows are not recycled, so a view hidden for an empty field stays hidden only for that
        // entry.
        holder.setIsRecyclable(false);

        // A null name and an empty name both hide the name view; the content field below follows
        // the same rule.
        if (mFollowDetailsBeanList.get(position).getName() != null && !"".equals(mFollowDetailsBeanList.get(position).getName())) {
            holder.tv_call_input.setText(mFollowDetailsBeanList.get(position).getName());
        } else {
            holder.tv_call_input.setVisibility(View.GONE);
        }

        if (mFollowDetailsBeanList.get(position).getFollowContent() != null && !"".equals(mFollowDetailsBeanList.get(position).getFollowContent())) {
            String followContent = mFollowDetailsBeanList.get(position).getFollowContent();
            holder.mTv_client_info.setText(followContent);
        } else {
            holder.mTv_client_info.setVisibility(View.GONE);
        }

        // Unlike the name and the content, the time is always shown, even when it is 0.
        long followTime = mFollowDetailsBeanList.get(position).getFollowTime();
        String transTime = timeTransformat(followTime);
        holder.mTv_date.setText(transTime);
    }

    @Override
    public int getItemCount() {
        // The list must be set before the count is read.
        return mFollowDetailsBeanList.size();
    }

    /**
     * Formats epoch milliseconds as month/day and 24-hour hour:minute with no year, in the default
     * time zone. A new formatter is made on each call, so calls share no state.
     */
    public static String timeTransformat(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("MM/dd HH:mm");
        return sf.format(d);
    }
}
