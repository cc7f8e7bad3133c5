/*
 * Lists the projects of one area as rows of names. Tapping a row wraps that project's bean in a
 * Message and sends it to the Handler given to the constructor, so whoever owns the Handler
 * decides what happens next. A null project list shows no rows.
 */
package com.calsalia.channelp.trainee.groupachievement.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.TraineeGetProjectsResp;

import java.util.List;

public class ProjectSecondLevelRvAdapter extends RecyclerView.Adapter {

    private List<TraineeGetProjectsResp.DataBean.ProjectsBean> mProjectBeanList;
    private Handler mHandler;

    public ProjectSecondLevelRvAdapter(List<TraineeGetProjectsResp.DataBean.ProjectsBean> projectBeanList, Handler handler) {
        mProjectBeanList = projectBeanList;
        mHandler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建View对象
        View view = View.inflate(parent.getContext(), R.layout.item_project_second_level_layout, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        //创建ViewHolder
        ProjectSecondLevelRvViewHolder viewHolder = new ProjectSecondLevelRvViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //填充数据
        ((ProjectSecondLevelRvViewHolder)holder).mTvName.setText(mProjectBeanList.get(position).getProjectName());

        // The listener keeps the position it was bound with and reads the bean at that index when
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送消息到activity中处理
                Message message = Message.obtain();
                message.obj = mProjectBeanList.get(position);
                // The Handler is called without a null check, so it must be set by the time any
                // row is tapped.
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == mProjectBeanList ? 0 : mProjectBeanList.size();
    }

    public class ProjectSecondLevelRvViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvName;

        public ProjectSecondLevelRvViewHolder(View itemView) {
            super(itemView);

            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
