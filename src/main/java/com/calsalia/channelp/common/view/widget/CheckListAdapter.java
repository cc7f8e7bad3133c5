/*
 * RecyclerView adapter that lists free-time entries as rows showing the schedule name with its
 * start and end time, plus a check icon. Tapping a row flips the entry's checked flag inside the
 * list itself and repaints only that row. The list passed in therefore carries the selection, and
 * CheckListPop reads those flags from the same list on confirm.
 */
package com.calsalia.channelp.common.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.GetWorkLogResp;

import java.util.List;

public class CheckListAdapter extends RecyclerView.Adapter {

    private List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean> mfreetimesBeanList;

    public CheckListAdapter(List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean> freetimesBeanList) {
        this.mfreetimesBeanList = freetimesBeanList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout params from its XML are dropped;
        // full width and wrapped height are set here instead.
        View view = View.inflate(parent.getContext(), R.layout.item_check_list, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        CheckListViewHolder viewHolder = new CheckListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Checked rows get gray_3 text and the checked icon, unchecked rows gray_9 text and the
        // unchecked icon. The click handler below repeats the same mapping.
        final GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean freetimesBean = mfreetimesBeanList.get(position);
        ((CheckListViewHolder) holder).mTvItem.setText(freetimesBean.getScheduleName() + "(" + freetimesBean.getStartTime() + "-" + freetimesBean.getEndTime() + ")");
        ((CheckListViewHolder) holder).mTvItem.setTextColor(freetimesBean.isChecked() ? holder.itemView.getResources().getColor(R.color.gray_3) : holder.itemView.getResources().getColor(R.color.gray_9));
        ((CheckListViewHolder) holder).mIvChecked.setImageResource(freetimesBean.isChecked() ? R.mipmap.ic_checked_round : R.mipmap.ic_unchecked_round);

        // The listener is set on every bind, so a recycled row toggles the entry now bound to it
        // rather than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                freetimesBean.setChecked(!freetimesBean.isChecked());
                ((CheckListViewHolder) holder).mIvChecked.setImageResource(freetimesBean.isChecked() ? R.mipmap.ic_checked_round : R.mipmap.ic_unchecked_round);
                ((CheckListViewHolder) holder).mTvItem.setTextColor(freetimesBean.isChecked() ? holder.itemView.getResources().getColor(R.color.gray_3) : holder.itemView.getResources().getColor(R.color.gray_9));

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return mfreetimesBeanList == null ? 0 : mfreetimesBeanList.size();
    }


    public class CheckListViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvItem;
        public ImageView mIvChecked;

        public CheckListViewHolder(View itemView) {
            super(itemView);
            mTvItem = itemView.findViewById(R.id.tv_item);
            mIvChecked = itemView.findViewById(R.id.iv_checked);
        }
    }

}
