/*
 * Shows a ranking of groups for one project, starting from the project id and name saved in
 * MainSharedPref. doBusiness sends two independent requests: the achievement query for mProjectId,
 * and the current employee's project list that feeds the expandable picker. A picked project
 * arrives as a Message on mProjectHandler, which updates mProjectId and the label, closes the
 * picker and queries again. Each query shows the loading dialog, and both outcomes of
 * mGroupAchievementListener dismiss it. The picker header reacts only once the project list holds
 * data.
 */
package com.calsalia.channelp.trainee.groupachievement.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.TraineeGetProjectsResp;
import com.calsalia.channelp.common.network.http.response.TraineeGroupAchievementResp;
import com.calsalia.channelp.common.util.GroupFightMapComparator;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.trainee.groupachievement.adapter.ProjectFirstLevelRvAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分组作战：所选项目(默认为自己的项目)下各小组的业绩排行，业绩高的在前。
 * 项目可在"区域-项目"两级列表中切换，选中后重新查询。
 */
public class GroupFightMapActivity extends BaseActivity implements View.OnClickListener {

    private CommonHeadView mHeader;
    private TextView mTvProject;
    private ImageView mIvProjectMore;
    private View mRlProject;
    private RecyclerView mRvRanking;
    private TextView mTvEmpty;
    private RecyclerView mRvProject;

    /**
     * The project whose ranking is shown; it starts from preferences and changes only when the
     * handler receives a picked project.
     */
    private String mProjectId;
    private List<TraineeGroupAchievementResp.DataBean> mGroupList = new ArrayList<>();
    private RankingAdapter mRankingAdapter;

    /**
     * 区域-项目列表，列表为空时不显示切换入口
     */
    private List<TraineeGetProjectsResp.DataBean> mProjectList = new ArrayList<>();
    private ProjectFirstLevelRvAdapter mProjectAdapter;

    @Override
    protected int bindLayout() {
        return R.layout.activity_group_fight_map;
    }

