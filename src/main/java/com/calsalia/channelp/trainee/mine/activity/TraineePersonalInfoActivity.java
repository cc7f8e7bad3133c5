/*
 * Shows the signed-in trainee's profile, loaded by RequestCenter.traineeGetProfile for the
 * employee id in MainSharedPref, and opens UploadBankCardActivity from the bank card row.
 * doBusiness makes the first request, and a main-thread EventBus subscriber repeats it whenever an
 * UpdateBankCardSuccessEvent arrives, so the screen refreshes after a card upload. The reply
 * callback fills the text views, masks the ID and bank card numbers with one shared regex, and
 * keeps the unmasked card number for the upload screen. EventBus registration happens in
 * initVariable and is undone in onDestroy.
 */
package com.calsalia.channelp.trainee.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.TraineeGetProfileResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.student.activity.UploadBankCardActivity;
import com.calsalia.channelp.trainee.event.UpdateBankCardSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:实习生个人信息
 */

public class TraineePersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvName; // 姓名
    private TextView mTvSex; // 性别
    private TextView mTvSchoolName; // 学校名称
    private TextView mTvAttendSchoolYear; // 入学年份
    private TextView mTvInternshipCity; // 实习城市
    private RelativeLayout mRlInternshipCity; // 实习城市
    private TextView mTvCollege; // 学院
    private TextView mTvMajor; // 专业
    private TextView mTvIdNum; // 身份证号
    private TextView mTvBankId; // 银行卡号
    private RelativeLayout mRlBankId; // 银行卡号
    public String mReplaceNumToStarRegexStr; // 替换数字 正则
    /**
     * Holds the unmasked card number from the last reply that had one; it stays null until then,
     * and the bank card row passes it on as upload_bank_num.
     */
    private String mBankCardNum; // 银行卡号

    @Override
    protected int bindLayout() {
        return R.layout.activity_trainee_personal_info;
    }

    @Override
    protected void initVariable() {
        // Paired with the unregister in onDestroy; while registered, onEvent reloads the profile.
        EventBus.getDefault().register(this);// EventBus注册
        // Matches each digit that has four digits right before it and four right after it, so
        // replaceAll keeps the first and last four: 1234567890123456 becomes 1234********3456. A
        // run of eight or fewer digits comes back unchanged.
        mReplaceNumToStarRegexStr = "(?<=\\d{4})\\d(?=\\d{4})"; // 保留前后四位，中间数字替换为*
        CommonHeadView mHeadView = (CommonHeadView) findViewById(R.id.header_trainee_personal_info);
        mHeadView.setTitle(getString(R.string.person_info));
        mHeadView.setLeftBackImageVisible(true);
        mHeadView.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mHeadView.setBottomLineVisible(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String titleLeft = bundle.getString("title_left_text");
            mHeadView.setLeftMsg(titleLeft);
        }
    }

    @Override
    protected void initView() {
        mTvName = findViewById(R.id.tv_name);
        mTvSex = findViewById(R.id.tv_sex);
        mTvSchoolName = findViewById(R.id.tv_school_name);
        mTvAttendSchoolYear = findViewById(R.id.tv_attend_school_year);
        mTvInternshipCity = findViewById(R.id.tv_internship_city);
        mRlInternshipCity = findViewById(R.id.rl_internship_city);
        mTvCollege = findViewById(R.id.tv_college);
        mTvMajor = findViewById(R.id.tv_major);
        mTvIdNum = findViewById(R.id.tv_id_num);
        mTvBankId = findViewById(R.id.tv_bank_id);
        mRlBankId = findViewById(R.id.rl_bank_id);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        getPersonalInfoData();
    }

    @Override
    protected void initListener() {
        mRlBankId.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bank_id: // 银行卡号
                // The target screen gets this screen's title as its back label and the raw number
                // under upload_bank_num, which is null if no profile with a card has loaded yet.
                Bundle bundle = new Bundle();
                bundle.putString("title_left_text", getString(R.string.person_info));
                bundle.putString("upload_bank_num", mBankCardNum);
                startActivity(UploadBankCardActivity.class, bundle);
                break;
        }
    }

    /**
     * 请求 个人信息数据
     */
    private void getPersonalInfoData() {
        LoadingView.showLoading(this, true);
        RequestCenter.traineeGetProfile(MainSharedPref.getEmployeeId(), mTraineeGetProfileNetListener);
    }

    private BaseListener mTraineeGetProfileNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            TraineeGetProfileResp traineeGetProfileResp = (TraineeGetProfileResp) responseObj;
            if (traineeGetProfileResp != null) {
                TraineeGetProfileResp.DataBean dataBean = traineeGetProfileResp.getData();

                // Fields are filled only when code is 0 and data is present; any other code toasts
                // the server message, and a null response changes nothing but still dismisses the
                // loading view.
                if (traineeGetProfileResp.getCode() == 0 && dataBean != null) {
                    mTvName.setText(dataBean.getEmployeeName());
                    // userSex "0" maps to the male string and "1" to female; any other value, null
                    // included, hides the sex view instead of leaving it blank.
                    if ("0".equals(dataBean.getUserSex())) {
                        mTvSex.setText(getString(R.string.male));
                    } else if ("1".equals(dataBean.getUserSex())) {
                        mTvSex.setText(getString(R.string.female));
                    } else {
                        mTvSex.setVisibility(View.GONE);
                    }

                    mTvSchoolName.setText(dataBean.getSchool().getSchoolName());
                    // The entrance value is shown with the localized year suffix appended, for
                    // example 2018 followed by R.string.year.
                    mTvAttendSchoolYear.setText(dataBean.getEntranceDate() + getString(R.string.year));
                    mTvInternshipCity.setText(dataBean.getCity().getCityName());// 实习城市
                    mTvCollege.setText(dataBean.getCollege());// 学院

                    mTvMajor.setText(dataBean.getMajor()); // 专业


                    // Each number is masked and shown only when present; an empty value leaves
                    // whatever text the view already had.
                    if (!TextUtils.isEmpty(dataBean.getIdCard())) {
                        mTvIdNum.setText(dataBean.getIdCard().replaceAll(mReplaceNumToStarRegexStr, "*")); // 身份证
                    }

                    if (!TextUtils.isEmpty(dataBean.getBankCard())) {
                        // The raw number is kept for the upload screen, while only the masked form
                        // is displayed.
                        mBankCardNum = dataBean.getBankCard();
                        mTvBankId.setText(dataBean.getBankCard().replaceAll(mReplaceNumToStarRegexStr, "*"));// 银行卡号
                    }
                } else {
                    UiUtil.showToast(traineeGetProfileResp.getMessage());
                }
            }
            LoadingView.dismissLoading();
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            LoadingView.dismissLoading();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register in initVariable so upload events no longer reach this finished
        // activity.
        EventBus.getDefault().unregister(this);// 取消注册
    }

    /**
     * EventBus 上传银行卡成功之后界面刷新
     *
     * @param event 上传银行卡成功之后界面刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateBankCardSuccessEvent event) {
        // Reloads the whole profile rather than patching the bank card view, so both the masked
        // text and mBankCardNum come from the server's new data.
        getPersonalInfoData();
    }
}
