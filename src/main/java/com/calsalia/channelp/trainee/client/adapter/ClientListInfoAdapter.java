/*
 * Shows a customer's follow-up history as a timeline, one row per follow entry, with the employee
 * name, the role name and a nested list of that entry's details. setClientInfos stores the list
 * and redraws. onBindViewHolder picks the timeline icon by position and builds a fresh
 * CustomerListDetailsAdapter for the nested list on every bind.
 */
package com.calsalia.channelp.trainee.client.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.ClientListInfoResp;
import com.calsalia.channelp.trainee.recordlist.adapter.OnItemClickListener;

import java.util.List;

public class ClientListInfoAdapter extends RecyclerView.Adapter<ClientListInfoViewHolder> {
    private List<ClientListInfoResp.DataBean.FollowsBean> mClientInfos;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public List<ClientListInfoResp.DataBean.FollowsBean> getClientInfos() {
        return mClientInfos;
    }

    public ClientListInfoAdapter(Context context) {
        mContext = context;
    }

    public void setClientInfos(List<ClientListInfoResp.DataBean.FollowsBean> clientInfos) {
        mClientInfos = clientInfos;
        notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * Affects only holders created after this call, since each holder copies the listener when it
     * is built.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ClientListInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_client_list_info, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        ClientListInfoViewHolder viewHolder = new ClientListInfoViewHolder(view, mOnItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClientListInfoViewHolder holder, int position) {
        // Holders are not recycled, so each row keeps its own nested adapter and layout manager.
        holder.setIsRecyclable(false);
// The first row gets the follow-up icon and every later row gets the history icon; the connecting
// line uses the same gray in both cases.
if (position==0) {
    holder.mImgDot.setImageResource(R.mipmap.icon_follow_up);
    holder.mTv_line_item.setBackgroundColor(mContext.getResources().getColor(R.color.gray_d));
}else{
    holder.mImgDot.setImageResource(R.mipmap.icon_history_state);
    holder.mTv_line_item.setBackgroundColor(mContext.getResources().getColor(R.color.gray_d));
}

        holder.mTv_client_name.setText(mClientInfos.get(position).getEmployeeName());

        holder.mTv_identity.setText(mClientInfos.get(position).getRoleName());

        List<ClientListInfoResp.DataBean.FollowsBean.FollowDetailsBean> followDetails =
                mClientInfos.get(position).getFollowDetails();

        // A new vertical layout manager and a new adapter are made on every bind. The fixed-size
        // flag tells the nested list that its own size does not change with adapter content.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,
                false);
        holder.mRecycler_details.setLayoutManager(linearLayoutManager);
        holder.mRecycler_details.setHasFixedSize(true);
        CustomerListDetailsAdapter customerListDetailsAdapter = new CustomerListDetailsAdapter();
        customerListDetailsAdapter.setFollowDetailsBeanList(followDetails);
        holder.mRecycler_details.setAdapter(customerListDetailsAdapter);
        customerListDetailsAdapter.notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // mClientInfos must be set before the first count is read.
        return mClientInfos.size();
    }
}
