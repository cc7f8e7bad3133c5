/*
 * Lists article teasers, each with a picture, title and intro, on top of the refresh library's
 * BaseRecyclerAdapter. That base class splits holder creation between item rows and views it
 * supplies itself. Row clicks go to the adapter's own OnItemClickListener as a plain position. The
 * article list is held by reference, so the caller's list is what gets drawn and counted.
 */
package com.calsalia.channelp.student.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.VisitorHomeAdvertorialResp;
import com.calsalia.commonlib.adutil.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class VisitorHomeAdvertorialRvAdapter extends BaseRecyclerAdapter<VisitorHomeAdvertorialRvAdapter.VisitorHomeAdvertorialViewHolder> {

    private List<VisitorHomeAdvertorialResp.DataBean.ArticlesListBean> mArticlsListBeanList = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;


    public VisitorHomeAdvertorialRvAdapter(List<VisitorHomeAdvertorialResp.DataBean.ArticlesListBean> articlsListBeanList, OnItemClickListener onItemClickListener) {
        // Replaces the empty default list. A null argument is allowed because the item count
        // treats null as zero rows.
        mArticlsListBeanList = articlsListBeanList;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public VisitorHomeAdvertorialViewHolder getViewHolder(View view) {
        // Holders for views the base adapter hands in skip the child lookups, so their view fields
        // stay null.
        return new VisitorHomeAdvertorialViewHolder(view, false);
    }

    @Override
    public VisitorHomeAdvertorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating against the parent with attachToRoot false keeps the layout's own parameters
        // without adding the view yet.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visitor_home_advertorial_layout, parent, false);
        return new VisitorHomeAdvertorialViewHolder(v, true);
    }

    @Override
    public void onBindViewHolder(final VisitorHomeAdvertorialViewHolder holder, final int position, boolean isItem) {
        VisitorHomeAdvertorialResp.DataBean.ArticlesListBean articlsListBean = mArticlsListBeanList.get(position);
        ImageLoaderUtil.getInstance(holder.itemView.getContext()).
                displayImage(holder.mIvPic, articlsListBean.getPicturelUrl(), R.mipmap.default_banner, R.mipmap.default_banner);

        holder.mTvTitle.setText(articlsListBean.getArticleTitle());
        holder.mTvDes.setText(articlsListBean.getArticleIntro());
        // The listener is read at click time, so it may be null and then the click does nothing.
        // The position captured at bind time is what it receives.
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
        return mArticlsListBeanList == null ? 0 : mArticlsListBeanList.size();
    }

    public class VisitorHomeAdvertorialViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIvPic;
        public TextView mTvTitle;
        public TextView mTvDes;

        /**
         * isItem decides whether the child views are looked up. Only true, as passed for inflated
         * item rows, fills the fields.
         */
        public VisitorHomeAdvertorialViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                mTvDes = (TextView) itemView.findViewById(R.id.tv_dialog_des);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
