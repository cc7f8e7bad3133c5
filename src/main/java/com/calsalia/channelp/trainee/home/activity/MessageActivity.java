/*
 * Shows the trainee's messages in a pull-to-refresh list, loaded in full by one server request,
 * and opens a tapped message in a web view screen. The first load, the retry button and pull-down
 * refresh all send the same request, and a reply is handed to generateMsgList, which fills the
 * list. mMessageList is the one list both this screen and MessageAdapter read, so rows change only
 * when notifyDataSetChanged is called after it is edited. A failed request stops the refresh
 * spinner and shows the error state.
 */
package com.calsalia.channelp.trainee.home.activity;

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
import com.calsalia.channelp.common.network.http.response.TraineeMessageListResp;
import com.calsalia.channelp.common.util.DateClassifyUtil;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.ComloadingLayout;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.trainee.home.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    private CommonHeadView mCommon_message_head;
    private ComloadingLayout mComloadingLayout;
    private XRefreshView mRefreshView;
    public RecyclerView mRvNews;
    /**
     * Handed to the adapter by reference at construction, so it is only ever cleared and refilled
     * in place, never replaced.
     */
    private List<TraineeMessageListResp.DataBean> mMessageList = new ArrayList<>();
    private MessageAdapter mAdapter;
    /**
     * The position comes from the adapter's bind, so it indexes this same list; it is valid only
     * while the list still matches what the rows show.
     */
    private MessageAdapter.OnItemClickListener mOnItemClickListener = new MessageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {

            Bundle bundle = new Bundle();
            bundle.putString("webview_title", mMessageList.get(position).getTitle());
            bundle.putInt("web_view_type", Constant.WebViewType.MESSAGE_DETAIL);
            bundle.putString("web_view_url", mMessageList.get(position).getUrl());
            // DataBean implements Serializable, so the whole row bean is passed on.
            bundle.putSerializable("web_view_trainee_message_detail", mMessageList.get(position));
            startActivity(WebViewActivity.class, bundle);

        }
    };
    @Override
    protected int bindLayout() {
        return R.layout.activity_message_layout;
    }

    @Override
    protected void initVariable() {
        mCommon_message_head = (CommonHeadView) findViewById(R.id.common_message_head);
        mCommon_message_head.setLeftBackImageVisible(true);
        mCommon_message_head.setBottomLineVisible(true);
        mCommon_message_head.setTitle(getResources().getString(R.string.messsage));
        mCommon_message_head.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageActivity.this.finish();
            }
        });
        // Extras are optional; with none, the header keeps its default left text. If the key is
        // absent, getString yields null, and that is what setLeftMsg receives.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String titleLeft = bundle.getString("title_left_text");
            mCommon_message_head.setLeftMsg(titleLeft);
        }
    }

    @Override
    protected void initView() {
        mComloadingLayout = (ComloadingLayout) findViewById(R.id.comloadingLayout);
        mRefreshView = (XRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setPinnedTime(1000);
        mRefreshView.setMoveForHorizontal(true);
        // Loading more is switched off here and onLoadMore adds nothing to the base call, so one
        // request always brings the whole list.
        mRefreshView.setPullLoadEnable(false);
        mRefreshView.setAutoLoadMore(false);
        // The empty view shows only when generateMsgList turns it on, which happens after an
        // accepted reply with zero messages.
        View emptyView = View.inflate(this, R.layout.com_loading_view_empty, null);
        TextView tvTitle = (TextView) emptyView.findViewById(R.id.tv_empty_info);
        tvTitle.setText(getString(R.string.no_message));
        mRefreshView.setEmptyView(emptyView);
        mRefreshView.enableReleaseToLoadMore(true);
        mRefreshView.enableRecyclerViewPullUp(true);
        mRefreshView.enablePullUpWhenLoadCompleted(false);
        mRefreshView.setPinnedContent(true);
        mRvNews = (RecyclerView) findViewById(R.id.rv_news);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvNews.setLayoutManager(layoutManager);
        // The adapter holds this list, not a copy, so later edits to mMessageList reach it.
        mAdapter = new MessageAdapter(this, mMessageList, mOnItemClickListener);
        mAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        mRvNews.setAdapter(mAdapter);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        // Only this first load and the retry show the blocking loading dialog; pull-down refresh
        // still dismisses it, which has no visible effect when none is showing.
        refreshData();
    }

    @Override
    protected void initListener() {
        mRefreshView.setXRefreshViewListener(mXRefreshListener);
        mComloadingLayout.setOnRetryClickListener(mOnRetryClickListener);
    }

    /**
     * Pull-down refresh; unlike refreshData, it empties the list before the reply is parsed.
     */
    private XRefreshView.XRefreshViewListener mXRefreshListener = new XRefreshView.SimpleXRefreshListener() {

        @Override
        public void onRefresh(boolean isPullDown) {
            super.onRefresh(isPullDown);
            RequestCenter.traineeMessageList(new BaseListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    super.onSuccess(responseObj);
                    mMessageList.clear();
                    // The rows go at once, also when the reply is refused and refills nothing.
                    mAdapter.notifyDataSetChanged();
                    generateMsgList((TraineeMessageListResp) responseObj);
                    mRefreshView.stopRefresh();
                    LoadingView.dismissLoading();
                }

                @Override
                public void onFailure(Object reasonObj) {
                    super.onFailure(reasonObj);
                    mRefreshView.stopRefresh();
                    // Shows the error state, whose retry button calls refreshData through
                    // mOnRetryClickListener.
                    mComloadingLayout.showError();
                    LoadingView.dismissLoading();
                }
            });
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            super.onLoadMore(isSilence);
        }
    };

    /**
     * Shared by the first load and the retry. An old list stays on screen if the reply is refused,
     * because nothing clears it here.
     */
    private void refreshData() {
        LoadingView.showLoading(this, true);
        RequestCenter.traineeMessageList(new BaseListener() {
            @Override
            public void onSuccess(Object responseObj) {
                super.onSuccess(responseObj);
                generateMsgList((TraineeMessageListResp) responseObj);
                mRefreshView.stopRefresh();
                LoadingView.dismissLoading();
            }

            @Override
            public void onFailure(Object reasonObj) {
                super.onFailure(reasonObj);
                mRefreshView.stopRefresh();
                mComloadingLayout.showError();
                LoadingView.dismissLoading();
            }
        });
    }

    /**
     * Only code 0 with non-null data replaces the list. Code 1 shows the server's message as a
     * toast, and any other code, null data or a null reply changes nothing. For example, code 0
     * with three beans gets three date descriptions, shows the content, fills the list with three
     * rows and turns the empty view off.
     */
    private void generateMsgList(TraineeMessageListResp messageListResp) {
        if (null != messageListResp) {
            if (messageListResp.getCode() == 0 && messageListResp.getData() != null) {
                mMessageList.clear();
                List<TraineeMessageListResp.DataBean> messageList = messageListResp.getData();
                for (int i = 0; i < messageList.size(); i++) {
                    // Each bean's date description is worked out once per load and stored on it,
                    // so binding a row only reads a ready string.
                    messageList.get(i).setDateDes(DateClassifyUtil.convertTimestampToDateDes(messageList.get(i).getDate()));
                }
                mComloadingLayout.showContent();
                mMessageList.addAll(messageList);
                // Marks loading as complete, which together with
                // enablePullUpWhenLoadCompleted(false) keeps pull-up off.
                mRefreshView.setLoadComplete(true);
                // An accepted but empty reply shows the "no message" view; a non-empty one hides
                // it.
                mRefreshView.enableEmptyView(mMessageList.isEmpty());
                mAdapter.notifyDataSetChanged();

            } else if (messageListResp.getCode() == 1) {
                UiUtil.showToast(messageListResp.getMessage());
            }
        }
    }

    /**
     * Retries through the same path as the first load, with the loading dialog.
     */
    private View.OnClickListener mOnRetryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            refreshData();

        }
    };
}
