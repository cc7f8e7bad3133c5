/*
 * Shows the student's recommendation code under a header with a back button that closes the page.
 * The code stored in MainSharedPref is shown if present; otherwise the profile is fetched and the
 * code in the response is displayed. The fetched code is not stored here, so each opening without
 * a cached code makes a new request.
 */
package com.calsalia.channelp.student.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.TraineeGetProfileResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.view.widget.CommonHeadView;

public class RecommendActivity extends BaseActivity  {
    public TextView mTvRecommendCode;
    private CommonHeadView mRecommend_head;
    @Override
    protected int bindLayout() {
        return R.layout.activity_recommend_layout;
    }

    @Override
    protected void initVariable() {
        mRecommend_head = (CommonHeadView) findViewById(R.id.recommend_head);
        //显示左边返回键
        mRecommend_head.setLeftBackImageVisible(true);
        mRecommend_head.setTitle(getResources().getString(R.string.recommend));
        mRecommend_head.setBottomLineVisible(true);
        //左边点击键关闭当前页面
        mRecommend_head.setLeftLayoutOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // An optional left label passed by the opening page; without extras the header keeps its
        // default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String titleLeft = bundle.getString("title_left_text");
            mRecommend_head.setLeftMsg(titleLeft);
        }
    }

    @Override
    protected void initView() {
        mTvRecommendCode = (TextView) findViewById(R.id.tv_recommend_code);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        // A cached code avoids the network; an empty or missing one triggers the profile request.
        if (TextUtils.isEmpty(MainSharedPref.getRecommendationCode())){
            RequestCenter.traineeGetProfile(MainSharedPref.getEmployeeId(), mGetProfileNetListener);
        }else{
            mTvRecommendCode.setText(MainSharedPref.getRecommendationCode());
        }
    }

    private BaseListener mGetProfileNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            TraineeGetProfileResp traineeGetProfileResp = (TraineeGetProfileResp) responseObj;
            // Only code 0 updates the text; any other code or a failure leaves the view empty.
            if(traineeGetProfileResp!=null && (traineeGetProfileResp.getCode()== 0)){
                mTvRecommendCode.setText(traineeGetProfileResp.getData().getRecommendationCode());
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
        }
    };

    @Override
    protected void initListener() {

    }

}
