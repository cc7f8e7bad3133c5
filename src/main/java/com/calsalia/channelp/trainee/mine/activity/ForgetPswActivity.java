/*
 * Lets a trainee set a new password in two steps: first request a verification code for the mobile
 * number held in MainSharedPref, then submit that code and the new password through
 * RequestCenter.traineeResetBankCardPassword. Three text watchers run one validation method on
 * every edit. That method turns the header's complete text dark and clickable only when the code
 * and both passwords pass their RegexUtil checks. A send-code reply with code 0 starts a 60-second
 * countdown on the get-code view, and a reset reply with code 0 closes the screen. Both requests
 * show a loading view, and each callback dismisses it on success and on failure.
 */
package com.calsalia.channelp.trainee.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.constant.Constant;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.CommonVoidDataResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.RegexUtil;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CommonCountDownTimer;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;

/**
 * description:忘记密码界面
 */
public class ForgetPswActivity extends BaseActivity implements View.OnClickListener {

    TextView mTvGetCode; // 获取验证码
    EditText mEtSetNewPsw; // 设置新密码
    EditText mEtConfirmAccountPsw; // 确认密码

    /**
     * Looked up once in initVariable; the back action and onClick both hide the keyboard through
     * it, and they skip that step when it is null.
     */
    public InputMethodManager mImm; // 输入法管理
    public CommonHeadView mHeadView;
    public TextView mTvTitleRight; // 完成
    public EditText mEtIdentifyingCode; // 验证码
    /**
     * Stays null until a send-code reply with code 0 arrives, which is when startCountDown assigns
     * it.
     */
    public CommonCountDownTimer mCommonCountDownTimer;

    @Override
    protected int bindLayout() {
        return R.layout.activity_forget_psw;
    }

