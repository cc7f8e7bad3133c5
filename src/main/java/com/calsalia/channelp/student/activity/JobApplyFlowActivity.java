/*
 * Shows a student's job application progress. The flow is fetched from the server each time the
 * screen resumes or the user pulls down to refresh. The response fills three regions: a three-step
 * progress bar, a middle block that is either description text or an action button, and two bottom
 * progress rows with icons. mIsPullToRefresh decides whether the request is shown by the refresh
 * header or by a modal loading view, and each response path clears it so the matching indicator is
 * closed. The trainee status saved from the last successful fetch decides what the middle button
 * does: apply again and refetch, or open one of two other screens.
 */
package com.calsalia.channelp.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.constant.Constant;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.CommonVoidDataResp;
import com.calsalia.channelp.common.network.http.response.EmployFlowResp;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.ComloadingLayout;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.CommonJobApplyStateView;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;

public class JobApplyFlowActivity extends BaseActivity implements View.OnClickListener {
    public CommonHeadView mHeaderView;
    public ComloadingLayout mComloadingLayout;
    public XRefreshView mXRefreshView;
    public CommonJobApplyStateView mSvLeft;
    private CommonJobApplyStateView mSvCenter;
    private CommonJobApplyStateView mSvRight;
    private TextView mTvFlowTitle;
    private TextView mTvFlowDes;
    private TextView mTvFlowAction;
    private TextView mTvStateTitle;
    private TextView mTvStateFirst;//面试状态
    private TextView mTvStateFirstDes;//面试详情
    private TextView mTvStateSecond;//入职状态
    private TextView mTvStateSecondDes;//入职详情
    private ImageView mIvStateFirst;//面试状态icon
    private ImageView mIvStateSecond;//入职状态icon
    /**
     * Trainee status from the last successful fetch, read only by action(). It stays 0 until a
     * fetch succeeds, and 0 matches no case there, so the button does nothing before that.
     */
    public int mTraineeStatus;

    @Override
    protected int bindLayout() {
        return R.layout.activity_job_apply_flow_layout;
    }

