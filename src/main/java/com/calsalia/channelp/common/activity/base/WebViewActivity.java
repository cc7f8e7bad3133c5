/*
 * Shows one H5 page under a common header. initVariable picks the address from the launch extras,
 * initView sets up the header and a JavaScript-enabled WebView, doBusiness loads the address, and
 * initListener wires the header buttons. BaseActivity.onCreate calls these in that order, so mUrl
 * is settled before the WebView exists, and the WebView exists before anything is loaded. The back
 * key and the header's left button both step back through web history before closing the screen. A
 * page can close the screen by navigating to an address containing
 * HttpConstant.H5_CLIENT_INTERACTION_GO_BACK.
 */
package com.calsalia.channelp.common.activity.base;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.constant.Constant;
import com.calsalia.channelp.common.constant.HttpConstant;
import com.calsalia.channelp.common.network.http.response.GetNumIndexResp;
import com.calsalia.channelp.common.network.http.response.H5DataBean;
import com.calsalia.channelp.common.network.http.response.MessageListResp;
import com.calsalia.channelp.common.network.http.response.TraineeMessageListResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * H5 页面：标题栏 + WebView。
 * 类型(web_view_type)见 Constant.WebViewType：用户协议、功能介绍读本地 assets；
 * 消息、公告详情读传入的 url；意见反馈及其列表由 HttpConstant 的反馈地址和 H5DataBean 拼出 url。
 */
public class WebViewActivity extends BaseActivity {

    private CommonHeadView mHeader;
    private WebView mWebView;

    /**
     * Selects the address branch in initVariable, and is set to Constant.WebViewType.NORMAL when
     * the screen is opened without extras.
     */
    private int mWebViewType;
    private String mTitle;
    /**
     * Address loaded by doBusiness; if it is still empty after initVariable, nothing is loaded and
     * the page stays blank.
     */
    private String mUrl;
    private String mTitleLeftText;
    /**
     * Non-empty only on screens that offer the feedback-list button, and its text also becomes the
     * title of that list screen.
     */
    private String mRightText;

