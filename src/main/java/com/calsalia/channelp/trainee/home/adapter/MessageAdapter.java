/*
 * Turns message beans into list rows showing a date description, title, description and an icon
 * picked by message type, and reports taps back as positions. It reads the list passed in at
 * construction, without copying it, so the owner must call notifyDataSetChanged after changing
 * that list. Holders made by getViewHolder get isItem false and look up no child views, while
 * onCreateViewHolder makes row holders whose views are filled in.
 */
package com.calsalia.channelp.trainee.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.TraineeMessageListResp;

import java.util.List;

public class MessageAdapter extends BaseRecyclerAdapter<MessageAdapter.MessageViewHolder> {

    private List<TraineeMessageListResp.DataBean> mMessageList;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The context is not stored; the list is kept by reference, and a null list simply gives a
     * count of zero.
     */
    public MessageAdapter(Context context, List<TraineeMessageListResp.DataBean> messageList, OnItemClickListener onItemClickListener) {
        mMessageList = messageList;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MessageViewHolder getViewHolder(View view) {
        // A holder made here has null view fields, so it must not be bound as a row.
        return new MessageViewHolder(view, false);
    }

    @Override
    public MessageAdapter.MessageViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType, boolean isItem) {
        // Inflated with no parent, so the root layout's parameters are not taken from the
        // RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.item_message_layout, null);
        MessageViewHolder viewHolder = new MessageViewHolder(view, true);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MessageAdapter.MessageViewHolder holder, final int position, boolean isItem) {
        TraineeMessageListResp.DataBean messageListBean = mMessageList.get(position);
        holder.mTv_date.setText(messageListBean.getDateDes());
        holder.mTvIncome.setText(messageListBean.getTitle());
        holder.mTvContent.setText(mMessageList.get(position).getDescription());
        // msgType is compared as text. Types 0, 3, 7, 8 and any unlisted value show no icon; the
        // image is cleared first so a recycled row drops the one it showed.
        holder.mImg_income.setImageDrawable(null);
        switch (String.valueOf(messageListBean.getMsgType())) {
            case "0":
                break;
            case "1":
                holder.mImg_income.setImageResource(R.mipmap.ic_notice);
                break;
            case "2":
                holder.mImg_income.setImageResource(R.mipmap.ic_notice);
                break;
            case "3":
                break;
            case "4":
                holder.mImg_income.setImageResource(R.mipmap.icon_income);
                break;
            case "5":
                holder.mImg_income.setImageResource(R.mipmap.icon_scheduling);
                break;
            case "6":
                holder.mImg_income.setImageResource(R.mipmap.icon_grand);
                break;
            case "7":
                break;
            case "8":
                break;
        }
        // A new listener is set on each bind, replacing the one left by a recycled row; with a
        // null owner listener, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero rows rather than failing.
        return mMessageList == null ? 0 : mMessageList.size();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvIncome;
        public TextView mTvContent;
        public ImageView mImg_income;
        public TextView mTv_date;

        /**
         * When isItem is false, no child views are looked up and all four fields stay null.
         */
        public MessageViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                mTvIncome = (TextView) itemView.findViewById(R.id.tv_income);
                mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
                mImg_income = (ImageView) itemView.findViewById(R.id.img_income);
                mTv_date = (TextView) itemView.findViewById(R.id.tv_date);

            }
        }
    }

    /**
     * Receives the tapped row's index into the list the adapter was given.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
