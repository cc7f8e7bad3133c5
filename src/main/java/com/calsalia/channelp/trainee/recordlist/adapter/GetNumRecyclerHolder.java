/*
 * Holds one row's views (name, image, progress bar and percent text) and passes each row click,
 * with the holder's position, to an OnItemClickListener.
 */
package com.calsalia.channelp.trainee.recordlist.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalia.channelp.R;

public class GetNumRecyclerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView mTvName;
    public ProgressBar mGet_num_item_progress;
    public ImageView mGet_num_item_img;
    public TextView mGet_num_text_percent;
    /** The bar's own drawable from the layout, for rows that replace it and are then reused. */
    public Drawable mDefaultProgressDrawable;
    private OnItemClickListener mOnItemClickListener;

    public GetNumRecyclerHolder(View itemView, OnItemClickListener mOnItemClickListener) {
        super(itemView);
        mTvName = (TextView) itemView.findViewById(R.id.get_num_item_text);
        mGet_num_item_img = (ImageView) itemView.findViewById(R.id.get_num_item_img);
        mGet_num_item_progress = (ProgressBar) itemView.findViewById(R.id.get_num_item_progress);
        // Read straight after lookup, before any binding can swap it, so it is the drawable the
        // layout itself gave the bar.
        mDefaultProgressDrawable = mGet_num_item_progress.getProgressDrawable();
        mGet_num_text_percent = (TextView) itemView.findViewById(R.id.get_num_text_percent);
        this.mOnItemClickListener = mOnItemClickListener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored; the position passed on is the holder's position
        // at click time, which can differ from the one it was bound at if the list changed since.
        if(mOnItemClickListener!=null){
        mOnItemClickListener.onItemClick(v,getPosition());
        }
    }
}
