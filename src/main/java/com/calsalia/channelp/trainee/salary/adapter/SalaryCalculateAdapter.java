/*
 * Lists salary calculation entries in a RecyclerView, one row each, splitting each string into a
 * label on the left and a value on the right. Rows are built by onCreateViewHolder and refilled by
 * onBindViewHolder from the string at each position.
 */
package com.calsalia.channelp.trainee.salary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsalia.channelp.R;

import java.util.ArrayList;

public class SalaryCalculateAdapter extends RecyclerView.Adapter {
    private ArrayList<String> mSalaryCalculateList;

    public SalaryCalculateAdapter(ArrayList<String> salaryCalculateList) {
        this.mSalaryCalculateList = salaryCalculateList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_trainee_salary_calculate_layout, null);
        // Needed because the row was inflated without a parent; it makes rows fill the list's
        // width and size their height to the text.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        SalaryViewHolder viewHolder = new SalaryViewHolder(view);

        return viewHolder;
    }

    /**
     * Example: "Base=3000" shows Base on the left and 3000 on the right; for "a=b=c" only a and b
     * appear, the rest is dropped.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each entry has the form "name=value"
        String []salaryCals = mSalaryCalculateList.get(position).split("=");
        ((SalaryViewHolder) holder).mTvLeft.setText(salaryCals[0]);
        ((SalaryViewHolder) holder).mTvRight.setText(salaryCals[1]);
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return mSalaryCalculateList == null ? 0 : mSalaryCalculateList.size();
    }

    static class SalaryViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvLeft;
        public TextView mTvRight;

        SalaryViewHolder(View view) {
            super(view);
            mTvLeft = view.findViewById(R.id.tv_left);
            mTvRight = view.findViewById(R.id.tv_right);
        }
    }
}
