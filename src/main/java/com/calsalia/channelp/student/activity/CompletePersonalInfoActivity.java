/*
 * Collects the remaining profile details a student must supply. It loads the current record from
 * the server, or falls back to locally saved join-up data, and the user types college and major
 * and picks ID and bank card details on separate screens. Those details arrive through EventBus
 * events that fill the numbers and photo paths held in fields. Every change re-evaluates whether
 * the header's Submit text is enabled. Submitting compresses the four photos on a background
 * thread and uploads everything; success shows a dialog leading back to login.
 */
package com.calsalia.channelp.student.activity;

import android.app.AlertDialog;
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
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.commonlib.adutil.ActivityManager;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.CommonVoidDataResp;
import com.calsalia.channelp.common.network.http.response.MineInfoResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.PicRotateCompressUtils;
import com.calsalia.channelp.common.util.ReservedSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.CommonItemView;
import com.calsalia.channelp.common.view.widget.SingleOperationDesDialog;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.student.bean.SelectBankCardFinishEvent;
import com.calsalia.channelp.student.bean.SelectIdFinishEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 补充信息
 */

public class CompletePersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    public CommonHeadView mHeaderView;
    public TextView mTvTitleRight;
    public String mAttendSchoolYear;
    public InputMethodManager mImm;

    public TextView mTvName;
    private TextView mTvSex;
    private TextView mTvSchool;
    private TextView mTvAttendSchoolYear;
    private TextView mTvCity;

    private CommonItemView mItemUploadId;
    private CommonItemView mItemUploadBankCard;
    private TextView mTvUploadId;
    private TextView mTvUploadBankCard;
    private String mIdCardNum;
    private String mBankCardNum;
    private String mPassword;
    private String mIdCardFrontPhotoPath;
    private String mIdCardBackPhotoPath;
    private String mStudentCardPhotoPath;
    private String mBankCardPhotoPath;

    public EditText mEtInputCollege;
    public EditText mEtInputMajor;

    /**
     * Handles the submit response. Code 0 opens the completion dialog, any other code toasts the
     * server message, and a null response does neither. In every path, failure included, the
     * loading view shown by submitPersonalInfo is dismissed.
     */
    private BaseListener mCompletePersonalInfoNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);

            CommonVoidDataResp commonVoidDataResp = (CommonVoidDataResp) responseObj;
            if (commonVoidDataResp != null) {
                if (commonVoidDataResp.getCode() == 0) {
                    mCompleteFillInMaterialDialog.showDialog();
                } else {
                    UiUtil.showToast(commonVoidDataResp.getMessage());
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
     * Fills the form from the server profile. A non-zero code, a null response or a network
     * failure all fall back to echoPersonalInfo, which reads the locally stored join-up data
     * instead.
     */
    private BaseListener mGetPersonalInfoNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            MineInfoResp mineInfoResp = (MineInfoResp) responseObj;
            if (mineInfoResp != null && mineInfoResp.getCode() == 0) {
                //name
                mTvName.setText(mineInfoResp.getData().getEmployeeName());

                //sex
                if (TextUtils.equals(mineInfoResp.getData().getUserSex(), "0")) {
                    mTvSex.setText(R.string.male);
                } else if (TextUtils.equals(mineInfoResp.getData().getUserSex(), "1")) {
                    mTvSex.setText(R.string.female);
                }

                //school
                mTvSchool.setText(mineInfoResp.getData().getSchool().getSchoolName());

                //entrance date
                mAttendSchoolYear = mineInfoResp.getData().getEntranceDate();
                // The year is kept in mAttendSchoolYear and also displayed with the year suffix
                // resource appended.
                mTvAttendSchoolYear.setText(mAttendSchoolYear + getString(R.string.year));
                mTvCity.setText(ReservedSharedPref.getCityName());

                //college
                if (TextUtils.isEmpty(mineInfoResp.getData().getCollege())) {
                    mEtInputCollege.setText(MainSharedPref.getCompleteInfoCollege());
                } else {
                    mEtInputCollege.setText(mineInfoResp.getData().getCollege());
                }

                //major
                if (TextUtils.isEmpty(mineInfoResp.getData().getMajor())) {
                    mEtInputMajor.setText(MainSharedPref.getCompleteInfoMajor());
                } else {
                    mEtInputMajor.setText(mineInfoResp.getData().getMajor());
                }

                //身份证
                if (!TextUtils.isEmpty(mineInfoResp.getData().getIdCard())) {
                    mIdCardNum = mineInfoResp.getData().getIdCard();
                    mTvUploadId.setText(mIdCardNum.replaceAll(mReplaceNumToStarRegexStr, "*"));
                }

                //银行卡
                if (!TextUtils.isEmpty(mineInfoResp.getData().getBankCard())) {
                    mBankCardNum = mineInfoResp.getData().getBankCard();
                    mTvUploadBankCard.setText(mBankCardNum.replaceAll(mReplaceNumToStarRegexStr, "*"));
                }

                // Runs after every field is set, so the Submit state reflects the loaded values.
                changeTitleRightBackground();
            } else {
                echoPersonalInfo();
            }
            LoadingView.dismissLoading();
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            echoPersonalInfo();
            LoadingView.dismissLoading();
        }
    };

    /**
     * Built once in initVariable and dismissed in onDestroy.
     */
    SingleOperationDesDialog mCompleteFillInMaterialDialog;

    /**
     * The pattern matches each digit that has four digits directly before it and four directly
     * after it. For 6222021234567890 the eight middle digits match, giving 6222********7890. A run
     * of fewer than nine digits has no match and is shown unchanged.
     */
    private String mReplaceNumToStarRegexStr;

    @Override
    protected int bindLayout() {
        return R.layout.activity_complete_personal_info_layout;
    }

    @Override
    protected void initVariable() {
        // Single-button dialog, shown only after a successful submit. Its confirm action leaves
        // this whole flow rather than returning to the form.
        mCompleteFillInMaterialDialog = new SingleOperationDesDialog(this, getString(R.string.completed_fill_in_material), getString(R.string.confirm), new SingleOperationDesDialog.OnDialogOperationClickListener() {
            @Override
            public void onOperationClick(AlertDialog dialog) {
                // The login screen is started before ActivityManager finishes all activities, and local
                // history is cleared after a successful submission.
                startActivity(LoginVideoActivity.class, null);
                MainSharedPref.clearLocalHistory();
                ActivityManager.getInstance().finishAllActivity();
            }
        });

        //只显示前四位和后四位，中间的数字替换为*
        mReplaceNumToStarRegexStr = "(?<=\\d{4})\\d(?=\\d{4})";

        //注册订阅
        EventBus.getDefault().register(this);
        // Used by the header back action and onClick to close the soft keyboard. Both skip that
        // step when the service is null.
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mHeaderView = (CommonHeadView) findViewById(R.id.header_complete_personal_info);
        mHeaderView.setLeftBackImageVisible(true);
        // Header back hides the keyboard, saves the college and major draft, then finishes, the
        // same save-and-finish as the hardware back key in onKeyDown.
        mHeaderView.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mImm != null) {
                    mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                saveCompleteInfoInLocal();
                finish();
            }
        });
        mHeaderView.setTitleText(getResources().getString(R.string.complete_personal_info));
        mHeaderView.setRightTextViewVisible(true);

        // The right-hand text view inside the header is found by its id within the header and is
        // used as the Submit button.
        mTvTitleRight = (TextView) mHeaderView.findViewById(R.id.tv_head_common_right_text);
        mTvTitleRight.setText(getString(R.string.submit));
        //点击提交
        mTvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCompleteInfoInLocal();
                submitPersonalInfo();
            }
        });
        // Only this line and changeTitleRightBackground change the button's clickability, so later
        // state always comes from that method.
        mTvTitleRight.setClickable(false);//默认为创建时为灰色而且不可点击型

        mHeaderView.setBottomLineVisible(true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String titleLeft = bundle.getString("title_left_text");
            mHeaderView.setLeftMsg(titleLeft);
        }

    }

    @Override
    protected void initView() {
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvSchool = (TextView) findViewById(R.id.tv_school);
        mTvAttendSchoolYear = (TextView) findViewById(R.id.tv_attend_school_year);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mItemUploadId = (CommonItemView) findViewById(R.id.item_upload_id);
        mItemUploadBankCard = (CommonItemView) findViewById(R.id.item_upload_bank_card);
        mEtInputCollege = (EditText) findViewById(R.id.et_college);
        mEtInputMajor = (EditText) findViewById(R.id.et_major);

        mTvUploadId = (TextView) mItemUploadId.findViewById(R.id.tv_right);
        mTvUploadBankCard = (TextView) mItemUploadBankCard.findViewById(R.id.tv_right);

        // Restores any saved draft at once, so the fields show it while the profile request runs.
        // The server response may overwrite these values.
        if (!TextUtils.isEmpty(MainSharedPref.getCompleteInfoCollege())) {
            mEtInputCollege.setText(MainSharedPref.getCompleteInfoCollege());
        }
        if (!TextUtils.isEmpty(MainSharedPref.getCompleteInfoMajor())) {
            mEtInputMajor.setText(MainSharedPref.getCompleteInfoMajor());
        }

        // Each field rejects any insertion containing a character outside letters, digits,
        // underscore and CJK ideographs, and caps its length at 20 characters.
        mEtInputCollege.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(20)});
        mEtInputMajor.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(20)});

    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        // mGetPersonalInfoNetListener dismisses this loading view on both success and failure.
        LoadingView.showLoading(this, true);
        RequestCenter.studentGetPersonInfo(MainSharedPref.getEmployeeId(), RequestCenter.GetPersonalInfoSource.COMPLETE_PERSONAL_INFO, mGetPersonalInfoNetListener);
    }

    @Override
    protected void initListener() {
        mItemUploadId.setOnClickListener(this);
        mItemUploadBankCard.setOnClickListener(this);
        // Every completed edit in college or major re-runs changeTitleRightBackground through
        // these watchers.
        mEtInputCollege.addTextChangedListener(mEtInputCollegeTextChangedListener);
        mEtInputMajor.addTextChangedListener(mEtInputMajorTextChangedListener);
    }

    /**
     * 点击事件
     *
     * @param v 具体的控件
     */
    @Override
    public void onClick(View v) {
        // Any click first hides the keyboard. The current values are then passed to the chosen
        // screen; fields that were never set go in as null extras.
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        Bundle bundle = new Bundle();
        bundle.putString("title_left_text", getString(R.string.complete_personal_info));

        switch (v.getId()) {
            case R.id.item_upload_id:
                // The ID number, both ID photo paths and the student card photo path go to the ID
                // screen.
                bundle.putString("upload_id_num", mIdCardNum);
                bundle.putString("upload_id_front_image", mIdCardFrontPhotoPath);
                bundle.putString("upload_id_back_image", mIdCardBackPhotoPath);
                bundle.putString("upload_student_image", mStudentCardPhotoPath);

                startActivity(UploadIdAndStudentCardInfoActivity.class, bundle);
                break;
            case R.id.item_upload_bank_card:
                // The bank card number and its photo path go to the bank card screen.
                bundle.putString("upload_bank_num", mBankCardNum);
                bundle.putString("upload_bank_image", mBankCardPhotoPath);

                startActivity(UploadBankCardActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 回显个人信息
     */
    private void echoPersonalInfo() {
        // Fallback when the server profile is unavailable: name, sex, school and year come from
        // the join-up preferences. A sex index of 0 shows male and any other index shows female.
        // An empty year leaves that view as it was.
        mTvName.setText(MainSharedPref.getJoinUsName());

        mTvSex.setText(MainSharedPref.getJoinUsSexIndex() == 0 ? getString(R.string.male) : getString(R.string.female));

        mTvSchool.setText(MainSharedPref.getJoinUsSchool());

        if (!TextUtils.isEmpty(MainSharedPref.getJoinUsAttendSchoolYear())) {
            mTvAttendSchoolYear.setText(MainSharedPref.getJoinUsAttendSchoolYear() + getString(R.string.year));
        }

        mTvCity.setText(ReservedSharedPref.getCityName());
        changeTitleRightBackground();
    }

    /**
     * 提交本人其他信息
     */
    private void submitPersonalInfo() {
        // Repeats the checks that gate the Submit button, then also requires all four photo paths,
        // which the button state does not consider. A profile loaded from the server sets both
        // numbers but no paths, so the user must still pick the photos before submitting.
        String college = mEtInputCollege.getText().toString().trim();
        String major = mEtInputMajor.getText().toString().trim();
        if (TextUtils.isEmpty(college)
                || TextUtils.isEmpty(major)
                || TextUtils.equals(getResources().getString(R.string.click_to_upload), mTvUploadId.getText().toString().trim())
                || TextUtils.equals(getResources().getString(R.string.click_to_upload), mTvUploadBankCard.getText().toString().trim())) {
            //没有完成所有的输入
            UiUtil.showToast(R.string.please_complete);
        } else {
            if (mIdCardFrontPhotoPath == null || mIdCardBackPhotoPath == null || mStudentCardPhotoPath == null
                    || mBankCardPhotoPath == null) {
                //没有选择完所有照片
                UiUtil.showToast(getString(R.string.please_select_pic));
                return;
            }
            LoadingView.showLoading(CompletePersonalInfoActivity.this, true);
            // The loading view stays up while mCompressUploadRunnable compresses and uploads,
            // until the submit listener, or the runnable on an exception, dismisses it.
            UiUtil.runInThread(mCompressUploadRunnable);
        }
    }

    /**
     * Accepts an insertion only if every character is an ASCII letter, digit, underscore or a CJK
     * ideograph in U+4E00 to U+9FA5. Otherwise it toasts and returns an empty string, which drops
     * the whole inserted chunk, while null keeps the source as typed. Typing "ab" passes; pasting
     * "a b" is rejected entirely because of the space.
     */
    InputFilter inputFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                UiUtil.showToast("不能输入非法字符");
                return "";
            } else {
                return null;
            }
        }
    };

    /**
     * @param event {@link SelectIdFinishEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectIdEvent(SelectIdFinishEvent event) {
        // Delivered on the main thread, so views are updated directly. Replaces the ID number and
        // all three photo paths together, masks the number for display and switches its text
        // colour.
        mIdCardNum = event.idCardNum;
        mIdCardFrontPhotoPath = event.idCardFrontPhotoPath;
        mIdCardBackPhotoPath = event.idCardBackPhotoPath;
        mStudentCardPhotoPath = event.studentCardPhotoPath;

        mTvUploadId.setText(mIdCardNum.replaceAll(mReplaceNumToStarRegexStr, "*"));
        mTvUploadId.setTextColor(getResources().getColor(R.color.gray_3));
        changeTitleRightBackground();
    }

    /**
     * @param event {@link SelectBankCardFinishEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectBankCardEvent(SelectBankCardFinishEvent event) {
        // Also stores the password from the event, which is passed on only with the upload request
        // in mCompressUploadRunnable.
        mBankCardNum = event.bankCardNum;
        mBankCardPhotoPath = event.bankCardPhotoPath;
        mPassword = event.password;

        mTvUploadBankCard.setText(mBankCardNum.replaceAll(mReplaceNumToStarRegexStr, "*"));
        mTvUploadBankCard.setTextColor(getResources().getColor(R.color.gray_3));
        changeTitleRightBackground();
    }

    private void changeTitleRightBackground() {
        // Submit is enabled only when college and major are non-blank after trimming and neither
        // upload item still reads click_to_upload. Photo paths are not checked here.
        if (TextUtils.isEmpty(mEtInputCollege.getText().toString().trim())
                || TextUtils.isEmpty(mEtInputMajor.getText().toString().trim())
                || TextUtils.equals(getResources().getString(R.string.click_to_upload), mTvUploadId.getText().toString().trim())
                || TextUtils.equals(getResources().getString(R.string.click_to_upload), mTvUploadBankCard.getText().toString().trim())) {
            mTvTitleRight.setClickable(false);
            mTvTitleRight.setTextColor(getResources().getColor(R.color.gray_9));
        } else {
            mTvTitleRight.setClickable(true);
            mTvTitleRight.setTextColor(getResources().getColor(R.color.gray_3));
        }
    }

    /**
     * 毕业院校
     */
    private TextWatcher mEtInputCollegeTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after the edit is applied, so the check sees the final text.
            changeTitleRightBackground();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: the draft is saved and the activity finishes, so super.onKeyDown
        // never sees that key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveCompleteInfoInLocal();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void saveCompleteInfoInLocal() {
        // Stores trimmed text, so whitespace-only input is saved as empty and initView then skips
        // restoring it.
        MainSharedPref.setCompleteInfoCollege(mEtInputCollege.getText().toString().trim());
        MainSharedPref.setCompleteInfoMajor(mEtInputMajor.getText().toString().trim());
    }

    /**
     * 专业
     */
    private TextWatcher mEtInputMajorTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            changeTitleRightBackground();
        }
    };

    /**
     * These buffers are reused by each run, which clears them first so repeated submits do not
     * pile up old entries.
     */
    private List<String> mImagePathList = new ArrayList<>();
    private List<File> mImageFileList = new ArrayList<>();
    private Runnable mCompressUploadRunnable = new Runnable() {
        @Override
        public void run() {
            //清除上次提交留下的图片
            mImagePathList.clear();
            mImageFileList.clear();

            //添加图片
            mImagePathList.add(mIdCardFrontPhotoPath);
            mImagePathList.add(mIdCardBackPhotoPath);
            mImagePathList.add(mStudentCardPhotoPath);
            mImagePathList.add(mBankCardPhotoPath);

            //图片压缩的操作
            for (int i = 0; i < mImagePathList.size(); i++) {
                // Each path is compressed by PicRotateCompressUtils.getSmallPicFile, and the file
                // list stays index-aligned with the path list.
                mImageFileList.add(PicRotateCompressUtils.getSmallPicFile(mImagePathList.get(i)));
            }

            try {
                RequestCenter.studentCompletePersonalMsg(mEtInputCollege.getText().toString().trim(),
                        mEtInputMajor.getText().toString().trim(),
                        mIdCardNum,
                        mImageFileList.get(0),
                        mImageFileList.get(1),
                        mImageFileList.get(2),
                        mBankCardNum,
                        mImageFileList.get(3),
                        mPassword, mCompletePersonalInfoNetListener);
            } catch (Exception e) {
                // Any exception while building or sending the request shows a generic error toast
                // and closes the loading view, since no listener callback will.
                UiUtil.showToast(getString(R.string.info_error));
                LoadingView.dismissLoading();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the activity goes away. The unregister balances the
        // register call in initVariable, so no further events reach this instance.
        if (mCompleteFillInMaterialDialog != null) {
            mCompleteFillInMaterialDialog.dismissDialog();
        }

        //注销EventBus
        EventBus.getDefault().unregister(this);
    }
}
