/*
 * Binds a list of customer records to the rows of a RecyclerView built on the refresh-view
 * library's base adapter. setClientLists stores the list and redraws. onBindViewHolder then copies
 * the record at each position into the holder and hides every view whose data is missing.
 * Follow-up details, intent and tags come from the record. The protection-days label and the red
 * dot depend on role ids from MainSharedPref and on the type given to the constructor.
 */
package com.calsalia.channelp.trainee.client.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.ClientListResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.view.widget.FlowLayout;
import com.calsalia.channelp.trainee.recordlist.adapter.OnItemClickListener;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class AllClientListAdapter extends BaseRecyclerAdapter<AllClientListHolder> {

    private List<ClientListResp.DataBean.CustomersBean> mClientLists;
    private OnItemClickListener mOnItemClickListener;
    public Context mContext;
    /**
     * Only the value 2 is tested, to choose between the protection label and the red dot for some
     * roles.
     */
    private int type;

    public List<ClientListResp.DataBean.CustomersBean> getClientLists() {
        return mClientLists;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then redraws every row.
     */
    public void setClientLists(List<ClientListResp.DataBean.CustomersBean> clientLists) {
        mClientLists = clientLists;
        notifyDataSetChanged();
    }

    public AllClientListAdapter(OnItemClickListener onItemClickListener, Context context,
                                int type) {
        mOnItemClickListener = onItemClickListener;
        mContext = context;
        this.type = type;
    }

    @Override
    public AllClientListHolder getViewHolder(View view) {
        return new AllClientListHolder(view, mOnItemClickListener);
    }

    @Override
    public AllClientListHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // The row is inflated without a parent, so the full-width, wrap-height params set next are
        // the ones the RecyclerView uses.
        View view = View.inflate(parent.getContext(), R.layout.item_client_list_layout, null);

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        AllClientListHolder viewHolder = new AllClientListHolder(view, mOnItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AllClientListHolder holder, final int position, boolean isItem) {
        // Holders stay out of the recycling pool, so visibility changes made below stay with this
        // row and never carry over to another record.
        holder.setIsRecyclable(false);

        // Replaces the listener the holder set on itself, so clicks report the position captured
        // at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

        if (mClientLists.get(position).getCustomerName() != null) {
            holder.mItem_customer_name.setText(mClientLists.get(position).getCustomerName());
        } else {
            holder.mItem_customer_name.setVisibility(View.GONE);
        }

        // The follow-up block shows only when a follow object exists and at least one of its name,
        // role name, content or time is filled. Otherwise the info line, the content and the
        // divider are all hidden.
        if (mClientLists.get(position).getFollow() != null && !
                isFollowBeanEmpty(mClientLists.get(position).getFollow())) {
            if (mClientLists.get(position).getFollow().getName() != null) {
                holder.mItem_customer.setText(mClientLists.get(position).getFollow().getName());
            } else {
                holder.mItem_customer.setVisibility(View.GONE);
            }
            // A follow time of 0 counts as missing, so the date view is hidden rather than
            // formatted.
            if (mClientLists.get(position).getFollow().getFollowTime() != 0) {
                String transTime = timeTransformat(mClientLists.get(position).getFollow().getFollowTime());
                holder.mItem_tv_date.setText(transTime);
            } else {
                holder.mItem_tv_date.setVisibility(View.GONE);
            }
            if (mClientLists.get(position).getFollow().getRoleName() != null) {
                holder.mItem_tv_type.setText(mClientLists.get(position).getFollow().getRoleName());
            } else {
                holder.mItem_tv_type.setVisibility(View.GONE);
            }
            if (mClientLists.get(position).getFollow().getFollowContent() != null) {
                holder.mItem_tv_content.setText(mClientLists.get(position).getFollow().getFollowContent());
            } else {
                holder.mItem_tv_content.setVisibility(View.GONE);
            }
        } else {
            holder.mLinear_info.setVisibility(View.GONE);
            holder.mItem_tv_content.setVisibility(View.GONE);
            holder.mDivider_view.setVisibility(View.GONE);
        }

        // A null or empty intent leaves the grade view with whatever text the layout gives it.
        if (mClientLists.get(position).getIntent() != null && !"".equals
                (mClientLists.get(position).getIntent())) {

            String intent = mClientLists.get(position).getIntent();
            holder.mItem_grade_img.setText(intent);
        }

        // A non-null but empty tag list still sets an adapter, which gives an empty flow layout;
        // only null hides it.
        if (mClientLists.get(position).getTags() != null) {
            final List<String> tags = mClientLists.get(position).getTags();
            TagAdapter adapter = new TagAdapter<String>(tags) {
                private TextView tagView;

                // The inner position shadows the row position and indexes the captured tag list.
                // Each tag view is inflated with the flow layout's params but is not attached.
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    tagView =
                            (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flow_layout, parent, false);
                    tagView.setText(tags.get(position));
                    return tagView;
                }

            };
            holder.mFlow_layout.setAdapter(adapter);
        } else {
            holder.mFlow_layout.setVisibility(View.GONE);
        }

        // Role ids are compared as strings. When the first id is "5", sub ids "3" or "5" show the
        // label outside type 2 and the dot inside it, and sub id "4" shows the label for any type.
        // Any other combination leaves both views as laid out.
        int protectDays = mClientLists.get(position).getProtectDays();
        String bigRoleId = MainSharedPref.getBigRoleId();
        String subRoleId = MainSharedPref.getSubRoleId();

        if (bigRoleId.equals("5")) {
            if (subRoleId.equals("3") || subRoleId.equals("5")) {
                if (2 != type && (protectDays > 0)) {
                    holder.mTv_protect.setVisibility(View.VISIBLE);
                    // With protectDays 7 the label is the protect_date string, then 7, then the
                    // days string, with no spacing added.
                    holder.mTv_protect.setText(mContext.getString(R.string.protect_date) + protectDays + mContext
                            .getString(R.string.days));
                }

                if (2 == type) {
                    int needFollowToday = mClientLists.get(position).getNeedFollowToday();
                    if (needFollowToday == 0) {
                        holder.mImg_red_dot.setVisibility(View.GONE);
                    } else if (needFollowToday > 0) {
                        holder.mImg_red_dot.setVisibility(View.VISIBLE);
                    }
                }
            } else if (TextUtils.equals("4", subRoleId)) {
                if (protectDays > 0) {
                    holder.mTv_protect.setVisibility(View.VISIBLE);
                    holder.mTv_protect.setText(mContext.getString(R.string.protect_date) + protectDays + mContext
                            .getString(R.string.days));
                }
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mClientLists == null ? 0 : mClientLists.size();
    }

    /**
     * Formats epoch milliseconds as year, month and day separated by slashes, in the default time
     * zone. A new formatter is made on each call, so calls share no state.
     */
    public static String timeTransformat(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd");
        return sf.format(d);
    }

    /**
     * Returns true only when name, role name and content are all null or empty and the time is 0.
     * Any one filled field makes the follow-up non-empty.
     */
    private boolean isFollowBeanEmpty(ClientListResp.DataBean.CustomersBean.FollowBean followBean) {
        boolean isEmpty = true;
        if (followBean.getName() != null && !TextUtils.isEmpty(followBean.getName())) {
            isEmpty = false;
        }
        if (followBean.getRoleName() != null && !TextUtils.isEmpty(followBean.getRoleName())) {
            isEmpty = false;
        }
        if (followBean.getFollowContent() != null && !TextUtils.isEmpty(followBean.getFollowContent())) {
            isEmpty = false;
        }
        if (followBean.getFollowTime() != 0) {
            isEmpty = false;
        }
        return isEmpty;
    }
}