    @Override
    protected void initVariable() {
        mHeaderView = (CommonHeadView) findViewById(R.id.header_job_apply_flow);
        mHeaderView.setLeftBackImageVisible(true);
        mHeaderView.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHeaderView.setTitleText(getResources().getString(R.string.apply_job_flow));
        mHeaderView.setBottomLineVisible(true);
        // The caller may pass the header's back label under "title_left_text". action() passes
        // this screen's title under the same key, so the screens it opens show it as their back
        // label.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String titleLeft = bundle.getString("title_left_text");
            mHeaderView.setLeftMsg(titleLeft);
        }
    }

    @Override
    protected void initView() {
        mComloadingLayout = (ComloadingLayout) findViewById(R.id.comloadingLayout);
        mXRefreshView = (XRefreshView) findViewById(R.id.xrefreshview_job_apply_flow);
        configXRefreshView();
        mSvLeft = (CommonJobApplyStateView) findViewById(R.id.sv_left);
        mSvCenter = (CommonJobApplyStateView) findViewById(R.id.sv_center);
        mSvRight = (CommonJobApplyStateView) findViewById(R.id.sv_right);
        mTvFlowTitle = (TextView) findViewById(R.id.tv_flow_title);
        mTvFlowDes = (TextView) findViewById(R.id.tv_flow_des);
        mTvFlowAction = (TextView) findViewById(R.id.tv_flow_action);
        mTvStateTitle = (TextView) findViewById(R.id.tv_state_title);
        mTvStateFirst = (TextView) findViewById(R.id.tv_state_first);
        mTvStateFirstDes = (TextView) findViewById(R.id.tv_state_first_des);
        mTvStateSecond = (TextView) findViewById(R.id.tv_state_second);
        mTvStateSecondDes = (TextView) findViewById(R.id.tv_state_second_des);
        mIvStateFirst = (ImageView) findViewById(R.id.iv_state_first);
        mIvStateSecond = (ImageView) findViewById(R.id.iv_state_second);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        mXRefreshView.setXRefreshViewListener(mXRefreshViewListener);
        mTvFlowAction.setOnClickListener(this);
    }

    /**
     * Only pull-down refresh is left on. The three load-more switches are turned off, so the view
     * never asks for a next page.
     */
    private void configXRefreshView() {
        mXRefreshView.setPinnedTime(1000);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.setAutoLoadMore(false);
        mXRefreshView.enableReleaseToLoadMore(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in doBusiness also runs on every return from the screens that
        // action() opens, so a status changed there shows up at once.
        getEmployFlow();
    }

    /**
     * 获取学员入职流程
     */
    private void getEmployFlow() {
        // During a pull-to-refresh the XRefreshView header already shows progress, so the modal
        // loading view is shown only for other fetches.
        if (!mIsPullToRefresh) {
            LoadingView.showLoading(this, true);
        }
        RequestCenter.studentEmployFlow(mEmployFlowNetListener);
    }

    private BaseListener mEmployFlowNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            EmployFlowResp employFlowResp = (EmployFlowResp) responseObj;
            if (employFlowResp != null) {
                // A code of 0 means success. Any other code only shows the server message and
                // leaves the screen's previous contents in place.
                if (employFlowResp.getCode() == 0) {
                    mTraineeStatus = employFlowResp.getData().getTraineeStatus();
                    setState(employFlowResp);
                } else {
                    UiUtil.showToast(employFlowResp.getMessage());
                }
            }

            // This runs whether or not the response parsed or succeeded, so the indicator that
            // getEmployFlow opened is closed and the flag is reset for the next fetch.
            if (mIsPullToRefresh) {
                mXRefreshView.stopRefresh();
                mIsPullToRefresh = false;
            } else {
                LoadingView.dismissLoading();
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            // On failure no message is shown; this only closes the indicator, and the previous
            // contents stay.
            if (mIsPullToRefresh) {
                mXRefreshView.stopRefresh();
                mIsPullToRefresh = false;
            } else {
                LoadingView.dismissLoading();
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_flow_action:
                action();
                break;
        }
    }

    /**
     * Example: with status 5, a loading view is shown and the apply-again request is sent; its
     * listener then toasts the reply and refetches, which may change the middle block. Statuses 6
     * and 7 open a screen, and any other status does nothing.
     */
    private void action() {
        Bundle bundle = new Bundle();
        bundle.putString("title_left_text", getString(R.string.apply_job_flow));
        switch (mTraineeStatus) {
            case 5://面试未通过，重新申请
                LoadingView.showLoading(this, true);
                RequestCenter.studentApplyAgain(mApplyAgainNetListener);
                break;
            case 6://入职，加入我们
                startActivity(JoinUsActivity.class, bundle);
                break;
            case 7://待填写个人信息
                startActivity(CompletePersonalInfoActivity.class, bundle);
                break;
        }
    }

    /**
     * 重新申请
     */
    private BaseListener mApplyAgainNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            // Closed first, so the loading view getEmployFlow shows stays up for the status fetch.
            LoadingView.dismissLoading();
            CommonVoidDataResp commonVoidDataResp = (CommonVoidDataResp) responseObj;
            // The server message is toasted whatever its code. The refetch that follows opens a
            // new loading view, because mIsPullToRefresh is false here.
            if (commonVoidDataResp != null) {
                UiUtil.showToast(commonVoidDataResp.getMessage());
                getEmployFlow();
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            // A failed apply-again does not refetch, so the screen keeps the state it had before
            // the tap.
            LoadingView.dismissLoading();
        }
    };

    /**
     * 设置状态显示
     *
     * @param employFlowResp
     */
    private void setState(EmployFlowResp employFlowResp) {
        //上
        setTopState(employFlowResp);
        //中间
        setMiddleState(employFlowResp);
        //下
        setBottomState(employFlowResp);
    }

    /**
     * 上 面试状态
     *
     * @param employFlowResp
     */
    private void setTopState(EmployFlowResp employFlowResp) {
        // topStatus is the index of the current step. Example: 1 marks the left step DONE, the
        // center DOING and the right TO_DO. A value outside 0 to 2 leaves the three steps as they
        // were.
        switch (employFlowResp.getData().getTopStatus()) {
            case 0://当前左边选项
                mSvLeft.setState(Constant.JobApplyFlowProgressState.DOING);//1：当前状态,2:已完成
                mSvCenter.setState(Constant.JobApplyFlowProgressState.TO_DO);
                mSvRight.setState(Constant.JobApplyFlowProgressState.TO_DO);
                break;
            case 1://当前中间选项
                mSvLeft.setState(Constant.JobApplyFlowProgressState.DONE);//1：当前状态,2:已完成
                mSvCenter.setState(Constant.JobApplyFlowProgressState.DOING);
                mSvRight.setState(Constant.JobApplyFlowProgressState.TO_DO);
                break;
            case 2://当前右边选项
                mSvLeft.setState(Constant.JobApplyFlowProgressState.DONE);//1：当前状态,2:已完成
                mSvCenter.setState(Constant.JobApplyFlowProgressState.DONE);
                mSvRight.setState(Constant.JobApplyFlowProgressState.DOING);
                break;
        }
        // topList needs at least three labels; entry i labels step i from left to right.
        mSvLeft.setStateText(employFlowResp.getData().getTopList().get(0));
        mSvCenter.setStateText(employFlowResp.getData().getTopList().get(1));
        mSvRight.setStateText(employFlowResp.getData().getTopList().get(2));
    }

    /**
     * 中 合同签署等
     *
     * @param employFlowResp
     */
    private void setMiddleState(EmployFlowResp employFlowResp) {
        mTvFlowTitle.setText(employFlowResp.getData().getMiddle().getTitle());
        // Both middle widgets are hidden first, so a refetch that changes the type does not leave
        // the earlier widget showing.
        mTvFlowDes.setVisibility(View.GONE);
        mTvFlowAction.setVisibility(View.GONE);
        // Type 0 shows the detail as plain text, 1 shows it as the button label, and 2 or any
        // other value shows only the title.
        switch (employFlowResp.getData().getMiddle().getType()) {
            case 0://描述   0】：描述，【1】：按钮，【2】：无
                mTvFlowDes.setVisibility(View.VISIBLE);
                mTvFlowDes.setText(employFlowResp.getData().getMiddle().getDetail());
                break;
            case 1:
                mTvFlowAction.setVisibility(View.VISIBLE);
                mTvFlowAction.setText(employFlowResp.getData().getMiddle().getDetail());
                mTvFlowAction.setOnClickListener(this);
                break;
            case 2:
                break;
        }
    }

    /**
     * 下 入职状态
     *
     * @param employFlowResp
     */
    private void setBottomState(EmployFlowResp employFlowResp) {
        // progresses needs at least two entries: entry 0 fills the first row and its icon, and
        // entry 1 fills the second.
        mTvStateTitle.setText(employFlowResp.getData().getBottom().getTitle());
        mTvStateFirst.setText(employFlowResp.getData().getBottom().getProgresses().get(0).getTitle());
        mTvStateFirstDes.setText(employFlowResp.getData().getBottom().getProgresses().get(0).getDetail());
        mTvStateSecond.setText(employFlowResp.getData().getBottom().getProgresses().get(1).getTitle());
        mTvStateSecondDes.setText(employFlowResp.getData().getBottom().getProgresses().get(1).getDetail());
        //0：待做 【1】：已通过 【2】：未通过
        setBottomIvState(employFlowResp.getData().getBottom().getProgresses().get(0).getStatus(),
                mIvStateFirst, mTvStateFirst);
        setBottomIvState(employFlowResp.getData().getBottom().getProgresses().get(1).getStatus(),
                mIvStateSecond, mTvStateSecond);
    }

    /**
     * Status 0 sets the to-do icon with gray_9 text, 1 the passed icon and 2 the unpassed icon,
     * both with gray_3 text. Any other value keeps the row's previous icon and color.
     */
    private void setBottomIvState(int status, ImageView ivState, TextView tvState) {
        switch (status) {
            case 0:
                ivState.setImageResource(R.mipmap.ic_todo_s);
                tvState.setTextColor(getResources().getColor(R.color.gray_9));
                break;
            case 1:
                ivState.setImageResource(R.mipmap.ic_passed);
                tvState.setTextColor(getResources().getColor(R.color.gray_3));
                break;
            case 2:
                ivState.setImageResource(R.mipmap.ic_unpassed);
                tvState.setTextColor(getResources().getColor(R.color.gray_3));
                break;
        }
    }

    /**
     * 是否下拉刷新
     */
    private boolean mIsPullToRefresh = false;
    /**
     * xRefreshView的监听
     */
    private XRefreshView.XRefreshViewListener mXRefreshViewListener = new XRefreshView.SimpleXRefreshListener() {

        @Override
        public void onRefresh(boolean isPullDown) {
            super.onRefresh(isPullDown);
            // The flag is set before the fetch so getEmployFlow skips the modal loading view and
            // the listener stops the refresh header instead.
            mIsPullToRefresh = true;
            getEmployFlow();
        }
    };
}
