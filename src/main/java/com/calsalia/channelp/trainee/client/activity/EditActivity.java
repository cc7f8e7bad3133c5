/*
 * Screen that either adds a new customer or edits an existing one, chosen by the "state" extra:
 * "1" takes the add path and "2" the edit path. For "2" it queries the customer's stored data,
 * fills and locks the form, and decides from the reply whether the header's save text is shown.
 * Save sends either an add or an update request built from the form and from fields the query
 * reply filled. The same field set (mIntent, mPhoneNum, mCanEdit and others) is written by the
 * query listener and radio selections and read by the save handler and the click handler, so those
 * handlers see whatever the last reply or selection left there. A header-less row also opens a
 * dialog that links another customer by phone number for users whose big role id is "5".
 */
package com.calsalia.channelp.trainee.client.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.CommonVoidDataResp;
import com.calsalia.channelp.common.network.http.response.QueryCustomerInfoResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.RegexUtil;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CommonDialog;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.InputPhoneDialog;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;

/**
 * description：编辑页面
 */
public class EditActivity extends BaseActivity implements View.OnClickListener {
    private CommonHeadView mEdit_head;
    private Button mBtn_ok;
    private Button mBtn_quxiao;
    private InputPhoneDialog mInputPhoneDialog;
    private EditText mEt_phoneNum;
    private EditText mEtLastName;
    /**
     * Re-read from the "customerId" extra just before each update or link request, so it always
     * matches the launching intent rather than any earlier value.
     */
    private String mCustomerId;
    /**
     * Read once in initView from the "state" extra; "1" selects the add path and "2" the edit path
     * in initView, doBusiness and the save handler, and any other value makes save do nothing.
     */
    private String mState;
    /**
     * Phone number passed in by the caller, used to prefill the field on add or as the lookup key
     * for the customer query on edit; distinct from mPhoneNum, which is sent with save requests.
     */
    private String mPhone_num;
    private LinearLayout mLinear_dialog;
    private EditText mEt_content;
    private EditText mEt_relationship;
    private String mProjectId;
    private String mEmployeeId;
    /**
     * On add it is read from the phone field at save time; on edit it comes only from the query
     * reply and is sent unchanged, since the phone field is disabled.
     */
    private String mPhoneNum;
    private String mLastName;
    private String mFirstName;
    private int mUserSex;
    private RadioButton mRb_male;
    private RadioButton mRb_female;
    private RadioGroup mRg_sex;
    private RadioButton mGrade_e;
    private RadioButton mGrade_f;
    private RadioButton mGrade_g;
    /**
     * Grade letter sent with save requests, set from the checked E/F/G radio button or from the
     * query reply; when no radio is checked it keeps its earlier value, null before anything sets
     * it.
     */
    private String mIntent;
    private String mRequirements;
    /**
     * 1 shows the save text and 0 hides it; set only by the query reply, so on the add path it
     * stays at its default 0 and tapping the common-info row shows the cannot-edit toast.
     */
    private int mCanEdit;
    public RelativeLayout mRlClientCommonInfo;
    private String mBigRoleId;
    private String mSubRoleId;
    private TextView mTv_associate;
    private LinearLayout mLinear_associate;
    private TextView mTv_head_common_right_text;
    /**
     * Read-only grade label, shown with the reply's grade text in place of the three selectable
     * grade buttons when editing is not allowed.
     */
    public RadioButton mRbGrade;
    private RelativeLayout mReal_grade;
    private TextView mEtFirstName;
    private TextView mEt_require_content;

