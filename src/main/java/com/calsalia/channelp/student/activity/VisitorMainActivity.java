/*
 * Runs the visitor home page: a list of articles for the city code saved in ReservedSharedPref,
 * fetched page by page. doBusiness loads page 1 behind the loading dialog; pull-down repeats page
 * 1, and pull-up asks for the next page. Both paths end in generateArticlesList, which uses
 * mCurrentPage to choose between replacing and appending. mCurrentPage is the shared paging state:
 * it moves forward before a load-more request and back if that request fails. Each onResume also
 * refreshes the unread-message dot.
 */
package com.calsalia.channelp.student.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.activity.base.WebViewActivity;
import com.calsalia.channelp.common.constant.Constant;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.UnreadMsgCountResp;
import com.calsalia.channelp.common.network.http.response.VisitorHomeAdvertorialResp;
import com.calsalia.channelp.common.util.ReservedSharedPref;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.student.adapter.VisitorHomeAdvertorialRvAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客首页：当前城市的文章列表(下拉刷新，上拉加载下一页)，点击文章打开详情 H5；
 * 左上角城市进入城市选择，右上角消息(有未读时显示红点)和"我的"。
 */
public class VisitorMainActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvCity;
    private View mRlMessage;
    private View mViewRedDot;
    private TextView mTvMine;

    private XRefreshView mRefreshView;
    private RecyclerView mRvArticles;
    private VisitorHomeAdvertorialRvAdapter mAdapter;

    /**
     * Backing list given to the adapter and read by position in mOnArticleClickListener; it is
     * cleared and refilled only in generateArticlesList.
     */
    private List<VisitorHomeAdvertorialResp.DataBean.ArticlesListBean> mArticlesList = new ArrayList<>();
    /**
     * Sent as the page size with every request, and also the threshold for no more data: a page
     * shorter than this ends loading.
     */
    private int mPageSize = 10;
    /**
     * The 1-based page last requested: 1 for the first load and every refresh, plus one for each
     * load-more.
     */
    private int mCurrentPage;
    private String mCityCode;

    @Override
    protected int bindLayout() {
        return R.layout.activity_visitor_main;
    }

    @Override
    protected void initVariable() {
        // The city code is read once here and used for every request afterwards; the city name in
        // the header is read separately in initView.
        mCityCode = ReservedSharedPref.getCityCode();
    }

    @Override
    protected void initView() {
        mTvCity = (TextView) findViewById(R.id.tv_visitor_main_city);
        mTvCity.setText(ReservedSharedPref.getCityName());
        mRlMessage = findViewById(R.id.rl_visitor_main_message);
        mViewRedDot = findViewById(R.id.view_visitor_main_red_dot);
        mTvMine = (TextView) findViewById(R.id.tv_visitor_main_mine);

        mRefreshView = (XRefreshView) findViewById(R.id.refresh_visitor_main);
        mRefreshView.setPinnedTime(1000);
        mRefreshView.setPinnedContent(true);
        mRefreshView.setMoveForHorizontal(true);
        mRefreshView.setPullLoadEnable(true);
        mRefreshView.setAutoLoadMore(false);
        mRefreshView.enableReleaseToLoadMore(true);
        mRefreshView.enableRecyclerViewPullUp(true);
        mRefreshView.enablePullUpWhenLoadCompleted(true);

        mRvArticles = (RecyclerView) findViewById(R.id.rv_visitor_main);
        mRvArticles.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is built once on mArticlesList; later changes go through
        // notifyDataSetChanged rather than a new adapter.
        mAdapter = new VisitorHomeAdvertorialRvAdapter(mArticlesList, mOnArticleClickListener);
        mAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        mRvArticles.setAdapter(mAdapter);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        // Starting from page 1 makes generateArticlesList clear the list before filling it.
        mCurrentPage = 1;
        LoadingView.showLoading(this, true);
        RequestCenter.studentGetVisitorHomeAdvertorial(mCityCode, String.valueOf(mCurrentPage), String.valueOf(mPageSize), mRefreshListener);
    }

    @Override
    protected void initListener() {
        mTvCity.setOnClickListener(this);
        mRlMessage.setOnClickListener(this);
        mTvMine.setOnClickListener(this);
        mRefreshView.setXRefreshViewListener(mXRefreshListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the red dot is re-checked whenever the
        // activity returns to the foreground.
        RequestCenter.studentUnreadMessageCount(mUnreadMsgCountNetListener);
    }

    @Override
    public void onClick(View view) {
        // The bundle passes the home-page label as the next screen's left header text. The city
        // and message screens get it, while the "mine" screen is started with null.
        Bundle bundle = new Bundle();
        bundle.putString(Constant.ActivityConstant.TITLE_LEFT_TEXT, getString(R.string.home_page));
        switch (view.getId()) {
            case R.id.tv_visitor_main_city:
                startActivity(SelectCityActivity.class, bundle);
                break;
            case R.id.rl_visitor_main_message:
                startActivity(StudentNewsActivity.class, bundle);
                break;
            case R.id.tv_visitor_main_mine:
                startActivity(MineActivity.class, null);
                break;
        }
    }

    /**
     * 填充文章列表：第1页替换，之后的页追加；不足一页说明没有更多
     */
    private void generateArticlesList(VisitorHomeAdvertorialResp resp) {
        if (resp != null) {
            if (resp.getCode() == 0 && resp.getData() != null) {
                List<VisitorHomeAdvertorialResp.DataBean.ArticlesListBean> articlesList = resp.getData().getArticlesList();
                // Only a successful page 1 clears the list; a page 1 with a non-zero code or a
                // failure keeps the old articles.
                if (mCurrentPage == 1) {
                    mArticlesList.clear();
                }
                if (articlesList != null) {
                    mArticlesList.addAll(articlesList);
                }
                mAdapter.notifyDataSetChanged();
                // Example: with mPageSize 10, a page of 10 keeps loading open, while 7 items or a
                // null list mark loading complete in the refresh view.
                mRefreshView.setLoadComplete(articlesList == null || articlesList.size() < mPageSize);
            }
        }
    }

    // 第1页(进入页面和下拉刷新)
    private BaseListener mRefreshListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            generateArticlesList((VisitorHomeAdvertorialResp) responseObj);
            // The refresh indicator and the loading dialog are ended on both success and failure,
            // so neither stays on screen after a first-page request returns.
            mRefreshView.stopRefresh();
            LoadingView.dismissLoading();
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            mRefreshView.stopRefresh();
            LoadingView.dismissLoading();
        }
    };

    private XRefreshView.XRefreshViewListener mXRefreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh(boolean isPullDown) {
            super.onRefresh(isPullDown);
            mCurrentPage = 1;
            RequestCenter.studentGetVisitorHomeAdvertorial(mCityCode, String.valueOf(mCurrentPage), String.valueOf(mPageSize), mRefreshListener);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            super.onLoadMore(isSilence);
            // The page advances before the request so the call asks for the next one. For example,
            // after page 2 has loaded, a pull-up requests page 3.
            mCurrentPage++;
            RequestCenter.studentGetVisitorHomeAdvertorial(mCityCode, String.valueOf(mCurrentPage), String.valueOf(mPageSize), new BaseListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    super.onSuccess(responseObj);
                    // Load-more is ended first; generateArticlesList may then mark loading
                    // complete if the page was short.
                    mRefreshView.stopLoadMore(true);
                    generateArticlesList((VisitorHomeAdvertorialResp) responseObj);
                }

                @Override
                public void onFailure(Object reasonObj) {
                    super.onFailure(reasonObj);
                    // 下次重新加载同一页
                    mCurrentPage--;
                    mRefreshView.stopLoadMore(false);
                }
            });
        }
    };

    // 未读消息数：大于0时显示红点
    private BaseListener mUnreadMsgCountNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            UnreadMsgCountResp unreadMsgCountResp = (UnreadMsgCountResp) responseObj;
            if (unreadMsgCountResp == null || unreadMsgCountResp.getData() == null) {
                return;
            }
            if (unreadMsgCountResp.getCode() == 0) {
                // Only a success code with data changes the dot. A null response, missing data or
                // another code leaves its visibility as it was.
                mViewRedDot.setVisibility(unreadMsgCountResp.getData().getMsgCount() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    };

    // 点击文章：打开公告详情 H5
    private VisitorHomeAdvertorialRvAdapter.OnItemClickListener mOnArticleClickListener = new VisitorHomeAdvertorialRvAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // position is used directly as an index into mArticlesList, the list handed to the
            // adapter, so it must follow the same item order.
            VisitorHomeAdvertorialResp.DataBean.ArticlesListBean article = mArticlesList.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.ActivityConstant.WEB_VIEW_TYPE, Constant.WebViewType.ADVERTORIAL_DETAIL);
            bundle.putString(Constant.ActivityConstant.TITLE_LEFT_TEXT, getString(R.string.home_page));
            bundle.putString(Constant.ActivityConstant.WEB_VIEW_TITLE, article.getArticleTitle());
            bundle.putString(Constant.ActivityConstant.WEB_VIEW_URL, article.getArticleUrl());
            startActivity(WebViewActivity.class, bundle);
        }
    };
}
