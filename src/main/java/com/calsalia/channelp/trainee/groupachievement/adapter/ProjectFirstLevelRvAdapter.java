/*
 * Shows a two-level list of areas and their projects. Each area row shows its name and an arrow,
 * and holds a nested RecyclerView that lists that area's projects through
 * ProjectSecondLevelRvAdapter. Tapping the area header flips the expanded flag stored on the
 * area's bean and shows or hides the nested list at once. The Handler given to the constructor is
 * used only by being passed to every nested adapter, which sends the tapped project to it.
 */
package com.calsalia.channelp.trainee.groupachievement.adapter;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.TraineeGetProjectsResp;

import java.util.List;

public class ProjectFirstLevelRvAdapter extends RecyclerView.Adapter {

    private List<TraineeGetProjectsResp.DataBean> mDataBeanList;
    /**
     * One Handler shared by every row's nested adapter, so all project taps reach the same
     * receiver.
     */
    private Handler mHandler;

    public ProjectFirstLevelRvAdapter(List<TraineeGetProjectsResp.DataBean> dataBeanList, Handler handler) {
        mDataBeanList = dataBeanList;
        mHandler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建View对象
        View view = View.inflate(parent.getContext(), R.layout.item_project_first_level_layout, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        //创建ViewHolder
        ProjectFirstLevelRvViewHolder viewHolder = new ProjectFirstLevelRvViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Expansion is stored on the bean, not the holder, so it survives recycling; every bind
        // rebuilds visibility and arrow from the bean.
        final TraineeGetProjectsResp.DataBean dataBean = mDataBeanList.get(position);

        //填充数据
        LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false);
        ((ProjectFirstLevelRvViewHolder)holder).mRvProjectItem.setLayoutManager(layoutManager);
        ((ProjectFirstLevelRvViewHolder)holder).mRvProjectItem.setVisibility(dataBean.isExpanded() ? View.VISIBLE : View.GONE);
        ((ProjectFirstLevelRvViewHolder)holder).mTvCityName.setText(dataBean.getAreaName());
        ((ProjectFirstLevelRvViewHolder)holder).mIvMore.setImageResource(dataBean.isExpanded() ? R.mipmap.ic_arrow_item_down : R.mipmap.icon_mine_more);

        // A new layout manager and a new nested adapter are made on every bind, including rebinds
        // of a reused holder. A null project list shows as an empty nested list, because the
        // nested adapter counts null as zero rows.
        ProjectSecondLevelRvAdapter projectSecondLevelRvAdapter = new ProjectSecondLevelRvAdapter(dataBean.getProjects(), mHandler);
        ((ProjectFirstLevelRvViewHolder)holder).mRvProjectItem.setAdapter(projectSecondLevelRvAdapter);


        //item点击处理，只能针对region
        ((ProjectFirstLevelRvViewHolder)holder).mRlCityItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //改变是否点开的状态
                dataBean.setExpanded(!dataBean.isExpanded());
                // The listener holds this row's bean and holder and updates their views directly
                // instead of notifying the adapter, so only this row changes and nothing is
                // rebound.
                if (dataBean.isExpanded()) {
                    ((ProjectFirstLevelRvViewHolder)holder).mIvMore.setImageResource(R.mipmap.ic_arrow_item_down);
                    ((ProjectFirstLevelRvViewHolder)holder).mRvProjectItem.setVisibility(View.VISIBLE);
                } else {
                    ((ProjectFirstLevelRvViewHolder)holder).mIvMore.setImageResource(R.mipmap.icon_mine_more);
                    ((ProjectFirstLevelRvViewHolder)holder).mRvProjectItem.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null == mDataBeanList ? 0 : mDataBeanList.size();
    }

    public class ProjectFirstLevelRvViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mRlCityItem;
        public TextView mTvCityName;
        public ImageView mIvMore;
        public RecyclerView mRvProjectItem;

        /**
         * The four views are looked up once per holder and reused on every bind.
         */
        public ProjectFirstLevelRvViewHolder(View itemView) {
            super(itemView);
            mTvCityName = (TextView) itemView.findViewById(R.id.tv_city_name);
            mIvMore = (ImageView) itemView.findViewById(R.id.iv_more);
            mRlCityItem = (RelativeLayout) itemView.findViewById(R.id.rl_city_item);
            mRvProjectItem = (RecyclerView) itemView.findViewById(R.id.rv_project_item);
        }
    }
}
