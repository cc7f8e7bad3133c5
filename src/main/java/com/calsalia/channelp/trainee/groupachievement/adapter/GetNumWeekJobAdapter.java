/*
 * Binds a list of weekly missions to RecyclerView rows, each showing a title, a complete/totals
 * count, a progress bar and an icon chosen by mission type. The list arrives through
 * setTestFightWeekList, which redraws every row. Rows are built as GetNumRecyclerHolder, which
 * also receives the click listener given to the constructor. Until a list is set, the adapter
 * reports no rows.
 */
package com.calsalia.channelp.trainee.groupachievement.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.GetNumIndexResp;
import com.calsalia.channelp.trainee.recordlist.adapter.GetNumRecyclerHolder;
import com.calsalia.channelp.trainee.recordlist.adapter.OnItemClickListener;

import java.util.List;

/**
 * 周作战列表
 */

public class GetNumWeekJobAdapter extends RecyclerView.Adapter<GetNumRecyclerHolder> {
    private OnItemClickListener mOnItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    /**
     * Used only to load the orange progress drawable while binding.
     */
    private Context mContext;

    public GetNumWeekJobAdapter(OnItemClickListener onItemClickListener,Context context) {
        this.mOnItemClickListener = onItemClickListener;
        this.mContext=context;
    }
    /**
     * Public, so it can also be assigned directly, but only the setter below calls
     * notifyDataSetChanged and makes the list redraw.
     */
    public List<GetNumIndexResp.DataBean.WeekMissionBean.MissionsBean> mTestFightWeekList;
    public List<GetNumIndexResp.DataBean.WeekMissionBean.MissionsBean> getTestFightWeekList() {
        return mTestFightWeekList;
    }

    public void setTestFightWeekList( List<GetNumIndexResp.DataBean.WeekMissionBean.MissionsBean>  testFightWeekList){
        this.mTestFightWeekList=testFightWeekList;
        notifyDataSetChanged();
    }

    @Override
    public GetNumRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建View对象
        View view = View.inflate(parent.getContext(), R.layout.item_get_num_job, null);
        // Inflating with a null parent leaves the row without layout params, so full-width,
        // wrap-height params are set here so that each row spans the list.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        //创建ViewHolder
        GetNumRecyclerHolder viewHolder = new GetNumRecyclerHolder(view, mOnItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GetNumRecyclerHolder holder, final int position) {
        holder.mTvName.setText(mTestFightWeekList.get(position).getTitle());
        holder.mGet_num_text_percent.setText(mTestFightWeekList.get(position).getComplete()+"/"+mTestFightWeekList.get(position).getTotals());

        int complete = mTestFightWeekList.get(position).getComplete();
        int totals = mTestFightWeekList.get(position).getTotals();
        // The cast happens before the division, so 3 of 4 gives 75.0, where int division would
        // give 0. With totals 0 nothing throws: 0 of 0 gives NaN, which the int cast below turns
        // into 0, and any positive count takes the orange branch.
        float percent=(float) complete/totals * 100;
        // Above target, the deep orange drawable is swapped in instead of setting a progress
        // value. Other rows get the bar's own drawable back, as a reused holder may show orange.
        if(complete>totals){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.deep_orange_shape);
            holder.mGet_num_item_progress.setProgressDrawable(drawable);
        }else{
            holder.mGet_num_item_progress.setProgressDrawable(holder.mDefaultProgressDrawable);
            // The int cast truncates, so 2 of 3 gives 66.67 and shows as 66.
            holder.mGet_num_item_progress.setProgress((int) percent);
        }
        // Any type other than 1, 2 or 3 leaves the image as it was, so a reused holder keeps the
        // icon from the row it showed before.
        int type = mTestFightWeekList.get(position).getType();
        if(1==type){
            holder.mGet_num_item_img.setImageResource(R.mipmap.icon_first_order);
        }else if(2==type){
            holder.mGet_num_item_img.setImageResource(R.mipmap.icon_second_order);
        }else if(3==type){
            holder.mGet_num_item_img.setImageResource(R.mipmap.icon_subscribe_order);
        }

    }

    @Override
    public int getItemCount() {
        // Before any list is set, the null check reports zero rows.
        return null == mTestFightWeekList ? 0 : mTestFightWeekList.size();
    }
}
