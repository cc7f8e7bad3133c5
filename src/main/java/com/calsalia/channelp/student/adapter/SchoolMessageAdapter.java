/*
 * Displays school names in a RecyclerView and finds the first row for a given initial letter. The
 * list and click listener arrive through setters. Each new SchoolViewHolder receives the listener
 * that is current when it is created, and binding only writes the name.
 */
package com.calsalia.channelp.student.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.SchoolListResp;
import com.calsalia.channelp.student.bean.SchoolViewHolder;
import com.calsalia.channelp.trainee.recordlist.adapter.OnItemClickListener;

import java.util.List;

public class SchoolMessageAdapter extends RecyclerView.Adapter<SchoolViewHolder> {

    private List<SchoolListResp.DataBean> mListResps;
    private OnItemClickListener mOnItemClickListener;

    public List<SchoolListResp.DataBean> getListResps() {
        return mListResps;
    }

    public void setListResps(List<SchoolListResp.DataBean> listResps) {
        mListResps = listResps;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public SchoolViewHolder onCreateViewHolder( ViewGroup parent,  int viewType) {
        // Inflating without a parent drops the layout's root parameters, so full width and content
        // height are set explicitly.
        View view = View.inflate(parent.getContext(), R.layout.item_school_name_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new SchoolViewHolder(view, mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder( SchoolViewHolder holder,  int position) {
        holder.mTv_school.setText(mListResps.get(position).getSchoolName());
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so setListResps must run before the list is shown.
        return mListResps.size();
    }


    /**
     * Returns the first index whose spell starts with firstLetter (case-sensitive), else -1. For
     * spells "anhui", "beida", "beili", the letter "b" gives 1.
     */
    public int getPositionForSection(String firstLetter) {
        for (int i = 0; i < getItemCount(); i++) {
            if (firstLetter.equals(mListResps.get(i).getSchoolSpell().substring(0, 1))) {
                return i;
            }
        }
        return -1;
    }
}
