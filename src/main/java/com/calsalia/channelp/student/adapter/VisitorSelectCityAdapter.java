/*
 * Lists city names as tappable rows and finds the first row for a given initial letter. The city
 * list and click listener come in through the constructor and are held by reference. Taps on a
 * row's text report its bound position to the listener.
 */
package com.calsalia.channelp.student.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.AllCityListResp;

import java.util.List;

public class VisitorSelectCityAdapter extends RecyclerView.Adapter<VisitorSelectCityAdapter.VisitorSelectCityViewHolder> {

    private List<AllCityListResp.DataBean> mAllCityList;
    private OnItemClickListener mOnItemClickListener;

    public VisitorSelectCityAdapter(List<AllCityListResp.DataBean> allCityList, OnItemClickListener onItemClickListener) {
        mAllCityList = allCityList;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public VisitorSelectCityViewHolder onCreateViewHolder( ViewGroup parent,  int viewType) {
        // Inflating without a parent drops the layout's root parameters, so full width and content
        // height are set on the next line.
        View view = View.inflate(parent.getContext(), R.layout.item_simple_text_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new VisitorSelectCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VisitorSelectCityViewHolder holder, final int position) {
        holder.mTvName.setText(mAllCityList.get(position).getCityName());
        // The click target is the name text view, not the whole row. While no listener was given,
        // taps do nothing.
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAllCityList == null ? 0 : mAllCityList.size();
    }

    /**
     * Scans in list order and returns the first index whose spell starts with firstLetter,
     * case-sensitive, or -1. For "beijing", "chengdu", "chongqing", the letter "c" gives 1, and a
     * null list returns -1.
     */
    public int getPositionForSection(String firstLetter) {
        for (int i = 0; i < getItemCount(); i++) {
            if (firstLetter.equals(mAllCityList.get(i).getCitySpell().substring(0, 1))) {
                return i;
            }
        }
        return -1;
    }

    public class VisitorSelectCityViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvName;

        public VisitorSelectCityViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