    /**
     * Recomputes the save text's clickable state after every change to the phone field.
     */
    private TextWatcher mEtPhoneTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            changeSaveBackground();
        }
    };

    /**
     * Same as the phone watcher but for the last-name field; both are needed because either field
     * going empty must disable save.
     */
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
        }
    };

    /**
     * Save counts as ready only when both phone and last name are non-empty after trimming; for
     * example a last name of "   " trims to "" and leaves save unclickable and grey (gray_9),
     * while "13" plus "Li" makes it clickable and dark (gray_3).
     */
    private void changeSaveBackground() {
        if (!TextUtils.isEmpty(mEt_phoneNum.getText().toString().trim()) && !TextUtils.isEmpty(mEtLastName.getText().toString().trim())) {
            mTv_head_common_right_text.setClickable(true);
            mTv_head_common_right_text.setTextColor(getResources().getColor(R.color.gray_3));
        } else {
            mTv_head_common_right_text.setClickable(false);
            mTv_head_common_right_text.setTextColor(getResources().getColor(R.color.gray_9));
        }
    }

    @Override
    protected int bindLayout() {
        // Layout inflated for this screen by the base class.
        return R.layout.activity_edit_layout;
    }

    @Override
    protected void initVariable() {
        // Sets up the header: back arrow and left message, title, a right-hand text labelled save
        // that starts grey, and a bottom line.
        mEdit_head = (CommonHeadView) findViewById(R.id.edit_head);
        mEdit_head.setLeftBackImageVisible(true);
        mEdit_head.setLeftMsgVisiable(true);
        mEdit_head.setTitle(getString(R.string.edit));
        mEdit_head.setRightTextViewVisible(true);
        mTv_head_common_right_text = (TextView) mEdit_head.findViewById(R.id.tv_head_common_right_text);
        mTv_head_common_right_text.setText(getString(R.string.save));
        mTv_head_common_right_text.setTextColor(getResources().getColor(R.color.gray_9));
        mEdit_head.setBottomLineVisible(true);

        //返回
        mEdit_head.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before leaving so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
            }
        });

        mTv_head_common_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add path: reads every form field at tap time; if neither sex button is checked
                // mUserSex keeps its prior value, 0 by default.
                if(mState.equals("1")) {
                    mPhoneNum = mEt_phoneNum.getText().toString();
                    mLastName = mEtLastName.getText().toString();
                    mFirstName = mEtFirstName.getText().toString();

                    if(mRb_female.isChecked()) {
                        mUserSex = 1;
                    } else if (mRb_male.isChecked()) {
                        mUserSex = 0;
                    }
                    /*根据选中的客户级别设置意向*/
                    if(mGrade_e.isChecked()) {
                        mIntent = "E";
                    } else if (mGrade_f.isChecked()) {
                        mIntent = "F";
                    } else if (mGrade_g.isChecked()) {
                        mIntent = "G";
                    }
                    mRequirements = mEt_require_content.getText().toString();
                    // The loading overlay is dismissed in both callbacks, so every reply or
                    // failure removes it.
                    LoadingView.showLoading(EditActivity.this,true);
                    // Sex is sent as text by concatenation, so 1 becomes "1" and 0 becomes "0".
                    RequestCenter.addCustomer(mEmployeeId, mProjectId,mPhoneNum, mFirstName, mLastName,mUserSex
                            + "", mIntent, mRequirements, new BaseListener() {
                                @Override
                                 public void onSuccess(Object responseObj) {
                                     super.onSuccess(responseObj);
                                     // Code 0 shows the server message and closes the screen; any
                                     // other code shows the message and leaves the form open for
                                     // another try; a null reply only dismisses the overlay.
                                     CommonVoidDataResp commonVoidDataResp = (CommonVoidDataResp) responseObj;
                                     if(commonVoidDataResp != null) {
                                         if(commonVoidDataResp.getCode() == 0) {
                                             String message = commonVoidDataResp.getMessage();
                                             UiUtil.showToast(message);
                                             finish();
                                             } else {
                                                 UiUtil.showToast(commonVoidDataResp.getMessage());
                                             }
                                         }
                                        LoadingView.dismissLoading();
                                 }

                                @Override
                                public void onFailure(Object reasonObj) {
                                    super.onFailure(reasonObj);
                                    // Network or parse failure shows a generic load-failure toast
                                    // and keeps the screen open.
                                    UiUtil.showToast(getString(R.string.failre_loading));
                                    LoadingView.dismissLoading();
                                }
                            });

                } else if (mState.equals("2")) {
                    /*修改客户信息*/
                    if(isSelectIntentGrade()) {
                        mCustomerId = getIntent().getExtras().getString("customerId");
                        mLastName = mEtLastName.getText().toString();
                        mFirstName = mEtFirstName.getText().toString();

                        /*获取需求内容*/
                        mRequirements = mEt_require_content.getText().toString();

                        if(mRb_male.isChecked()) {
                            mUserSex = 0;
                        } else if (mRb_female.isChecked()) {
                            mUserSex = 1;
                        }

                        LoadingView.showLoading(EditActivity.this,true);
                        // Argument order differs from addCustomer: requirements and intent precede
                        // phone and sex here.
                        RequestCenter.updateCustomerInfo(mEmployeeId, mCustomerId, mFirstName,
                                mLastName, mRequirements, mIntent, mPhoneNum, mUserSex + "", new BaseListener() {
                                    @Override
                                    public void onSuccess(Object responseObj) {
                                        super.onSuccess(responseObj);
                                        CommonVoidDataResp commonVoidDataResp = (CommonVoidDataResp) responseObj;
                                        // Only code 0 closes the screen; any other code keeps it
                                        // open and shows the server message.
                                        if (commonVoidDataResp != null && commonVoidDataResp.getCode() == 0) {
                                            LoadingView.dismissLoading();
                                            /*返回上一个界面*/
                                            UiUtil.showToast(commonVoidDataResp.getMessage());
                                            finish();
                                        } else {
                                            LoadingView.dismissLoading();
                                            UiUtil.showToast(commonVoidDataResp.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object reasonObj) {
                                        super.onFailure(reasonObj);
                                        LoadingView.dismissLoading();
                                            UiUtil.showToast(getString(R.string.failre_loading));
                                    }
                                });
                    }
                }
            }
        });

        // The caller may pass the previous screen's title; it is shown next to the back arrow, and
        // a missing bundle leaves the left message unset.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            String titleLeft = bundle.getString("title_left_text");
            mEdit_head.setLeftMsg(titleLeft);
        }
    }

    /**
     * Copies the checked grade button into mIntent and accepts only "E", "F" or "G"; if no button
     * is checked, the value already in mIntent decides, e.g. null gives the please-select toast
     * and false, while a reply grade of "F" passes.
     */
    private boolean isSelectIntentGrade() {
        boolean isCorrect = true ;

        /*根据选中的客户级别设置意向*/
        if (mGrade_e.isChecked()) {
            mIntent = "E";
        } else if (mGrade_f.isChecked()) {
            mIntent = "F";
        } else if (mGrade_g.isChecked()) {
            mIntent = "G";
        }

        if("E".equals(mIntent) || "F".equals(mIntent) || "G".equals(mIntent)) {
            isCorrect = true;
        } else {
            UiUtil.showToast(getString(R.string.please_select_grade));
            isCorrect = false;
        }

        return isCorrect;
    }

    @Override
    protected void initView() {
        mRlClientCommonInfo = (RelativeLayout) findViewById(R.id.rl_client_common_info);
        mReal_grade = (RelativeLayout) findViewById(R.id.real_grade);

        // State and phone come from the launching intent; project, employee and role ids come from
        // shared preferences and are sent with every request below.
        mState = getIntent().getExtras().getString("state");
        mPhone_num = getIntent().getExtras().getString("phoneNum");
        mProjectId = MainSharedPref.getProjectId();
        mEmployeeId = MainSharedPref.getEmployeeId();
        mBigRoleId = MainSharedPref.getBigRoleId();
        mSubRoleId = MainSharedPref.getSubRoleId();

        mTv_associate = (TextView) findViewById(R.id.tv_associate);
        mLinear_associate = (LinearLayout) findViewById(R.id.linear_associate);
        mEt_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
        mEtLastName = (EditText) findViewById(R.id.et_last_name);
        mEtFirstName = (TextView) findViewById(R.id.et_first_name);

        /*用户性别*/
        mRg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        mRb_male = (RadioButton) findViewById(R.id.rb_male);
        mRb_female = (RadioButton) findViewById(R.id.rb_female);

        /*判断客户级别是否可编辑- 1可以编辑 默认的 0不可编辑*/
        mRbGrade = (RadioButton) findViewById(R.id.grade);
        mGrade_e = (RadioButton) findViewById(R.id.grade_e);
        mGrade_f = (RadioButton) findViewById(R.id.grade_f);
        mGrade_g = (RadioButton) findViewById(R.id.grade_g);

        mEt_require_content = (TextView) findViewById(R.id.et_require_content);
        /*编辑已有客户时锁定输入*/
        if(mState.equals("2")){
            mEt_phoneNum.setEnabled(false);
            mEtLastName.setEnabled(false);
            mEtFirstName.setEnabled(false);
            mEt_require_content.setEnabled(false);
            mRb_female.setEnabled(false);
            mRb_male.setEnabled(false);
        }

    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        // Add path shows the caller's phone number in a locked field; edit path starts the
        // customer query with a fixed "1" argument and waits for mQueryCustomerInfoNetListener to
        // fill the form.
        if(mState.equals("1")) {
            mEt_phoneNum.setText(mPhone_num);
            mEt_phoneNum.setEnabled(false);
        } else if(mState.equals("2")) {
            /*查询客户基本信息*/
            LoadingView.showLoading(this,true);
            RequestCenter.queryCustomerInfo(mPhone_num, mProjectId, mEmployeeId, "1", mQueryCustomerInfoNetListener);
        }
    }

    /**
     * Handles the customer query: on code 0 with data it fills the form, derives mCanEdit, and
     * sets up the grade and requirement views; a non-zero code only shows the server message, and
     * a null reply or null data changes nothing.
     */
    private BaseListener mQueryCustomerInfoNetListener = new BaseListener(){
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            QueryCustomerInfoResp queryCustomerInfoResp = (QueryCustomerInfoResp) responseObj;
            if (queryCustomerInfoResp != null && queryCustomerInfoResp.getData() != null) {
                if (queryCustomerInfoResp.getCode() == 0) {
                    mPhoneNum = queryCustomerInfoResp.getData().getPhoneNum();
                    mFirstName = queryCustomerInfoResp.getData().getFirstName();
                    mLastName = queryCustomerInfoResp.getData().getLastName();
                    mUserSex = queryCustomerInfoResp.getData().getUserSex();

                    mEt_phoneNum.setText(mPhoneNum);
                    mEtLastName.setText(mLastName);
                    mEtFirstName.setText(mFirstName);
                    // The matching sex button is checked and the other is hidden, so only the
                    // stored sex stays visible; a value other than 0 or 1 leaves both buttons as
                    // they were.
                    if(mUserSex == 0) {
                        mRb_male.setChecked(true);
                        mRb_female.setVisibility(View.GONE);
                    } else if (1 == mUserSex) {
                        mRb_female.setChecked(true);
                        mRb_male.setVisibility(View.GONE);
                    }
                    /*锁定编辑框*/
                    mEtLastName.setEnabled(false);
                    mEtFirstName.setEnabled(false);
                    mEt_require_content.setEnabled(false);

                    /*canEdit—0时候没有编辑按钮，1有编辑按钮*/
                    mCanEdit = queryCustomerInfoResp.getData().getCanEdit();
                    /**
                     * 如果角色标识=4，且客户级别为E级，屏蔽掉编辑按钮
                     * */
                    if (TextUtils.equals(MainSharedPref.getSubRoleId(),"4") && TextUtils.equals(queryCustomerInfoResp.getData().getIntent(),getString(R.string.E
                    ))){
                        mCanEdit = 0;
                    }

                    /*隐藏保存按钮*/
                    if(mCanEdit == 0) {
                        mTv_head_common_right_text.setVisibility(View.GONE);
                    } else if (1 == mCanEdit) {
                        mTv_head_common_right_text.setVisibility(View.VISIBLE);
                    }
                    // Stored after the read-only decision so that isSelectIntentGrade can fall
                    // back on the reply's grade.
                    mIntent = queryCustomerInfoResp.getData().getIntent();
                    // Read-only mode swaps the three grade buttons for a single label showing the
                    // reply's grade; an empty last name is replaced by four spaces, which the save
                    // watcher still treats as empty.
                    if(mCanEdit == 0){
                        if(TextUtils.isEmpty(mLastName)){
                            mEtLastName.setText("    ");
                        }
                        mGrade_e.setVisibility(View.GONE);
                        mGrade_f.setVisibility(View.GONE);
                        mGrade_g.setVisibility(View.GONE);
                        mRbGrade.setVisibility(View.VISIBLE);
                        mRbGrade.setText(mIntent);
                    }else if (1 == mCanEdit){
                        /*客户级别进行判断是E/F/G*/
                        mGrade_e.setChecked(false);
                        mGrade_f.setChecked(false);
                        mGrade_g.setChecked(false);

                        if(TextUtils.equals(mIntent,getString(R.string.intent_E))) {
                            mGrade_e.setChecked(true);
                        } else if (TextUtils.equals(mIntent, getString(R.string.intent_F))) {
                            mGrade_f.setChecked(true);
                        } else if (TextUtils.equals(mIntent, getString(R.string.intent_G))) {
                            mGrade_g.setChecked(true);
                        }
                    }

                    // A null or empty requirement shows the no-requirements placeholder text and
                    // leaves mRequirements unchanged.
                    if(queryCustomerInfoResp.getData().getRequirements() != null && !"".equals(queryCustomerInfoResp.getData().getRequirements())) {
                        mRequirements = queryCustomerInfoResp.getData().getRequirements();
                        mEt_require_content.setText(mRequirements);
                    }else {
                        mEt_require_content.setText(getString(R.string.no_require__content));
                    }
                } else {
                    UiUtil.showToast(queryCustomerInfoResp.getMessage());
                }
            }
            // Dismissed on every successful callback, whatever the reply code.
            LoadingView.dismissLoading();
        }

        // Query failures only remove the overlay; unlike the save failures, no toast is shown.
        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            LoadingView.dismissLoading();
        }
    };

    @Override
    protected void initListener() {
        // Wires the link-customer row, the two save-state watchers and the common-info row, all
        // handled by onClick below except the watchers.
        mLinear_associate.setOnClickListener(this);
        /*保存按钮添加不同颜色背景*/
        mEt_phoneNum.addTextChangedListener(mEtPhoneTextChangedListener);
        mEtLastName.addTextChangedListener(mEtLastNameListener);
        /*客户级别的操作*/
        mRlClientCommonInfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*获取关联客户*/
            case R.id.linear_associate:

                /*判断大角色标识是否是5，如果是，弹出关联客户填写界面*/
                if (mBigRoleId.equals("5")) {
                    // The dialog's buttons report back here; btn_ok reads the phone and
                    // relationship fields captured below after show().
                    mInputPhoneDialog = new InputPhoneDialog(this, R.style.mydialog11, new InputPhoneDialog.LeaveMyDialogListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_ok:
                                    mCustomerId = getIntent().getExtras().getString("customerId");
                                    String relation_ship = mEt_relationship.getText().toString();
                                    // Final so the async callback can pass it on to the
                                    // new-customer screen.
                                    final String content = mEt_content.getText().toString();
                                    // The request is sent only if the regex utility accepts the
                                    // phone text; the dialog is closed either way, so a rejected
                                    // number means reopening it.
                                    if (RegexUtil.checkPhoneNumAndOtherInfo(R.string.empty_phone_num_hint, content)) {
                                        LoadingView.showLoading(EditActivity.this, true);//显示loading图标
                                        RequestCenter.linkCustomer(mEmployeeId, mProjectId, mCustomerId, content, relation_ship, new BaseListener() {
                                            @Override
                                            public void onSuccess(Object responseObj) {
                                                super.onSuccess(responseObj);
                                                CommonVoidDataResp commonVoidDataResp = (CommonVoidDataResp) responseObj;
                                                // Codes 0 and 1 both show the server message in a
                                                // dialog; code 2 means the number has no customer,
                                                // handled by sub-role; other codes only dismiss the
                                                // overlay.
                                                if (commonVoidDataResp.getCode() == 0 || commonVoidDataResp.getCode() == 1) {
                                                    String message = commonVoidDataResp.getMessage();
                                                    CommonDialog commonDialog = new CommonDialog(EditActivity.this, R.style.mydialog11, message);
                                                    commonDialog.show();

                                                } else if (commonVoidDataResp.getCode() == 2) {
                                                    //子角色标识为1、2或4时去录入新客页面
                                                    if (mSubRoleId.equals("1") || mSubRoleId.equals("2") || mSubRoleId.equals("4")) {
                                                        /*去到录入新客页面*/
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("phone", content);
                                                        bundle.putString("title_left_text", getString(R.string.edit));
                                                        bundle.putString("type", "2");
                                                        startActivity(CustomerInputActivity.class, bundle);
                                                    } else {
                                                        /*提示还未录入客户信息*/
                                                        UiUtil.showToast(getString(R.string.customer_not_exist));
                                                    }

                                                }
                                                LoadingView.dismissLoading();
                                            }

                                            @Override
                                            public void onFailure(Object reasonObj) {
                                                super.onFailure(reasonObj);
                                                LoadingView.dismissLoading();
                                            }
                                        });
                                    }
                                    // Clearing the reference after dismiss lets the next tap build
                                    // a fresh dialog.
                                    mInputPhoneDialog.dismiss();
                                    mInputPhoneDialog = null;
                                    break;

                                case R.id.btn_quxiao:
                                    mInputPhoneDialog.dismiss();
                                    mInputPhoneDialog = null;

                                    break;
                                default:
                                    break;
                            }

                            // Runs after either button so the keyboard opened by the dialog's
                            // inputs closes with it.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if(imm != null) {
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            }
                        }
                    });
                    mInputPhoneDialog.show();
                    // Button and input references are taken from the shown dialog; the btn_ok
                    // handler depends on mEt_content and mEt_relationship being set here.
                    mBtn_ok = (Button) mInputPhoneDialog.findViewById(R.id.btn_ok);
                    mEt_content = (EditText) mInputPhoneDialog.findViewById(R.id.et_content);
                    mEt_relationship = (EditText) mInputPhoneDialog.findViewById(R.id.et_relationship);
                    mBtn_ok.setText(getString(R.string.confirm));

                    mBtn_quxiao = (Button) mInputPhoneDialog.findViewById(R.id.btn_quxiao);
                    mBtn_quxiao.setText(getString(R.string.cancel));
                }

                break;

            case R.id.rl_client_common_info:
                // Only explains why the row does nothing when editing is not allowed; with
                // mCanEdit 1 the tap has no effect.
                if(mCanEdit == 0) {
                    UiUtil.showToast(getString(R.string.you_can_not_edit_now));
                 }
                break;
            default:
                break;
        }
    }
}
