/*
 * Phone-number and verification-code login screen. Two text watchers re-check the phone and code
 * fields after every edit: they show or hide the clear icon and enable the get-code and login
 * buttons only when RegexUtil accepts the input. Tapping get-code sends a code request, and a zero
 * result code starts a countdown on that button. Tapping login submits phone and code, and a zero
 * result code opens FirstLoadingPageActivity with the phone number and closes this screen. A
 * loading view is shown before each request and dismissed in both the success and failure
 * callbacks, and onDestroy stops any running countdown.
 */
package com.calsalia.channelp.student.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.activity.base.WebViewActivity;
import com.calsalia.channelp.common.constant.Constant;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.CommonVoidDataResp;
import com.calsalia.channelp.common.network.http.response.LoginResp;
import com.calsalia.channelp.common.util.RegexUtil;
import com.calsalia.channelp.common.util.ReservedSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CommonCountDownTimer;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;

/**
 * @description: 手机验证码登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public EditText mEtPhone;
    public EditText mEtIdentifyingCode;
    public TextView mTvGetCode;
    public TextView mTvLogin;
    public ImageView mIvClear;
    public TextView mTvAgreement;

    public CommonCountDownTimer mCommonCountDownTimer;

    /**
     * Copied from the field only when a request is sent, so it holds the submitted number rather
     * than the live text; the login listener forwards this value.
     */
    public String mPhoneNum;
    public String mIdentifyingCode;
    public String mBigRoleId;

    @Override
    protected int bindLayout() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView() {
        // All view lookups here must complete before initListener runs, because initListener
        // dereferences these fields.
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtIdentifyingCode = (EditText) findViewById(R.id.et_identifying_code);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mTvAgreement = (TextView) findViewById(R.id.tv_agreement);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        mBigRoleId = ReservedSharedPref.getBigRoleId();
    }

    @Override
    protected void initListener() {
        mEtPhone.addTextChangedListener(mEtPhoneTextChangedListener);
        mEtIdentifyingCode.addTextChangedListener(mEtIdentifyingCodeTextChangedListener);

        mTvGetCode.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        mTvAgreement.setOnClickListener(this);

        // Must follow setOnClickListener, since registering a listener makes a view clickable
        // again. Both buttons then stay disabled until a text watcher finds valid input.
        mTvGetCode.setClickable(false);
        mTvLogin.setClickable(false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // Setting empty text fires the phone watcher, which hides this icon and disables
                // both buttons.
                mEtPhone.setText("");
                break;
            case R.id.tv_agreement:{
                Bundle bundle = new Bundle();
                // Opens the agreements page bundled in the app's assets inside WebViewActivity,
                // titled from a string resource.
                bundle.putInt("web_view_type", Constant.WebViewType.USER_AGREEMENT);
                bundle.putString("webview_title", getString(R.string.agreement_title));
                bundle.putString("web_view_url", "file:///android_asset/agreements.html");
                startActivity(WebViewActivity.class, bundle);
                break;
            }
            case R.id.tv_get_code:
                getVerifyCode();
                break;
            case R.id.tv_login:
                setLoginRequest();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the phone field at tap time, then sends a login-type code request whose response
     * arrives in mSendCodeNetListener.
     */
    private void getVerifyCode() {
        mPhoneNum = mEtPhone.getText().toString();
        // Nothing is sent and no loading view appears unless the RegexUtil check returns true.
        if (RegexUtil.checkPhoneNumAndOtherInfo(R.string.empty_phone_num_hint, mPhoneNum)) {
            LoadingView.showLoading(this, true);
            RequestCenter.sendCode(mPhoneNum, String.valueOf(Constant.SendCodeType.LOGIN), mSendCodeNetListener);
        }
    }

    /**
     * Same flow as getVerifyCode but checks both fields; the response arrives in
     * mLoginNetListener.
     */
    private void setLoginRequest() {
        mPhoneNum = mEtPhone.getText().toString();
        mIdentifyingCode = mEtIdentifyingCode.getText().toString();
        if (RegexUtil.checkPhoneNumAndOtherInfo(R.string.empty_phone_num_or_identifying_code_hint, mPhoneNum, mIdentifyingCode)) {
            LoadingView.showLoading(this, true);
            RequestCenter.login(mPhoneNum, mIdentifyingCode, String.valueOf(1), mLoginNetListener);
        }
    }

    private void startCountDown() {
        // The countdown runs for 60000 ms and ticks every 1000 ms, which gives 60 ticks on
        // mTvGetCode. A countdown still running is stopped first, so only one timer drives it.
        if (mCommonCountDownTimer != null) {
            mCommonCountDownTimer.destoryCountDownTimer();
        }
        mCommonCountDownTimer = new CommonCountDownTimer(mTvGetCode, 60000, 1000, 0);
        mCommonCountDownTimer.start();
    }

    /**
     * Casts the response to LoginResp. A null response skips both branches, and on failure the
     * loading view is only dismissed, so the user can tap login again.
     */
    private BaseListener mLoginNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            LoginResp loginResp = (LoginResp) responseObj;
            if (loginResp != null) {
                if (loginResp.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile_phone", mPhoneNum);
                    // Uses mPhoneNum, the number captured when login was tapped, even if the field
                    // changed while the request was pending.
                    startActivity(FirstLoadingPageActivity.class, bundle);
                    // Finishing removes the login screen, so back navigation from the next screen
                    // does not return here.
                    finish();
                } else {
                    UiUtil.showToast(loginResp.getMessage());
                }
            }
            // Runs on every success path, including a null response and non-zero codes, so the
            // loading view never stays up after a reply.
            LoadingView.dismissLoading();
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            LoadingView.dismissLoading();
        }
    };

    private BaseListener mSendCodeNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            CommonVoidDataResp commonVoidDataResp = (CommonVoidDataResp) responseObj;
            if (commonVoidDataResp != null) {
                // The server message is shown for both accepted and rejected requests, but the
                // countdown starts only on code 0.
                UiUtil.showToast(commonVoidDataResp.getMessage());
                if (commonVoidDataResp.getCode() == 0) {
                    startCountDown();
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

    /**
     * A phone edit can change the clear icon, the get-code button and the login button, so all
     * three are refreshed.
     */
    private TextWatcher mEtPhoneTextChangedListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            changeClearIcon();
            changeGetCodeBackground();
            changeLoginBackground();
        }
    };

    /**
     * The code field affects only the login button's state.
     */
    private TextWatcher mEtIdentifyingCodeTextChangedListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            changeLoginBackground();
        }
    };

    private void changeGetCodeBackground() {
        // Text is trimmed first, so whitespace-only input such as "   " counts as empty and leaves
        // get-code disabled.
        if (!TextUtils.isEmpty(mEtPhone.getText().toString().trim()) && RegexUtil.isPhoneLegal(mEtPhone.getText().toString().trim())) {
            mTvGetCode.setClickable(true);
            mTvGetCode.setTextColor(getResources().getColor(R.color.gray_3));
            mTvGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_3_rect_corner_5));
        } else {
            mTvGetCode.setClickable(false);
            mTvGetCode.setTextColor(getResources().getColor(R.color.gray_9));
            mTvGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_9_rect_corner_5));
        }
    }

    private void changeLoginBackground() {
        // All four conditions must hold. For example, a valid phone with an empty code enables
        // get-code but keeps login disabled.
        if (!TextUtils.isEmpty(mEtPhone.getText().toString().trim()) && !TextUtils.isEmpty(mEtIdentifyingCode.getText().toString().trim())
                && RegexUtil.isPhoneLegal(mEtPhone.getText().toString().trim())
                && RegexUtil.checkIdentifyingCode(mEtIdentifyingCode.getText().toString().trim())) {
            mTvLogin.setClickable(true);
            mTvLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_org_s_rect_corner_5));
            mTvLogin.setTextColor(getResources().getColor(R.color.gray_3));
        } else {
            mTvLogin.setClickable(false);
            mTvLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_trans_org_s_rect_corner_5));
            mTvLogin.setTextColor(getResources().getColor(R.color.trans_gray_3));
        }
    }

    private void changeClearIcon() {
        if (!TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            mIvClear.setVisibility(View.VISIBLE);
        } else {
            mIvClear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it no longer updates mTvGetCode after the activity is gone; clearing
        // the field drops the reference.
        if (mCommonCountDownTimer != null) {
            mCommonCountDownTimer.destoryCountDownTimer();
            mCommonCountDownTimer = null;
        }
        super.onDestroy();
    }
}
