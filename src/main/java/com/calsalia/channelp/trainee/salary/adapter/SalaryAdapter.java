/*
 * Shows one row per salary detail in a RecyclerView, with name, achievement and amount in three
 * text columns. onCreateViewHolder inflates a row and caches its three TextViews in a
 * SalaryViewHolder; onBindViewHolder fills them from the detail at the row's position, so the list
 * given to the constructor is the only data source.
 */
package com.calsalia.channelp.trainee.salary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.QuerySalaryResp;

import java.util.List;

public class SalaryAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so later edits to the caller's list show up once the adapter
     * is notified; may be null.
     */
    private List<QuerySalaryResp.DataBean.DetailsBean> mDetailsBeanList;

    public SalaryAdapter(List<QuerySalaryResp.DataBean.DetailsBean> monthAmountSalaryList) {
        this.mDetailsBeanList = monthAmountSalaryList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_trainee_salary_layout, null);
        // Inflating with a null parent drops the layout root's own size params, so width and
        // height are set here to make each row span the list's width and fit its text.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        SalaryViewHolder viewHolder = new SalaryViewHolder(view);

        return viewHolder;
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates SalaryViewHolder; the right
     * column uses its own context to load the mask string.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SalaryViewHolder) holder).mTvLeft.setText(mDetailsBeanList.get(position).getSalaryName());
        ((SalaryViewHolder) holder).mTvCenter.setText(mDetailsBeanList.get(position).getAchievement());
        // Hidden salaries are masked with stars
        ((SalaryViewHolder) holder).mTvRight.setText(
                mDetailsBeanList.get(position).isSalaryVisible()?
                        mDetailsBeanList.get(position).getSalarySummary():
                        ((SalaryViewHolder) holder).mTvRight.getContext()
                                .getString(R.string.stars_3));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return mDetailsBeanList == null ? 0 : mDetailsBeanList.size();
    }

    static class SalaryViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvLeft;
        public TextView mTvCenter;
        public TextView mTvRight;

        SalaryViewHolder(View view) {
            super(view);
            mTvLeft = view.findViewById(R.id.tv_left);
            mTvCenter = view.findViewById(R.id.tv_center);
            mTvRight = view.findViewById(R.id.tv_right);
        }
    }
}