    @Override
    protected void initVariable() {
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mHeadView = (CommonHeadView) findViewById(R.id.header_forget_psw);
        mHeadView.setLeftBackImageVisible(true);
        mHeadView.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard against the decor view's window token before finishing,
                // so the keyboard does not stay open while the screen closes.
                if (mImm != null) {
                    mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
            }
        });
        mHeadView.setTitle(getString(R.string.forget_psw_title));
        mHeadView.setRightTextViewVisible(true);
        // The right-hand text is found inside the header by its id; changeTitleRightTvBackground
        // later switches its colour and clickability as the fields are edited.
        mTvTitleRight = (TextView) mHeadView.findViewById(R.id.tv_head_common_right_text);
        mTvTitleRight.setText(getString(R.string.complete));
        mTvTitleRight.setTextColor(getResources().getColor(R.color.gray_9));
        mTvTitleRight.setClickable(false);
        mTvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPsw();
            }
        });

        mHeadView.setBottomLineVisible(true);
        // A caller can pass the back label under the key title_left_text; without extras,
        // setLeftMsg is never called.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String titleLeft = bundle.getString("title_left_text");
            mHeadView.setLeftMsg(titleLeft);
        }
    }

    @Override
    protected void initView() {
        mEtIdentifyingCode = findViewById(R.id.et_identifying_code);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mEtSetNewPsw = findViewById(R.id.et_set_new_psw);
        mEtConfirmAccountPsw = findViewById(R.id.et_confirm_account_psw);

        // The watcher fields are assigned when the activity object is constructed, so they already
        // exist when they are attached here; any edit in any of the three fields re-evaluates the
        // complete button.
        mEtIdentifyingCode.addTextChangedListener(mEtIdentifyingTextChangedListener);
        mEtSetNewPsw.addTextChangedListener(mEtSetNewPswTextChangedListener);
        mEtConfirmAccountPsw.addTextChangedListener(mEtConfirmAccountPswTextChangedListener);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        // mTvGetCode is assigned in initView, so this registration needs initView to have run
        // first.
        mTvGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click routed here before the id is checked; only
        // tv_get_code registers this listener.
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        switch (v.getId()) {
            case R.id.tv_get_code:// 获取验证码
                getVerifyCode();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // The code goes to the mobile number stored in MainSharedPref, not to anything typed on
        // this screen; the type argument is the MODIFY_PSW constant turned into a string.
        LoadingView.showLoading(this, true);
        RequestCenter.sendCode(MainSharedPref.getMobilePhone(), String.valueOf(Constant.SendCodeType.MODIFY_PSW),mSendCodeNetListener);
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // A 60000 ms total with a 1000 ms tick gives a 60-second countdown on the get-code view,
        // started only after the server accepts the send-code request.
        mCommonCountDownTimer = new CommonCountDownTimer(mTvGetCode, 60000, 1000,0);
        mCommonCountDownTimer.start();
    }

    /**
     * 修改密码
     */
    private void modifyPsw() {
        // Values are trimmed before checking, so a field holding only spaces counts as empty.
        String identifyingCode = mEtIdentifyingCode.getText().toString().trim();
        String newPsw = mEtSetNewPsw.getText().toString().trim();
        String confirmAccountPsw = mEtConfirmAccountPsw.getText().toString().trim();
        // Emptiness and equality are checked again here because the complete button's gate only
        // runs format checks and never compares the two passwords; two different passwords that
        // each pass the format check still end in the mismatch toast.
        if (TextUtils.isEmpty(identifyingCode) || TextUtils.isEmpty(newPsw) || TextUtils.isEmpty((confirmAccountPsw))) {
            UiUtil.showToast(getString(R.string.verify_code_or_psw_cannot_be_null));
        } else if (!TextUtils.equals(newPsw, confirmAccountPsw)) {// 判断两次输入的密码是否相同
            UiUtil.showToast(getString(R.string.two_input_pws_not_the_same));
        } else {
            LoadingView.showLoading(this, true);
            // Sends the trimmed new password with the stored employee id, the stored mobile number
            // and the code; the confirmation value is used only for the comparison above.
            RequestCenter.traineeResetBankCardPassword(MainSharedPref.getEmployeeId(), MainSharedPref.getMobilePhone(), identifyingCode, newPsw, mResetBankCardPswNetListener);
        }
    }

    private BaseListener mSendCodeNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            // The server message is toasted whatever its code, and only code 0 starts the
            // countdown; a null response skips both, but the loading view is still dismissed
            // below.
            CommonVoidDataResp commonVoidDataResp = (CommonVoidDataResp) responseObj;
            if (commonVoidDataResp != null) {
                UiUtil.showToast(commonVoidDataResp.getMessage());
                if (commonVoidDataResp.getCode() == 0) {
                    startCountDown(); // 成功 倒计时
                }
            }
            LoadingView.dismissLoading();
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            // Failure shows nothing of its own here; after the BaseListener handling it only
            // dismisses the loading view.
            LoadingView.dismissLoading();
        }
    };

    private BaseListener mResetBankCardPswNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            // The message is toasted whenever a response object exists, and only code 0 closes the
            // screen; any other code keeps the entered values so the user can correct them.
            CommonVoidDataResp commonVoidDataResp = (CommonVoidDataResp) responseObj;
            if (commonVoidDataResp != null) {
                UiUtil.showToast(commonVoidDataResp.getMessage());
                if(commonVoidDataResp.getCode()==0){
                    finish();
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


    private TextWatcher mEtIdentifyingTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The code field, like the two password fields, only affects the complete button. The
            // get-code view follows the countdown alone.
            changeTitleRightTvBackground();
        }
    };

    private TextWatcher mEtSetNewPswTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            changeTitleRightTvBackground();
        }
    };

    private TextWatcher mEtConfirmAccountPswTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            changeTitleRightTvBackground();
        }
    };

    /**
     * 改变标题完成的背景
     */
    private void changeTitleRightTvBackground() {
        String etPsw = mEtSetNewPsw.getText().toString().trim();
        String etConfirmPsw = mEtConfirmAccountPsw.getText().toString().trim();
        String etIdentifyingCode = mEtIdentifyingCode.getText().toString().trim();

        // The button becomes clickable only when the code is non-empty and passes
        // checkIdentifyingCode, and both passwords are non-empty and pass checkModifyBankCardPsw.
        // Each of the three branches below sets gray_9 and not clickable, so any input that fails
        // this test ends in the same disabled state.
        if (!TextUtils.isEmpty(etIdentifyingCode) && RegexUtil.checkIdentifyingCode(etIdentifyingCode) && !TextUtils.isEmpty(etPsw) && RegexUtil.checkModifyBankCardPsw(etPsw)
                && !TextUtils.isEmpty(etConfirmPsw) && RegexUtil.checkModifyBankCardPsw(etConfirmPsw)) {
            mTvTitleRight.setClickable(true);
            mTvTitleRight.setTextColor(getResources().getColor(R.color.gray_3));
        } else if(!RegexUtil.checkModifyBankCardPsw(etIdentifyingCode)){
            mTvTitleRight.setTextColor(getResources().getColor(R.color.gray_9));
            mTvTitleRight.setClickable(false);
        } else if ((RegexUtil.checkModifyBankCardPsw(etPsw) && RegexUtil.checkModifyBankCardPsw(etConfirmPsw))) {
            mTvTitleRight.setClickable(false);
            mTvTitleRight.setTextColor(getResources().getColor(R.color.gray_9));
        } else{
            mTvTitleRight.setTextColor(getResources().getColor(R.color.gray_9));
            mTvTitleRight.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The timer exists only if a code was sent successfully; it is destroyed and the field
        // cleared before super.onDestroy, so this activity no longer holds it.
        if (mCommonCountDownTimer != null) {
            mCommonCountDownTimer.destoryCountDownTimer();
            mCommonCountDownTimer = null;
        }
        super.onDestroy();
    }
}