    @Override
    protected void initVariable() {
        mHeader = (CommonHeadView) findViewById(R.id.header_group_fight_map);
        mHeader.setLeftBackImageVisible(true);
        mHeader.setTitleText(getResources().getString(R.string.group_fight_map));
        mHeader.setBottomLineVisible(true);
        mHeader.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The extras may be absent, in which case the header's left text is not set here.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mHeader.setLeftMsg(bundle.getString("title_left_text"));
        }
        mProjectId = MainSharedPref.getProjectId();
    }

    @Override
    protected void initView() {
        mRlProject = findViewById(R.id.rl_group_fight_map_project);
        mTvProject = (TextView) findViewById(R.id.tv_group_fight_map_project);
        mTvProject.setText(MainSharedPref.getProjectName());
        mIvProjectMore = (ImageView) findViewById(R.id.iv_group_fight_map_project_more);
        mIvProjectMore.setImageResource(R.mipmap.icon_mine_more);
        // mProjectList is still empty at this point, so the arrow starts hidden and appears only
        // once mProjectsListener receives data.
        mIvProjectMore.setVisibility(mProjectList.isEmpty() ? View.GONE : View.VISIBLE);
        mTvEmpty = (TextView) findViewById(R.id.tv_group_fight_map_empty);

        mRvRanking = (RecyclerView) findViewById(R.id.rv_group_fight_map);
        mRvRanking.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRankingAdapter = new RankingAdapter();
        mRvRanking.setAdapter(mRankingAdapter);

        mRvProject = (RecyclerView) findViewById(R.id.rv_group_fight_map_project);
        mRvProject.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter receives mProjectHandler, which is the route by which a picked project comes
        // back to this activity.
        mProjectAdapter = new ProjectFirstLevelRvAdapter(mProjectList, mProjectHandler);
        mRvProject.setAdapter(mProjectAdapter);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        // The ranking query and the project-list request are independent, and either may return
        // first.
        queryGroupAchievement();
        RequestCenter.traineeGetProjects(MainSharedPref.getEmployeeId(), mProjectsListener);
    }

    @Override
    protected void initListener() {
        mRlProject.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_group_fight_map_project:
                // 展开/收起项目列表
                if (!mProjectList.isEmpty()) {
                    // A visible list closes and a hidden one opens; with no projects, the click
                    // does nothing.
                    showProjectList(mRvProject.getVisibility() != View.VISIBLE);
                }
                break;
        }
    }

    private void showProjectList(boolean show) {
        mRvProject.setVisibility(show ? View.VISIBLE : View.GONE);
        // The arrow follows the list state: the down arrow while open, the "more" icon while
        // closed.
        mIvProjectMore.setImageResource(show ? R.mipmap.ic_arrow_item_down : R.mipmap.icon_mine_more);
    }

    private void queryGroupAchievement() {
        // A loading dialog is shown for every query, including after a project switch; both
        // listener branches close it.
        LoadingView.showLoading(this, true);
        RequestCenter.traineeGroupAchievement(mProjectId, mGroupAchievementListener);
    }

    private BaseListener mGroupAchievementListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            TraineeGroupAchievementResp resp = (TraineeGroupAchievementResp) responseObj;
            if (resp != null && resp.getCode() == 0) {
                // On success the ranking is replaced as a whole; null data leaves it empty, and
                // the empty hint then shows.
                mGroupList.clear();
                if (resp.getData() != null) {
                    mGroupList.addAll(resp.getData());
                }
                // 业绩从高到低
                Collections.sort(mGroupList, new GroupFightMapComparator());
                mRankingAdapter.notifyDataSetChanged();
                mTvEmpty.setVisibility(mGroupList.isEmpty() ? View.VISIBLE : View.GONE);
            }
            // Dismissed even for a null response or a non-zero code; in those cases the previous
            // ranking stays on screen.
            LoadingView.dismissLoading();
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            LoadingView.dismissLoading();
        }
    };

    private BaseListener mProjectsListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            TraineeGetProjectsResp resp = (TraineeGetProjectsResp) responseObj;
            // Only a success with data replaces the project list. There is no failure handler, so
            // on error the picker stays as it was and the arrow keeps its visibility.
            if (resp != null && resp.getCode() == 0 && resp.getData() != null) {
                mProjectList.clear();
                mProjectList.addAll(resp.getData());
                mProjectAdapter.notifyDataSetChanged();
                mIvProjectMore.setVisibility(mProjectList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    };

    // 项目列表点击：切换项目并重新查询
    private Handler mProjectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages whose obj is not a ProjectsBean are ignored.
            if (msg.obj instanceof TraineeGetProjectsResp.DataBean.ProjectsBean) {
                TraineeGetProjectsResp.DataBean.ProjectsBean project = (TraineeGetProjectsResp.DataBean.ProjectsBean) msg.obj;
                mProjectId = project.getProjectId();
                mTvProject.setText(project.getProjectName());
                showProjectList(false);
                queryGroupAchievement();
            }
        }
    };

    /**
     * 排行列表：名次、小组名、业绩
     */
    private class RankingAdapter extends RecyclerView.Adapter<RankingViewHolder> {

        @Override
        public RankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_fight_map_layout, parent, false);
            return new RankingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RankingViewHolder holder, int position) {
            TraineeGroupAchievementResp.DataBean dataBean = mGroupList.get(position);
            // The rank is the 1-based index in the sorted list, so index 0 shows "1".
            holder.mTvRank.setText(String.valueOf(position + 1));
            holder.mTvTeam.setText(dataBean.getTeamName());
            // Passing the value through String.valueOf keeps setText from treating a numeric value
            // as a string resource id.
            holder.mTvPosition.setText(String.valueOf(dataBean.getPosition()));
        }

        @Override
        public int getItemCount() {
            // The count and the rows both read the activity's mGroupList, so every change to that
            // list needs notifyDataSetChanged.
            return mGroupList.size();
        }
    }

    /**
     * A static nested holder has no implicit reference to the activity; it only caches the three
     * text views of a row.
     */
    private static class RankingViewHolder extends RecyclerView.ViewHolder {
        TextView mTvRank;
        TextView mTvTeam;
        TextView mTvPosition;

        RankingViewHolder(View itemView) {
            super(itemView);
            mTvRank = (TextView) itemView.findViewById(R.id.tv_group_fight_map_rank);
            mTvTeam = (TextView) itemView.findViewById(R.id.tv_group_fight_map_team);
            mTvPosition = (TextView) itemView.findViewById(R.id.tv_group_fight_map_position);
        }
    }
}
