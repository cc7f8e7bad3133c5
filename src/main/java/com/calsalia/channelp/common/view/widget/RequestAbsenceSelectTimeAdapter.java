/*
 * Shows a vertical list of time-range rows, each with a round check icon, and lets a tap flip the
 * selected flag stored on that row's bean. The list object is used directly rather than copied, so
 * selections made here are seen by whoever passed it in. After each toggle the row's position goes
 * to the optional listener so the owner can bring its own controls in line.
 */
package com.calsalia.channelp.common.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.trainee.dailylog.bean.RequestAbsenceBean;

import java.util.List;

public class RequestAbsenceSelectTimeAdapter extends RecyclerView.Adapter {
    private List<RequestAbsenceBean> mRequestAbsenceBeanList;
    private OnItemClickListener mOnItemClickListener;

    public RequestAbsenceSelectTimeAdapter(List<RequestAbsenceBean> requestAbsenceBeanList, OnItemClickListener onItemClickListener) {
        mRequestAbsenceBeanList = requestAbsenceBeanList;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root params, so the row is given full
        // width and wrap-content height here; without this it would not stretch across the list.
        View view = View.inflate(parent.getContext(), R.layout.item_check_list, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        RequestAbsenceSelectTimeViewHolder viewHolder = new RequestAbsenceSelectTimeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Selected rows get gray_3 text and the checked icon, unselected rows get gray_9 and the
        // unchecked icon; the click handler below repeats the same mapping.
        final RequestAbsenceBean requestAbsenceBean = mRequestAbsenceBeanList.get(position);
        ((RequestAbsenceSelectTimeViewHolder) holder).mTvItem.setText(requestAbsenceBean.getTimeRange());
        ((RequestAbsenceSelectTimeViewHolder) holder).mTvItem.setTextColor(requestAbsenceBean.isSelected() ? holder.itemView.getResources().getColor(R.color.gray_3) : holder.itemView.getResources().getColor(R.color.gray_9));
        ((RequestAbsenceSelectTimeViewHolder) holder).mIvChecked.setImageResource(requestAbsenceBean.isSelected() ? R.mipmap.ic_checked_round : R.mipmap.ic_unchecked_round);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap flips the bean and repaints this holder in place instead of calling
                // notify, then reports the position captured when the row was bound.
                requestAbsenceBean.setSelected(!requestAbsenceBean.isSelected());
                ((RequestAbsenceSelectTimeViewHolder) holder).mIvChecked.setImageResource(requestAbsenceBean.isSelected() ? R.mipmap.ic_checked_round : R.mipmap.ic_unchecked_round);
                ((RequestAbsenceSelectTimeViewHolder) holder).mTvItem.setTextColor(requestAbsenceBean.isSelected() ? holder.itemView.getResources().getColor(R.color.gray_3) : holder.itemView.getResources().getColor(R.color.gray_9));
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return mRequestAbsenceBeanList == null ? 0 : mRequestAbsenceBeanList.size();
    }

    public class RequestAbsenceSelectTimeViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvItem;
        public ImageView mIvChecked;

        public RequestAbsenceSelectTimeViewHolder(View itemView) {
            super(itemView);
            mTvItem = (TextView) itemView.findViewById(R.id.tv_item);
            mIvChecked = (ImageView) itemView.findViewById(R.id.iv_checked);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
