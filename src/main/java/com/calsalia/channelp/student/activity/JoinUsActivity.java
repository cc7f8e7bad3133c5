/*
 * Activity for the student "join us" form, which collects name, sex, school, entrance year,
 * internship city and an optional recommendation code. It first requests the user's personal info
 * from the network; a response with code 0 and data fills the form, and any other result or a
 * failure falls back to drafts cached in MainSharedPref and the city in ReservedSharedPref. The
 * school is picked in SchoolListActivity and arrives back here as an EventBus event, so
 * registration in initVariable is paired with unregistering in onDestroy. The header submit button
 * is enabled only when name, school and year are filled. Leaving by either back path saves the
 * draft, and a successful submit opens JobApplyFlowActivity and posts JoinUsSuccessEvent.
 */
package com.calsalia.channelp.student.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.CommonVoidDataResp;
import com.calsalia.channelp.common.network.http.response.MineInfoResp;
import com.calsalia.channelp.common.network.http.response.SchoolListResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.ReservedSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.CommonItemView;
import com.calsalia.channelp.common.view.widget.YearShowPop;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.student.bean.JoinUsSuccessEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 填写加入我们页面
 */
public class JoinUsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used to hide the soft keyboard before leaving the page or opening the year popup.
     */
    public InputMethodManager mImm;
    public CommonHeadView mHeadView;
    public TextView mTvTitleRight;
    public EditText mEtName;
    public TextView mTvAttendSchoolYear;
    public TextView mTvPracticeCity;
    public EditText mEtRecommendCode;
    public RadioGroup mRgSex;
    private CommonItemView mItemSchool;
    public TextView mTvSchool;
    private CommonItemView mItemAttendSchoolYear;
    /**
     * Built in doBusiness from yearList, so popup positions map one to one onto yearList indexes.
     */
    private YearShowPop mYearShowPop;
    /**
     * Holds the bare year string, for example "2019", without the year suffix that the TextView
     * shows; this raw value is what gets cached and submitted.
     */
    public String mAttendSchoolYear;
    /**
     * Filled in descending order from the current year down to 2000, so index 0 is the current
     * year.
     */
    private List<String> yearList = new ArrayList<>();
    /**
     * Stays null until a school comes from the network, the cache or a selection event;
     * setJoinUsInfoInLocal caches the school only when this is set.
     */
    private String mSchoolCode;
    private String mCityCode;

    @Override
    protected int bindLayout() {
        return R.layout.activity_join_us_layout;
    }

    @Override
    protected void initVariable() {
        // Registration lets onSelectSchoolEvent receive the school chosen in SchoolListActivity.
        EventBus.getDefault().register(this);
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 头布局
        mHeadView = (CommonHeadView) findViewById(R.id.header_join_us);
        mHeadView.setLeftBackImageVisible(true);
        mHeadView.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing so it does not linger over the previous
                // screen.
                if (mImm != null) {
                    mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // 回写填写的信息到本地
                setJoinUsInfoInLocal();
                // The draft is written to preferences before finishing so it can be restored the
                // next time the page opens.
                finish();
            }
        });
        mHeadView.setTitleText(getResources().getString(R.string.join_us));
        mHeadView.setRightTextViewVisible(true);
        mTvTitleRight = (TextView) mHeadView.findViewById(R.id.tv_head_common_right_text);
        mTvTitleRight.setText(getString(R.string.submit));
        // The submit text starts gray and unclickable; changeTvTitleRightBackground switches both
        // together as the form fills.
        mTvTitleRight.setTextColor(getResources().getColor(R.color.gray_9));
        mTvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isClickable guard refuses submits while the form is incomplete.
                if (v.isClickable()) {
                    // 检验个人信息是否填写完善
                    checkPersonalInfoEmpty();
                }
            }
        });
        // setOnClickListener makes a view clickable, so disabling must come after it or the button
        // would start enabled.
        mTvTitleRight.setClickable(false);
        mHeadView.setBottomLineVisible(true);
        // 获取传递过来的值
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The left header label comes from the caller's "title_left_text" extra, the same key
            // this page passes on to JobApplyFlowActivity.
            String titleLeft = bundle.getString("title_left_text");
            mHeadView.setLeftMsg(titleLeft);
        }
    }

    @Override
    protected void initView() {
        // 姓名
        mEtName = (EditText) findViewById(R.id.et_name);
        // 学校
        mItemSchool = (CommonItemView) findViewById(R.id.item_school);
        // The school TextView's text starts as the select_school placeholder; other methods
        // compare against that text to tell whether a school was chosen.
        mTvSchool = (TextView) mItemSchool.findViewById(R.id.tv_right);
        // 入学年份
        mItemAttendSchoolYear = (CommonItemView) findViewById(R.id.item_attent_school_year);
        // Like the school text, this shows the select_attend_school_year placeholder until a year
        // is set.
        mTvAttendSchoolYear = (TextView) mItemAttendSchoolYear.findViewById(R.id.tv_right);
        // 实习城市
        mTvPracticeCity = (TextView) findViewById(R.id.tv_practice_city);
        // 推荐码
        CommonItemView itemRecommendCode = (CommonItemView) findViewById(R.id.item_recommend_code);
        mEtRecommendCode = (EditText) itemRecommendCode.findViewById(R.id.et_right);
        // 性别
        mRgSex = (RadioGroup) findViewById(R.id.rg_sex);
        // The character filter runs before the 20-character length limit.
        mEtName.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(20)});
    }

    InputFilter inputFilter = new InputFilter() {
        // Matches any character outside ASCII letters, digits, underscore and the CJK range U+4E00
        // to U+9FA5.
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            // One bad character rejects the whole insertion: pasting "ab c" inserts nothing
            // because the space matches. Returning null keeps the input unchanged, and deletions
            // pass because their source is empty.
            if (matcher.find()) {
                UiUtil.showToast("不能输入非法字符");
                return "";
            } else {
                return null;
            }
        }
    };

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        getPersonalInfoFromNet();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // With current year Y this yields Y minus 1999 entries, from Y down to "2000".
        for (int i = currentYear; i >= 2000; i--) {
            yearList.add(String.valueOf(i));
        }
        mYearShowPop = new YearShowPop(this, yearList);
    }

    @Override
    protected void initListener() {
        mItemSchool.setOnClickListener(this);
        mItemAttendSchoolYear.setOnClickListener(this);
        mEtName.addTextChangedListener(mEtNameTextChangedListener);
    }

    @Override
    public void onClick(View v) {
        // 隐藏软键盘
        if (mImm != null) {
            // Runs for every click, so the keyboard is gone before the popup appears or the school
            // list opens.
            mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        switch (v.getId()) {
            case R.id.item_attent_school_year: // 入学年份
                // A fresh listener replaces the previous one on each tap; the position it receives
                // indexes yearList.
                mYearShowPop.showPopWindow(v);
                // 选择年份
                mYearShowPop.setBtnClickListener(new YearShowPop.BtnClickListener() {
                    @Override
                    public void btnClick(int position) {
                        mAttendSchoolYear = yearList.get(position);
                        // Only the display gets the year suffix; the submit check compares this
                        // text with the placeholder.
                        mTvAttendSchoolYear.setText(mAttendSchoolYear + getString(R.string.year));
                        mTvAttendSchoolYear.setTextColor(getResources().getColor(R.color.gray_3));
                        mYearShowPop.dismiss();
                        changeTvTitleRightBackground();
                    }
                });
                break;
            case R.id.item_school: // 学校
                // The result comes back through onSelectSchoolEvent, not through an activity
                // result.
                startActivity(SchoolListActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * 从接口获取个人信息
     */
    private void getPersonalInfoFromNet() {
        LoadingView.showLoading(this, true);
        // The response reaches mGetPersonalInfoNetListener, which dismisses the loading view on
        // both success and failure.
        RequestCenter.studentGetPersonInfo(MainSharedPref.getEmployeeId(), RequestCenter.GetPersonalInfoSource.JOIN_US, mGetPersonalInfoNetListener);
    }

    private BaseListener mGetPersonalInfoNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            MineInfoResp mineInfoResp = (MineInfoResp) responseObj;
            // Needs a non-null response, code 0 and non-null data; anything else takes the
            // cached-draft path instead.
            if (mineInfoResp != null && mineInfoResp.getCode() == 0 && mineInfoResp.getData() != null) {
                MineInfoResp.DataBean data = mineInfoResp.getData();
                mEtName.setText(data.getEmployeeName());
                mTvSchool.setText(data.getSchool().getSchoolName());
                mTvSchool.setTextColor(getResources().getColor(R.color.gray_3));
                mSchoolCode = data.getSchool().getSchoolCode();
                mAttendSchoolYear = data.getEntranceDate();
                mTvAttendSchoolYear.setText(mAttendSchoolYear + getString(R.string.year));
                mTvAttendSchoolYear.setTextColor(getResources().getColor(R.color.gray_3));
                // Even on this path the city comes from ReservedSharedPref, since the response
                // supplies none here.
                mTvPracticeCity.setText(ReservedSharedPref.getCityName());
                mCityCode = ReservedSharedPref.getCityCode();
                mEtRecommendCode.setText(data.getRecommendationCode());
                // The server's sex value is matched against the num_0 and num_1 strings for male
                // and female; any other value leaves the radio group as it is.
                if (TextUtils.equals(data.getUserSex(), getString(R.string.num_0))) {
                    mRgSex.check(R.id.sex_male);
                } else if (TextUtils.equals(data.getUserSex(), getString(R.string.num_1))) {
                    mRgSex.check(R.id.sex_female);
                }
                //回显后需要判断按钮能否点击的状态
                changeTvTitleRightBackground();
            } else {
                //接口数据不可用时，回显从sp拿取的缓存数据
                echoPersonalInfo();
            }
            // Reached after either branch, so the loading view closes whether data or cache filled
            // the form.
            LoadingView.dismissLoading();
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            // A network failure restores the same cached draft as an unusable response.
            echoPersonalInfo();
            LoadingView.dismissLoading();
        }
    };

    /**
     * 回显本地缓存的个人信息
     */
    private void echoPersonalInfo() {
        //实习城市
        mTvPracticeCity.setText(ReservedSharedPref.getCityName());
        mTvPracticeCity.setTextColor(getResources().getColor(R.color.gray_3));
        mCityCode = ReservedSharedPref.getCityCode();
        //姓名
        if (!TextUtils.isEmpty(MainSharedPref.getJoinUsName())) {
            mEtName.setText(MainSharedPref.getJoinUsName());
        }
        //性别
        if (MainSharedPref.getJoinUsSexIndex() == -1 || MainSharedPref.getJoinUsSexIndex() == 0) {
            mRgSex.check(R.id.sex_male);
        } else {
            mRgSex.check(R.id.sex_female);
        }
        //学校
        if (!TextUtils.isEmpty(MainSharedPref.getJoinUsSchool())) {
            mTvSchool.setText(MainSharedPref.getJoinUsSchool());
            mTvSchool.setTextColor(getResources().getColor(R.color.gray_3));
            mSchoolCode = MainSharedPref.getJoinUsSchoolCode();
        }
        //入学年份
        if (!TextUtils.isEmpty(MainSharedPref.getJoinUsAttendSchoolYear())) {
            mAttendSchoolYear = MainSharedPref.getJoinUsAttendSchoolYear();
            mTvAttendSchoolYear.setText(mAttendSchoolYear + getString(R.string.year));
            mTvAttendSchoolYear.setTextColor(getResources().getColor(R.color.gray_3));
        }
        //推荐码
        if (!TextUtils.isEmpty(MainSharedPref.getJoinUsRecommendCode())) {
            mEtRecommendCode.setText(MainSharedPref.getJoinUsRecommendCode());
        }
        //需要判断按钮能否点击的状态
        changeTvTitleRightBackground();
    }

    /**
     * 检验个人信息是否填写完善
     */
    private void checkPersonalInfoEmpty() {
        // The draft is saved before validation, so even an incomplete form is kept.
        setJoinUsInfoInLocal();
        // The same three conditions as changeTvTitleRightBackground, checked again in case the
        // button state is stale.
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())
                || TextUtils.equals(getResources().getString(R.string.select_school), mTvSchool.getText().toString().trim())
                || TextUtils.equals(getResources().getString(R.string.select_attend_school_year), mTvAttendSchoolYear.getText().toString().trim())
                ) {
            UiUtil.showToast(R.string.please_complete);
        } else {
            submitPersonalInfo();
        }
    }

    /**
     * 回写填写的信息到本地
     */
    private void setJoinUsInfoInLocal() {
        //保存到sharedPreference中
        MainSharedPref.setJoinUsName(mEtName.getText().toString().trim());
        // Stores the position of the checked button among the group's children. With no button
        // checked the checked id is -1, and echoPersonalInfo treats the result like male.
        MainSharedPref.setJoinUsSexIndex(mRgSex.indexOfChild(mRgSex.findViewById(mRgSex.getCheckedRadioButtonId())));
        // School name and code are cached only together, so a restored name always has its code.
        if (mSchoolCode != null) {
            MainSharedPref.setJoinUsSchool(mTvSchool.getText().toString().trim());
            MainSharedPref.setJoinUsSchoolCode(mSchoolCode);
        }
        // The year is cached only when a real year is shown, not the placeholder.
        if (!TextUtils.equals(mTvAttendSchoolYear.getText().toString().trim(), getResources().getString(R.string.select_attend_school_year)))
            MainSharedPref.setJoinUsAttendSchoolYear(mAttendSchoolYear);
        MainSharedPref.setJoinUsRecommendCode(mEtRecommendCode.getText().toString().trim());
    }

    /**
     * 提交个人简历信息
     */
    private void submitPersonalInfo() {
        String name = mEtName.getText().toString().trim();
        // Sex is sent as the child index string, for example "0" for the first button, the same
        // index used when caching.
        String sex = String.valueOf(mRgSex.indexOfChild(mRgSex.findViewById(mRgSex.getCheckedRadioButtonId())));
        String recommendCode = mEtRecommendCode.getText().toString().trim();
        LoadingView.showLoading(this, true);
        RequestCenter.studentSubmitJoinUsInfo(name, sex, mSchoolCode, mAttendSchoolYear, mCityCode, recommendCode, "0", mSubmitJoinUsInfoNetListener);
    }

    private BaseListener mSubmitJoinUsInfoNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            CommonVoidDataResp commonDataResp = (CommonVoidDataResp) responseObj;
            if (commonDataResp != null) {
                // On code 0 the server message is shown, the apply flow opens with this page's
                // title as its back label, this page finishes and JoinUsSuccessEvent is posted.
                // Other codes only show the message.
                if (commonDataResp.getCode() == 0) {
                    //跳转到岗位申请流程页面
                    Bundle bundle = new Bundle();
                    bundle.putString("title_left_text", getString(R.string.join_us));
                    UiUtil.showToast(commonDataResp.getMessage());
                    startActivity(JobApplyFlowActivity.class, bundle);
                    finish();
                    //通知加入我们成功了
                    EventBus.getDefault().post(new JoinUsSuccessEvent());
                } else {
                    UiUtil.showToast(commonDataResp.getMessage());
                }
            }
            // Runs even when the response is null.
            LoadingView.dismissLoading();
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            LoadingView.dismissLoading();
        }
    };

    /**
     * Delivered on the main thread because it updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectSchoolEvent(SchoolListResp.DataBean bean) {
        String schoolName = bean.getSchoolName();
        mSchoolCode = bean.getSchoolCode();
        mTvSchool.setText(schoolName);
        mTvSchool.setTextColor(getResources().getColor(R.color.gray_3));
        //需要判断按钮能否点击的状态
        changeTvTitleRightBackground();
    }

    /**
     * 根据填写情况改变标题右边按钮的可点击状态和文字颜色
     */
    private void changeTvTitleRightBackground() {
        // Only name, school and year are required; recommendation code and city do not affect the
        // button.
        if (!TextUtils.isEmpty(mEtName.getText().toString().trim())
                && !TextUtils.equals(getResources().getString(R.string.select_school), mTvSchool.getText().toString().trim())
                && !TextUtils.equals(getResources().getString(R.string.select_attend_school_year), mTvAttendSchoolYear.getText().toString().trim())
                ) {
            mTvTitleRight.setClickable(true);
            mTvTitleRight.setTextColor(getResources().getColor(R.color.gray_3));
        } else {
            mTvTitleRight.setClickable(false);
            mTvTitleRight.setTextColor(getResources().getColor(R.color.gray_9));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key saves the draft the same way as the header back arrow before
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 回写填写的信息到本地
            setJoinUsInfoInLocal();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initVariable.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every edit to the name re-evaluates whether the submit button may be enabled.
     */
    private TextWatcher mEtNameTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //需要判断按钮能否点击的状态
            changeTvTitleRightBackground();
        }
    };
}
