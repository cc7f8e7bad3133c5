/*
 * Collects a customer's details for a phone number passed in the intent extras and submits them
 * with RequestCenter.addCustomer. initView reads the employee, project and role ids from
 * MainSharedPref, and doBusiness uses the role ids to choose which grade buttons show. With a
 * "type" extra of "3", getEchoInfo fills the form from the extras and locks most inputs. The text
 * watchers enable the header's Save text through changeSaveBackground. On click, Save checks name,
 * sex and grade, shows a loading view and sends the request, but only for big role "5".
 * mAddCustomerNetListener closes the screen on a code 0 reply and hides the loading view on every
 * callback.
 */
package com.calsalia.channelp.trainee.client.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.CommonVoidDataResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 录入客户信息
 */
public class CustomerInputActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private String mEmployeeId;
    /**
     * Grade letter sent to the server: "E", "F" or "G", set in the Save handler. It stays null
     * when no role branch sets it, and a null value fails the check before sending.
     */
    private String intent;

    private CommonHeadView mCommon_customer_input_head;
    private TextView mEt_phone;
    private EditText mEtLastName;//lastName
    private EditText mEtFirstName;//firstName
    private RadioGroup mRg_grade;
    private RadioButton mGrade_e;
    private RadioButton mGrade_f;
    private RadioButton mGrade_g;

    private RadioGroup mRg_sex;
    private RadioButton mRb_male;
    private RadioButton mRb_female;

    private EditText mEt_require_content;
    private String mProjectId;
    private String mPhone;
    private TextView mTv_head_common_right_text;
    /**
     * Copied from the "type" extra in doBusiness; "3" switches the screen to showing a stored
     * customer.
     */
    private String mType;
    /**
     * Kept across Save clicks as "1" for female or "0" for male. It is null until a sex button is
     * checked, and a null value stops the save.
     */
    private String userSex;
    public String mSubRoleId;
    public String mBigRoleId;
    private RelativeLayout mReal_grade;
    public InputMethodManager mImm;
    private int mBeforeIndex = 0;


    /**
     * Re-evaluated after every edit to the phone or name fields. Save needs the phone and the last
     * name; the first name may be empty. A clickable Save is drawn in gray_3, a disabled one in
     * gray_9.
     */
    private void changeSaveBackground() {
        if (!TextUtils.isEmpty(mEt_phone.getText().toString().trim()) &&
                !TextUtils.isEmpty(mEtLastName.getText().toString().trim())) {
            mTv_head_common_right_text.setClickable(true);
            mTv_head_common_right_text.setTextColor(getResources().getColor(R.color.gray_3));
        } else {
            mTv_head_common_right_text.setClickable(false);
            mTv_head_common_right_text.setTextColor(getResources().getColor(R.color.gray_9));
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_customer_input_layout;
    }

    @Override
    protected void initView() {
        // mBigRoleId and mSubRoleId are later compared with equals, so both preferences must be
        // present.
        mEmployeeId = MainSharedPref.getEmployeeId();
        mProjectId = MainSharedPref.getProjectId();
        mBigRoleId = MainSharedPref.getBigRoleId();
        mSubRoleId = MainSharedPref.getSubRoleId();

        mReal_grade = (RelativeLayout) findViewById(R.id.real_grade);
        mRg_grade = (RadioGroup) findViewById(R.id.rg_grade);
        mGrade_e = (RadioButton) findViewById(R.id.grade_e);
        mGrade_f = (RadioButton) findViewById(R.id.grade_f);
        mGrade_g = (RadioButton) findViewById(R.id.grade_g);
        mEt_phone = (TextView) findViewById(R.id.et_phone);
        mEtLastName = (EditText) findViewById(R.id.et_last_name);
        mEtFirstName = (EditText) findViewById(R.id.et_first_name);
        mRb_male = (RadioButton) findViewById(R.id.rb_male);
        mRb_female = (RadioButton) findViewById(R.id.rb_female);
        mEt_require_content = (EditText) findViewById(R.id.et_require_content);
        mRg_sex = (RadioGroup) findViewById(R.id.rg_sex);

        // Requires extras with a "phone" entry. The field is display-only, so the saved number is
        // the one the caller passed.
        mPhone = getIntent().getExtras().getString("phone");
        mEt_phone.setText(mPhone);
        mEt_phone.setEnabled(false);
        // Filters run in array order, so emoji are rejected before the 20-character cap is
        // applied.
        mEtLastName.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(20)});
        mEtFirstName.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(20)});
    }

    /**
     * Shows a stored customer read-only. Save is made clickable at once, and the inputs are
     * disabled. Save stays active here, so a click still runs the same checks and request as a new
     * entry.
     */
    private void getEchoInfo() {
        mTv_head_common_right_text.setClickable(true);
        mTv_head_common_right_text.setTextColor(getResources().getColor(R.color.gray_3));
        mEt_phone.setEnabled(false);
        mEtLastName.setEnabled(false);
        mEtFirstName.setEnabled(false);
        mEt_require_content.setEnabled(false);
        mRb_female.setEnabled(false);
        mRb_male.setEnabled(false);
        // A missing or empty extra clears the hint, so the locked field shows nothing instead of a
        // prompt.
        if (getIntent().getExtras().getString("requirements") == null || "".equals(getIntent().getExtras().getString("requirements"))) {
            mEt_require_content.setHint("");
        } else {
            String requireMents = getIntent().getExtras().getString("requirements");
            mEt_require_content.setText(requireMents);
        }
        mEt_require_content.setTextColor(getResources().getColor(R.color.gray_9));
        if (getIntent().getExtras().getString("lastName") == null || "".equals(getIntent().getExtras().getString("lastName"))) {
            mEtLastName.setHint("");
        } else {
            String lastName = getIntent().getExtras().getString("lastName");
            mEtLastName.setText(lastName);
            mEtLastName.setTextColor(getResources().getColor(R.color.gray_9));
        }
        if (getIntent().getExtras().getString("firstName") == null || "".equals(getIntent().getExtras().getString("firstName"))) {
            mEtFirstName.setHint("");
        } else {
            String firstName = getIntent().getExtras().getString("firstName");
            mEtFirstName.setText(firstName);
            mEtFirstName.setTextColor(getResources().getColor(R.color.gray_9));

        }
        // getInt returns 0 when "userSex" is absent, so a missing value shows as male. Values
        // other than 0 and 1 leave both sex buttons visible and enabled state as already set.
        int userSex = getIntent().getExtras().getInt("userSex");
        if (userSex == 0){
            mRb_male.setChecked(true);
            mRb_female.setEnabled(false);
            mRb_female.setVisibility(View.GONE);
        } else if (1 == userSex){
            mRb_female.setChecked(true);
            mRb_male.setEnabled(false);
            mRb_male.setVisibility(View.GONE);
        }
        // The customer's own grade is shown checked, whatever grades the sub role may record.
        String grade = getIntent().getExtras().getString("intent");
        // Any value other than "F" or "G", null included, checks E.
        RadioButton checked = "F".equals(grade) ? mGrade_f : "G".equals(grade) ? mGrade_g : mGrade_e;
        checked.setVisibility(View.VISIBLE);
        checked.setChecked(true);
    }

    @Override
    protected void initVariable() {
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mCommon_customer_input_head = (CommonHeadView) findViewById(R.id.common_customer_input_head);
        mCommon_customer_input_head.setBottomLineVisible(true);
        mCommon_customer_input_head.setLeftBackImageVisible(true);
        mCommon_customer_input_head.setTitle(getResources().getString(R.string.customer_input));
        // The Save text view is part of the header layout, so it is looked up through the header
        // view.
        mTv_head_common_right_text = (TextView) mCommon_customer_input_head.findViewById(R.id.tv_head_common_right_text);
        mCommon_customer_input_head.setRightTextViewVisible(true);
        mTv_head_common_right_text.setText(getString(R.string.save));
        // Save starts gray_9; changeSaveBackground recolours it once a watched field changes.
        mTv_head_common_right_text.setTextColor(getResources().getColor(R.color.gray_9));
        mCommon_customer_input_head.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before leaving so it does not stay open over the
                // previous screen.
                if (mImm != null) {
                    mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
            }
        });
        mCommon_customer_input_head.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 保存录入
                String phone = mEt_phone.getText().toString().trim();
                String lastName = mEtLastName.getText().toString().trim();
                String firstName = mEtFirstName.getText().toString().trim();

                // If neither sex button is checked, userSex keeps its value from an earlier click
                // or stays null.
                if (mRb_female.isChecked()) {
                    userSex = "1";
                } else if (mRb_male.isChecked()) {
                    userSex = "0";
                }
                // Only big role "5" can save; for any other role the click does nothing.
                if (mBigRoleId.equals("5")) {
                    // Sub roles 1 and 2 record grade E only, and the grade buttons are reset the
                    // same way doBusiness sets them.
                    if (mSubRoleId.equals("1") || mSubRoleId.equals("2")) {
                        mGrade_e.setChecked(true);
                        mGrade_f.setVisibility(View.GONE);
                        mGrade_g.setVisibility(View.GONE);
                        intent = "E";
                    } else if (mSubRoleId.equals("4")) {
                        if (mGrade_e.isChecked()) {
                            intent = "E";
                        } else if (mGrade_f.isChecked()) {
                            intent = "F";
                        } else if (mGrade_g.isChecked()) {
                            intent = "G";
                        }
                    }
                    // Each missing value shows the same toast and returns before the request; the
                    // first name may stay empty.
                    if (lastName == null || "".equals(lastName)) {
                        UiUtil.showToast(getString(R.string.please_complete));
                        return;
                    } else if (userSex == null || "".equals(userSex)) {
                        UiUtil.showToast(getString(R.string.please_complete));
                        return;
                    } else if (intent == null || "".equals(intent)) {
                        UiUtil.showToast(getString(R.string.please_complete));
                        return;
                    }

                    // Each line break becomes the two characters backslash and n. For example, "a"
                    // and "b" typed on two lines are sent as the four characters a, backslash, n,
                    // b.
                    String clientRequirement = mEt_require_content.getText().toString().replaceAll("\n", "\\\\n");
                    // The loading view shown here is dismissed by mAddCustomerNetListener on both
                    // success and failure.
                    LoadingView.showLoading(CustomerInputActivity.this, true);
                    RequestCenter.addCustomer(mEmployeeId, mProjectId, phone, firstName, lastName, userSex, intent, clientRequirement, mAddCustomerNetListener);
                }
            }
        });

        // The left title text is optional; with no extras bundle the header keeps its default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            String titleLeft = bundle.getString("title_left_text");
            mCommon_customer_input_head.setLeftMsg(titleLeft);
        }
    }

    @Override
    protected void initListener() {
        // Both radio groups report to the same onCheckedChanged.
        mRg_grade.setOnCheckedChangeListener(this);
        mRg_sex.setOnCheckedChangeListener(this);
        mEt_phone.addTextChangedListener(mEtPhoneTextChangedListener);
        mEtLastName.addTextChangedListener(mEtLastNameListener);
        mEtFirstName.addTextChangedListener(mEtFirstNameListener);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        // Requires a "type" extra, since mType.equals is called on it.
        mType = getIntent().getExtras().getString("type");
        // Sets the initial grade buttons by role. This runs before the echo branch, so getEchoInfo
        // can then show and check the stored grade.
        if (mBigRoleId.equals("5")) {
            if (mSubRoleId.equals("1") || mSubRoleId.equals("2")) {
                mGrade_e.setChecked(true);
                mGrade_f.setVisibility(View.GONE);
                mGrade_g.setVisibility(View.GONE);
            } else if (mSubRoleId.equals("4")) {
                mGrade_e.setChecked(true);
                mGrade_e.setVisibility(View.VISIBLE);
                mGrade_f.setVisibility(View.VISIBLE);
                mGrade_g.setVisibility(View.VISIBLE);

            }
        }
        if (mType.equals("3")) {
            getEchoInfo();
        }

    }

    private TextWatcher mEtPhoneTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each edit so that Save tracks whether the phone and last name are filled.
            changeSaveBackground();
        }
    };

    private TextWatcher mEtLastNameListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            changeSaveBackground();
            // LengthFilter keeps the text at 20 characters at most, so this warns whenever the
            // field is full, including edits that leave it at exactly 20.
            if (s.length() >=20){
                UiUtil.showToast("最大输入字数限制为20");
            }
        }
    };

    private TextWatcher mEtFirstNameListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same rule as the last name: with the 20-character cap, the toast appears whenever
            // the field is full.
            changeSaveBackground();
            if (s.length() >=20){
                UiUtil.showToast("最大输入字数限制为20");
            }

        }
    };


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        switch (checkedId) {
            case R.id.grade_e:
                mGrade_e.setChecked(true);
                break;
            case R.id.grade_f:
                mGrade_f.setChecked(true);
                break;
            case R.id.grade_g:
                mGrade_g.setChecked(true);
                break;
            case R.id.rb_male:
                mRb_male.setChecked(true);
                break;
            case R.id.rb_female:
                mRb_female.setChecked(true);
                break;

            default:
                break;
        }
    }

    /**
     * Closes the screen only on code 0, showing the server's message. Any other code leaves the
     * form open for another try.
     */
    private BaseListener mAddCustomerNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            CommonVoidDataResp commonVoidDataResp = (CommonVoidDataResp) responseObj;
            if (commonVoidDataResp != null) {
                if (commonVoidDataResp.getCode() == 0) {
                    String message = commonVoidDataResp.getMessage();
                    UiUtil.showToast(message);
                    finish();
                }
            }
            // Reached on every success callback, even when the reply is null or has a non-zero
            // code.
            LoadingView.dismissLoading();
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            LoadingView.dismissLoading();
        }
    };

    // Rejects emoji and miscellaneous symbols in name input
    InputFilter inputFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // find scans the whole inserted text, so one matching character drops the entire
            // insertion. Returning null keeps the input as typed.
            Matcher emojiMatcher = pattern.matcher(source);
            if (emojiMatcher.find()) {
                UiUtil.showToast("不能输入非法字符");
                return "";
            }
            return null;
        }
    };
}
