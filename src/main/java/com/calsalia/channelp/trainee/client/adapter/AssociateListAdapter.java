/*
 * Shows associate contacts, one row per entry, with the relation and the phone number from each
 * record. The list is set from outside, and rows come from a fixed layout at full width.
 */
package com.calsalia.channelp.trainee.client.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.AssociateListResp;
import com.calsalia.channelp.trainee.recordlist.adapter.OnItemClickListener;

import java.util.List;

public class AssociateListAdapter extends RecyclerView.Adapter<AssociateListVH> {

    private List<AssociateListResp.DataBean> mLists;
    private OnItemClickListener mOnItemClickListener;

    public List<AssociateListResp.DataBean> getLists() {
        return mLists;
    }

    /**
     * Stores the reference without notifying, so existing rows update only after a notify call or
     * a fresh layout.
     */
    public void setLists(List<AssociateListResp.DataBean> lists) {
        mLists = lists;
    }


    @Override
    public AssociateListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_associate_list_layout, null);

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        AssociateListVH viewHolder = new AssociateListVH(view, mOnItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AssociateListVH holder, int position) {

        holder.mTv_relation.setText(mLists.get(position).getRelation());
        holder.mTv_phone.setText(mLists.get(position).getPhoneNum());
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }
}
