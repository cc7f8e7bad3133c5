/* Stand-in for the XRefreshView library's RecyclerView adapter base: subclasses create and bind
 * their item rows; a custom load-more view (footer) is appended as one extra row after them. */
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = -3;

    private View mCustomLoadMoreView;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public void setCustomLoadMoreView(View footerView) {
        mCustomLoadMoreView = footerView;
        footerView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return mCustomLoadMoreView;
    }

    private boolean isFooter(int position) {
        return mCustomLoadMoreView != null && position == getAdapterItemCount();
    }

    @Override
    public final int getItemCount() {
        return getAdapterItemCount() + (mCustomLoadMoreView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return getViewHolder(mCustomLoadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isFooter(position)) {
            onBindViewHolder((VH) holder, position, true);
        }
    }
}