    @Override
    protected int bindLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initVariable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mWebViewType = bundle.getInt(Constant.ActivityConstant.WEB_VIEW_TYPE, Constant.WebViewType.NORMAL);
            mTitle = bundle.getString(Constant.ActivityConstant.WEB_VIEW_TITLE);
            mUrl = bundle.getString(Constant.ActivityConstant.WEB_VIEW_URL);
            mTitleLeftText = bundle.getString(Constant.ActivityConstant.TITLE_LEFT_TEXT);
            mRightText = bundle.getString(Constant.ActivityConstant.WEB_VIEW_RIGHT_TEXT);
            // An explicit address wins, and the message and banner detail objects are read only
            // when none was passed.
            if (TextUtils.isEmpty(mUrl)) {
                mUrl = getDetailUrl(bundle);
            }
        } else {
            mWebViewType = Constant.WebViewType.NORMAL;
        }

        // The two feedback types overwrite mUrl unconditionally, so an address passed with them is
        // discarded. The agreement and functions types fall back to their constants only while
        // mUrl is still empty, and any other type keeps whatever was found.
        switch (mWebViewType) {
            case Constant.WebViewType.USER_AGREEMENT:
                if (TextUtils.isEmpty(mUrl)) {
                    mUrl = HttpConstant.URL_H5_USER_AGREEMENT;
                }
                break;
            case Constant.WebViewType.FUNCTIONS:
                if (TextUtils.isEmpty(mUrl)) {
                    mUrl = HttpConstant.URL_H5_FUNCTIONS;
                }
                break;
            case Constant.WebViewType.FEED_BACK:
                mUrl = HttpConstant.URL_H5_FEED_BACK + getFeedBackParams();
                break;
            case Constant.WebViewType.FEED_BACK_LIST:
                mUrl = HttpConstant.URL_H5_FEED_BACK_LIST + getFeedBackParams();
                break;
        }
    }

    @Override
    protected void initView() {
        mHeader = (CommonHeadView) findViewById(R.id.header_web_view);
        mHeader.setLeftBackImageVisible(true);
        mHeader.setBottomLineVisible(true);
        mHeader.setTitleText(mTitle);
        if (mTitleLeftText != null) {
            mHeader.setLeftMsg(mTitleLeftText);
        }
        // 右侧文字(意见反馈页为"反馈列表")
        mHeader.setRightTextViewVisible(!TextUtils.isEmpty(mRightText));
        if (!TextUtils.isEmpty(mRightText)) {
            mHeader.setRightTextViewText(mRightText);
        }

        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        // The client set next is what intercepts the go-back address, so that navigation reaches
        // this activity only because of it.
        settings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(mWebViewClient);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected void initListener() {
        mHeader.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (!TextUtils.isEmpty(mRightText)) {
            mHeader.setRightTextViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 意见反馈 ---> 反馈列表
                    Bundle bundle = new Bundle();
                    // The new bundle carries no address and no WEB_VIEW_RIGHT_TEXT. The opened
                    // screen therefore builds its address from the feedback-list constant and
                    // shows no right button, so it cannot open yet another list.
                    bundle.putInt(Constant.ActivityConstant.WEB_VIEW_TYPE, Constant.WebViewType.FEED_BACK_LIST);
                    bundle.putString(Constant.ActivityConstant.WEB_VIEW_TITLE, mRightText);
                    bundle.putString(Constant.ActivityConstant.TITLE_LEFT_TEXT, mTitle);
                    startActivity(WebViewActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Also reached from the header's left button, so both routes go back one web page before
     * leaving the screen.
     */
    @Override
    public void onBackPressed() {
        // 网页内可后退时先后退
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before super.onDestroy, where BaseActivity drops this screen
        // from ActivityManager.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 意见反馈参数：data=用户信息(json) & form=产品id
     */
    private String getFeedBackParams() {
        // Name and phone are read from MainSharedPref at call time, so the parameters reflect
        // whatever is stored then. The JSON passes through Uri.encode so that braces, quotes and
        // colons survive in the query; for example {"a":"b"} becomes %7B%22a%22%3A%22b%22.
        H5DataBean h5DataBean = new H5DataBean(MainSharedPref.getEmployeeName(), MainSharedPref.getMobilePhone());
        return HttpConstant.H5_PARAM_KEY_DATA + Uri.encode(new Gson().toJson(h5DataBean))
                + HttpConstant.H5_PARAM_JOINT + HttpConstant.H5_PARAM_KEY_FORM + HttpConstant.H5_HIQ_PRODUCT_ID;
    }

    /**
     * 没有传 url 时，取消息或公告详情里的 url
     */
    private String getDetailUrl(Bundle bundle) {
        // Keys are tried in a fixed order, and the first one holding the expected type wins.
        // instanceof is false for a missing key, so absent entries fall through and the method
        // ends with null.
        Serializable detail = bundle.getSerializable(Constant.ActivityConstant.WEB_VIEW_STUDENT_MESSAGE_DETAIL);
        if (detail instanceof MessageListResp.DataBean.MessageListBean) {
            return ((MessageListResp.DataBean.MessageListBean) detail).getUrl();
        }
        detail = bundle.getSerializable(Constant.ActivityConstant.WEB_VIEW_TRAINEE_MESSAGE_DETAIL);
        if (detail instanceof TraineeMessageListResp.DataBean) {
            return ((TraineeMessageListResp.DataBean) detail).getUrl();
        }
        detail = bundle.getSerializable(Constant.ActivityConstant.WEB_VIEW_ADVERTORIAL_DETAIL);
        if (detail instanceof GetNumIndexResp.DataBean.BannersBean) {
            return ((GetNumIndexResp.DataBean.BannersBean) detail).getBannerUrl();
        }
        return null;
    }

    /**
     * Created along with the activity, before onCreate runs, so it is ready when initView attaches
     * it.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // H5 发来的"返回上个界面"指令
            if (url != null && url.contains(HttpConstant.H5_CLIENT_INTERACTION_GO_BACK)) {
                // finish closes the whole screen, not just one web page, and returning true stops
                // the WebView from loading the signal address. Every other address returns false
                // and loads normally.
                finish();
                return true;
            }
            return false;
        }
    };
}
