/*
 * Lists messages as rows showing a date, title, description, type icon and unread marker, built on
 * the refresh library's BaseRecyclerAdapter. Item rows are inflated here with their child views
 * looked up. Views handed in by the base adapter get a holder with no lookups. Binding reads
 * status and type from each message, and row clicks report the bound position to the adapter's own
 * listener.
 */
package com.calsalia.channelp.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.MessageListResp;

import java.util.List;

public class VisitorNewsRvAdapter extends BaseRecyclerAdapter<VisitorNewsRvAdapter.VisitorNewsViewHolder> {

    private List<MessageListResp.DataBean.MessageListBean> mMessageList;

    private OnItemClickListener mOnItemClickListener;

    /**
     * The message list is held by reference, not copied, and may be null, which counts as zero
     * rows.
     */
    public VisitorNewsRvAdapter(Context context, List<MessageListResp.DataBean.MessageListBean> messageList, OnItemClickListener onItemClickListener) {
        mMessageList = messageList;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public VisitorNewsViewHolder getViewHolder(View view) {
        // Holders built here leave every view field null, since isItem is false.
        return new VisitorNewsViewHolder(view, false);
    }

    @Override
    public VisitorNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // The row is inflated with no parent, so it relies on the RecyclerView's default layout
        // parameters.
        View view = View.inflate(parent.getContext(), R.layout.item_news_layout, null);
        return new VisitorNewsViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(VisitorNewsViewHolder holder, final int position, boolean isItem) {
        // Every row writes its texts and unread marker afresh on each bind. Status 0 shows the
        // marker, and any other status sets it GONE.
        MessageListResp.DataBean.MessageListBean messageListBean = mMessageList.get(position);
        holder.mTvNewsDate.setText(messageListBean.getDateDes());
        holder.mTvNewsTitle.setText(messageListBean.getTitle());
        holder.mTvNewsDes.setText(messageListBean.getDescription());

        //未读
        holder.mIvNewsUnread.setVisibility(messageListBean.getStatus() == 0 ? View.VISIBLE : View.GONE);
        //设置类型
        switch (String.valueOf(messageListBean.getMsgType())) {
            // The type is compared as text. 1 and 2 share the notice icon, while 4, 5 and 6 each
            // get their own, and no image is set for any other value.
            case "1":
                holder.mIvNewsPic.setImageResource(R.mipmap.ic_notice);
                break;
            case "2":
                holder.mIvNewsPic.setImageResource(R.mipmap.ic_notice);
                break;
            case "4":
                holder.mIvNewsPic.setImageResource(R.mipmap.icon_income);
                break;
            case "5":
                holder.mIvNewsPic.setImageResource(R.mipmap.icon_scheduling);
                break;
            case "6":
                holder.mIvNewsPic.setImageResource(R.mipmap.icon_grand);
                break;
        }
        // A new listener is attached on each bind. It receives the position from that bind and
        // does nothing while no listener was given.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getAdapterItemCount() {
        return mMessageList == null ? 0 : mMessageList.size();
    }

    public class VisitorNewsViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvNewsDate;
        public TextView mTvNewsTitle;
        public TextView mTvNewsDes;
        public ImageView mIvNewsPic;
        public ImageView mIvNewsUnread;

        /**
         * Only item rows (isItem true) look up the five child views.
         */
        public VisitorNewsViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                mTvNewsDate = (TextView) itemView.findViewById(R.id.tv_news_date);
                mTvNewsTitle = (TextView) itemView.findViewById(R.id.tv_news_title);
                mTvNewsDes = (TextView) itemView.findViewById(R.id.tv_news_des);
                mIvNewsPic = (ImageView) itemView.findViewById(R.id.iv_news_pic);
                mIvNewsUnread = (ImageView) itemView.findViewById(R.id.iv_news_unread);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
