/*
 * Shows the student's messages as a chat-style list that grows upward. The first page is fetched
 * on start, reversed, appended and scrolled to its end; each pull-down fetches the next page and
 * inserts it above the rows already shown. mCurrentPage, mPageSize and mTotalSize are shared by
 * the first-page request and the pull-down listener, which advances the page before asking and
 * steps it back when a request fails. Setup relies on initView running before initListener and
 * doBusiness, since both use the refresh view and adapter it creates; tapping a row opens a web
 * view for that message.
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
import com.calsalia.channelp.common.network.http.response.MessageListResp;
import com.calsalia.channelp.common.util.DateClassifyUtil;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.ComloadingLayout;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.student.adapter.VisitorNewsRvAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StudentNewsActivity extends BaseActivity {

    public CommonHeadView mHeaderNews;

    public XRefreshView mRefreshView;
    public RecyclerView mRvNews;
    /**
     * Rows asked for per page; with mTotalSize it decides when pull-down paging stops.
     */
    private int mPageSize = 20;
    /**
     * One-based number of the last page requested; refreshData sets it to 1 and onRefresh moves it
     * up or back.
     */
    private int mCurrentPage;
    /**
     * Total row count as reported with the first page; only generateMsgList sets it, so later
     * pages never change it.
     */
    private int mTotalSize;
    public ComloadingLayout mComloadingLayout;

    /**
     * Rows shown by the list, passed to the adapter in initView; every change here is followed by
     * notifyDataSetChanged.
     */
    private List<MessageListResp.DataBean.MessageListBean> mMessageList = new ArrayList<>();

    public VisitorNewsRvAdapter mAdapter;

    @Override
    protected int bindLayout() {
        return R.layout.activity_student_news_layout;
    }

    @Override
    protected void initVariable() {
        // The header's back area closes this screen instead of navigating elsewhere.
        mHeaderNews = (CommonHeadView) findViewById(R.id.header_news);
        mHeaderNews.setLeftBackImageVisible(true);
        mHeaderNews.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StudentNewsActivity.this.finish();
            }
        });
        mHeaderNews.setTitleText(getResources().getString(R.string.news));
        mHeaderNews.setBottomLineVisible(true);

        Bundle bundle = getIntent().getExtras();
        // Without extras the left label is left as the header sets it; with extras a missing key
        // yields null for setLeftMsg.
        if (bundle != null) {
            String titleLeft = bundle.getString("title_left_text");
            mHeaderNews.setLeftMsg(titleLeft);
        }
    }

    @Override
    protected void initView() {
        mComloadingLayout = (ComloadingLayout) findViewById(R.id.comloadingLayout);
        mRefreshView = (XRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setPinnedTime(1000);
        mRefreshView.setPinnedContent(true);
        mRefreshView.setMoveForHorizontal(true); // 解决RecyclerView的横向滑动与下拉刷新事件的冲突
        // 设置空布局
        View emptyView = View.inflate(this, R.layout.com_loading_view_empty, null);
        TextView tv_empty_info = (TextView) emptyView.findViewById(R.id.tv_empty_info);
        tv_empty_info.setText(getString(R.string.no_message));
        // The empty view is only switched on by generateMsgList, when the list has no rows after
        // the first page.
        mRefreshView.setEmptyView(emptyView);
        // Pull-up loading is fully disabled, so paging happens only through pull-down in
        // mXRefreshListener.onRefresh.
        mRefreshView.setPullLoadEnable(false);
        mRefreshView.setAutoLoadMore(false);

        mRefreshView.enableReleaseToLoadMore(false);
        mRefreshView.enableRecyclerViewPullUp(false);
        // 到达底部时，不能上拉
        mRefreshView.enablePullUpWhenLoadCompleted(false);
        // 完成时隐藏footerView
        mRefreshView.setHideFooterWhenComplete(true);

        mRvNews = (RecyclerView) findViewById(R.id.rv_news);
        mRvNews.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Field initializers run at construction, so mOnNewsItemClickListener is already set when
        // this lifecycle hook runs.
        mAdapter = new VisitorNewsRvAdapter(this, mMessageList, mOnNewsItemClickListener);
        mAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        mRvNews.setAdapter(mAdapter);

    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        refreshData();
    }

    @Override
    protected void initListener() {
        // Needs mRefreshView, which initView assigns.
        mRefreshView.setXRefreshViewListener(mXRefreshListener);
    }

    // 刷新数据
    private void refreshData() {
        // Starts paging again from page 1; page and size are sent as strings.
        mCurrentPage = 1;
        LoadingView.showLoading(this, true);
        RequestCenter.studentMessageList(String.valueOf(mCurrentPage), String.valueOf(mPageSize), new BaseListener() {
            @Override
            public void onSuccess(Object responseObj) {
                super.onSuccess(responseObj);
                // Assumes the listener hands back a MessageListResp; any other type would fail the
                // cast.
                generateMsgList((MessageListResp) responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                super.onFailure(reasonObj);
                // On failure only the loading indicator goes; the list and empty view stay as they
                // were.
                LoadingView.dismissLoading();
            }
        });
    }


    /**
     * 填充信息列表数据
     *
     * @param messageListResp
     */
    private void generateMsgList(MessageListResp messageListResp) {
        if (messageListResp != null) {
            // Code 0 with a non-null message list counts as success; code 1 shows the server's
            // message as a toast; a null response or any other code only hides the loading
            // indicator.
            if (messageListResp.getCode() == 0 && messageListResp.getData() != null && messageListResp.getData().getMessageList() != null) {
                mTotalSize = messageListResp.getData().getTotals();
                List<MessageListResp.DataBean.MessageListBean> messageList = messageListResp.getData().getMessageList();

                // 根据日期差转换成文本形式
                for (int i = 0; i < messageList.size(); i++) {
                    messageList.get(i).setDateDes(DateClassifyUtil.convertTimestampToDateDes(messageList.get(i).getDate()));
                }
                // 翻转列表
                Collections.reverse(messageList);

                // 判断是否还有更多数据
                if (messageList.size() != 0) {
                    if (mTotalSize > mCurrentPage * mPageSize) {
                        mComloadingLayout.showContent();
                        mMessageList.addAll(messageList);
                    } else {
                        mComloadingLayout.showContent();
                        mMessageList.addAll(messageList);
                    }

                }
                mRefreshView.setLoadComplete(true);
                // Shows the empty view only when no rows exist, e.g. a first page of zero rows on
                // an empty list.
                mRefreshView.enableEmptyView(mMessageList.isEmpty());
                mRvNews.scrollToPosition(mMessageList.size());
                mAdapter.notifyDataSetChanged();
            } else if (messageListResp.getCode() == 1) {
                UiUtil.showToast(messageListResp.getMessage());
            }

        }
        LoadingView.dismissLoading();
    }

    private XRefreshView.XRefreshViewListener mXRefreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh(boolean isPullDown) {
            super.onRefresh(isPullDown);
            // Advances before the request, so after the first page the next pull asks for page 2,
            // rows 21 to 40 with a page size of 20.
            mCurrentPage++;
            LoadingView.showLoading(StudentNewsActivity.this, true);
            RequestCenter.studentMessageList(String.valueOf(mCurrentPage), String.valueOf(mPageSize), new BaseListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    super.onSuccess(responseObj);
                    MessageListResp messageListResp = (MessageListResp) responseObj;
                    // Same success test as generateMsgList, but a code of 1 gets no toast here.
                    if (messageListResp != null && messageListResp.getCode() == 0 && messageListResp.getData() != null && messageListResp.getData().getMessageList() != null) {

                        if (messageListResp.getData().getMessageList().size() > 0) {
                            List<MessageListResp.DataBean.MessageListBean> messageList = messageListResp.getData().getMessageList();

                            // 根据日期差转换成文本形式
                            for (int i = 0; i < messageList.size(); i++) {
                                messageList.get(i).setDateDes(DateClassifyUtil.convertTimestampToDateDes(messageList.get(i).getDate()));
                            }
                            Collections.reverse(messageList);
                            // Inserts at index 0 so the new page appears above the current rows,
                            // reversed the same way as the first page.
                            mMessageList.addAll(0, messageList);
                            mAdapter.notifyDataSetChanged();
                            // With 45 total rows and pages of 20, page 2 gives 40, not above 45,
                            // so pulling stays on; page 3 gives 60 and turns it off.
                            if (mCurrentPage * mPageSize > mTotalSize) {
                                mRefreshView.setPullRefreshEnable(false);
                            }
                        }
                    } else {
                        // Rolls back the page number, as onFailure does, so the next pull asks for
                        // the same page again.
                        mCurrentPage--;
                    }

                    //停止刷新
                    mRefreshView.stopRefresh();

                    LoadingView.dismissLoading();
                }

                @Override
                public void onFailure(Object reasonObj) {
                    super.onFailure(reasonObj);
                    // Stepping back lets the next pull ask for the same page again.
                    mCurrentPage--;
                    mRefreshView.stopRefresh();
                    LoadingView.dismissLoading();
                }
            });
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Only defers to the library; pull-up loading is turned off in initView, so no page is
            // fetched here.
            super.onLoadMore(isSilence);
        }
    };

    /**
     * 列表点击事件
     */
    private VisitorNewsRvAdapter.OnItemClickListener mOnNewsItemClickListener = new VisitorNewsRvAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {

            // Sets status 1 on the local row and redraws at once, before the detail screen opens.
            mMessageList.get(position).setStatus(1);
            mAdapter.notifyDataSetChanged();

            Bundle bundle = new Bundle();
            bundle.putString("webview_title", mMessageList.get(position).getTitle());
            bundle.putInt("web_view_type", Constant.WebViewType.MESSAGE_DETAIL);
            bundle.putString("web_view_url", mMessageList.get(position).getUrl());
            // The whole message object travels in the bundle, so its type must be Serializable for
            // this call to compile.
            bundle.putSerializable("web_view_student_message_detail", mMessageList.get(position));
            // Opens WebViewActivity with the title, type, URL and message set above.
            startActivity(WebViewActivity.class, bundle);
        }
    };
}
