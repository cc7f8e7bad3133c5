/*
 * Shows a student's personal details fetched from the server and lets some of them be edited and
 * resubmitted, depending on the trainee status passed in the launching Intent. initVariable reads
 * that status and wires the header's edit/save toggle, initView binds and locks the fields, and
 * doBusiness builds the entrance-year list and starts the fetch whose callback fills the shared
 * name, sex, school, city and year fields. Pressing edit calls setEditOrNot to unlock what the
 * status allows; pressing save calls saveOperate, which either finishes or submits through
 * saveEditInfo when isEdit is set. School choices arrive as EventBus events and year choices from
 * YearShowPop, both overwriting the same fields the submit sends.
 */
package com.calsalia.channelp.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.constant.Constant;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.CommonVoidDataResp;
import com.calsalia.channelp.common.network.http.response.MineInfoResp;
import com.calsalia.channelp.common.network.http.response.SchoolListResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.CommonItemView;
import com.calsalia.channelp.common.view.widget.YearShowPop;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentPersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private CommonHeadView mPerson_head;
    private CommonItemView mItem_name;
    private EditText mEt_name;
    /**
     * 学校名称
     */
    private TextView mTv_schoolName;
    private CommonItemView mItem_school;
    /**
     * 入学年份
     */
    private CommonItemView item_attent_school_year;
    private TextView mTvAttentSchoolYear;
    /**
     * 实习城市
     */
    private TextView mTvPracticeCity;
    private Intent mIntent;
    /**
     * 头部右侧文字控件
     */
    private TextView mTv_head_common_right_text;
    /**
     * 头部右侧按钮文字内容
     */
    private String mRight_text;
    /**
     * 学员状态,由跳转时传入的traineeStatus决定界面是否可编辑。
     */
    private int mTraineeStatus;
    /**
     * 性别男女按钮,只会显示其中一个,另外一个隐藏。
     */
    private RadioButton mRbMale, mRbFemale;
    private RadioGroup rg_sex;
    /**
     * 入学年份的pop
     */
    private YearShowPop mYearShowPop;
    /**
     * Filled once in doBusiness from the current year down to 2000, newest first; the year popup
     * reports a position that indexes straight into this list.
     */
    private List<String> yearList = new ArrayList<>();
    /**
     * These hold the values loaded by getPersonInfo and later replaced by the user's choices;
     * saveOperate submits the codes, while the names only feed the text views.
     */
    private String mEntranceDate;
    private String mEmployeeName;
    private String mCity_code;
    private String mSchool_code;
    private String mSchoolName;
    private String mCityName;
    /**
     * "0" means male and "1" female throughout; any other value, including null, hides both sex
     * buttons.
     */
    private String mUserSex;
    public InputMethodManager mImm;
    /**
     * 学校或入学年份(驳回时还有姓名、性别)发生改变时为true,保存时才调用接口
     */
    private boolean isEdit = false;

    @Override
    protected int bindLayout() {
        return R.layout.activity_student_person_info_layout;
    }

    @Override
    protected void initVariable() {
        // Registration is needed for onEvent to receive school selections and is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final Bundle bundle = getIntent().getExtras();
        String title_left_text = "";
        // Without extras the status stays 0, which matches none of the status branches, so the
        // header button keeps its default visibility and setEditOrNot and saveOperate do nothing.
        if (bundle != null) {
            title_left_text = bundle.getString("title_left_text");
            mTraineeStatus = bundle.getInt("traineeStatus");
        }
        mPerson_head = findViewById(R.id.person_head);
        mPerson_head.setLeftMsg(title_left_text);
        mPerson_head.setLeftBackImageVisible(true);
        mPerson_head.setTitle(R.string.person_info);
        mPerson_head.setBottomLineVisible(true);
        mTv_head_common_right_text = mPerson_head.findViewById(R.id.tv_head_common_right_text);
        //traineeStatus:1:待签约2:已签约3:已提交4:待领取5:已领取6:驳回7:退回8:拒绝
        if (mTraineeStatus == 2 || mTraineeStatus == 3 || mTraineeStatus == 4 || mTraineeStatus == 5 || mTraineeStatus == 7 || mTraineeStatus == 8) {
            mPerson_head.setRightTextViewVisible(false);
        } else if (mTraineeStatus == 1 || mTraineeStatus == 6) {
            mPerson_head.setRightTextViewVisible(true);
        }
        mTv_head_common_right_text.setText(getString(R.string.edit));
        mRight_text = mPerson_head.getRightTextView().getText().toString();
        mPerson_head.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                if (mImm != null) {
                    mImm.hideSoftInputFromWindow(StudentPersonInfoActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                }
                StudentPersonInfoActivity.this.finish();
            }
        });
        //点击编辑后,按状态切换可编辑项。
        mPerson_head.setRightLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击保存,
                if (StudentPersonInfoActivity.this.getResources().getString(R.string.save).equals
                        (mTv_head_common_right_text.getText().toString())) {
                    mTv_head_common_right_text.setText(R.string.edit);
                    //点了保存后,就不可以编辑了。
                    setState(false, getResources().getColor(R.color.gray_9b));
                    saveOperate();
                } else if (StudentPersonInfoActivity.this.getResources().getString(R.string.edit).equals
                        (mTv_head_common_right_text.getText().toString())) {
                    //点击编辑,
                    mTv_head_common_right_text.setText(R.string.save);
                    setEditOrNot();
                }
            }
        });
    }

    /**
     * 点击保存后,就不可以编辑了。
     * 保存时,如果没有做任何修改和编辑,点击保存后,不用执行保存的逻辑。
     */
    public void saveOperate() {
        //待签约,能编辑学校名称和入学年。
        // 3:已提交 跟待领取一样布局
        //4:待领取,不能编辑界面文字都是灰色。
        //5: 已领取,同上
        if (1 == mTraineeStatus) {
            //待签约
            if (mRbFemale.isChecked()) {
                mRbMale.setVisibility(View.GONE);
            } else if (mRbMale.isChecked()) {
                mRbFemale.setVisibility(View.GONE);
            }
            mTv_schoolName.getText().toString();
            // The year is read back from the text view, which the popup and the fetch both write
            // to.
            mEntranceDate = mTvAttentSchoolYear.getText().toString();
            if (isEdit) {
                saveEditInfo(mEmployeeName, mUserSex, mSchool_code, mEntranceDate, mCity_code, "");
            } else {
                StudentPersonInfoActivity.this.finish();
            }
        } else if (2 == mTraineeStatus || 3 == mTraineeStatus || 4 == mTraineeStatus || 5 == mTraineeStatus) {
            //已签约, 此时默认已选择了性别,学校,时长后不可再修改
            //已提交 待领取 已领取 此时同样的布局,都已选择了性别,学校,时长后不可再修改
            if (mRbFemale.isChecked()) {
                mRbMale.setVisibility(View.GONE);
            } else if (mRbMale.isChecked()) {
                mRbFemale.setVisibility(View.GONE);
            }
            setState(false, getResources().getColor(R.color.gray_9));
            StudentPersonInfoActivity.this.finish();
        } else if (6 == mTraineeStatus) {
            //驳回,点击编辑后默认性别都展示出来,姓名、性别、学校和入学年可编辑,保存时取当前选择的性别
            String personName = mEt_name.getText().toString();
            String loadedSex = mUserSex;
            // The checked button decides the sex; if neither is checked the loaded value is kept.
            // For example, loaded "1" with male now checked gives "0", which differs from
            // loadedSex and marks the form as edited.
            if (mRbMale.isChecked()) {
                mUserSex = "0";
            } else if (mRbFemale.isChecked()) {
                mUserSex = "1";
            }
            mEntranceDate = mTvAttentSchoolYear.getText().toString();
            // A changed name or sex counts as an edit too, and stays one for a retry after a failed save.
            isEdit = isEdit || !TextUtils.equals(personName, mEmployeeName) || !TextUtils.equals(mUserSex, loadedSex);
            if (isEdit) {
                saveEditInfo(personName, mUserSex, mSchool_code, mEntranceDate, mCity_code, "");
            } else {
                StudentPersonInfoActivity.this.finish();
            }
        } else if (7 == mTraineeStatus || 8 == mTraineeStatus) {
            //退回或拒绝,不可编辑,只保留已选性别后关闭界面
            if (mRbFemale.isChecked()) {
                mRbMale.setVisibility(View.GONE);
            } else if (mRbMale.isChecked()) {
                mRbFemale.setVisibility(View.GONE);
            }
            StudentPersonInfoActivity.this.finish();
        }
    }

    /**
     * 点了保存后,保存接口
     */
    public void saveEditInfo(String employeeName, String userSex, String schoolCode,
                             String entranceDate, String cityCode, String recommendationCode) {
        // Passes an empty recommendation code from both callers. The activity closes only when the
        // response code is 0. Any other code shows the server message (BaseListener) and leaves the
        // fields locked with the button reading edit.
        RequestCenter.studentSubmitJoinUsInfo(employeeName, userSex, schoolCode, entranceDate,
                cityCode, recommendationCode, "1", new BaseListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        super.onSuccess(responseObj);
                        CommonVoidDataResp commonVoidDataResp = (CommonVoidDataResp) responseObj;
                        // A null response or a non-zero code leaves the screen open.
                        if (commonVoidDataResp != null && commonVoidDataResp.getCode() == 0) {
                            UiUtil.showToast(commonVoidDataResp.getMessage());
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        super.onFailure(reasonObj);
                        // Shown for transport-level failures, as opposed to a server reply
                        // carrying an error code.
                        UiUtil.showToast(getString(R.string.submit_failure));
                    }
                });
    }

    @Override
    protected void initView() {
        // The header's right text is looked up again from the activity layout, and it is enabled
        // only while its label differs from the edit string.
        mTv_head_common_right_text = findViewById(R.id.tv_head_common_right_text);
        //还么加载出来,让右侧编辑按钮不可点击。
        if (getString(R.string.edit).equals(mTv_head_common_right_text.getText().toString())) {
            mTv_head_common_right_text.setEnabled(false);
        } else {
            mTv_head_common_right_text.setEnabled(true);
        }
        mItem_school = findViewById(R.id.item_school);
        mTv_schoolName = mItem_school.findViewById(R.id.tv_right);
        rg_sex = findViewById(R.id.rg_sex);
        mRbFemale = findViewById(R.id.sex_female);
        mRbMale = findViewById(R.id.sex_male);
        item_attent_school_year = findViewById(R.id.item_attent_school_year);
        mTvAttentSchoolYear = item_attent_school_year.findViewById(R.id.tv_right);
        mTvPracticeCity = findViewById(R.id.tv_practice_city);
        mItem_name = findViewById(R.id.item_name);
        mEt_name = mItem_name.findViewById(R.id.et_right);
        //没点编辑的时候默认都不能修改。
        setState(false, getResources().getColor(R.color.gray_9));
        // setState never touches the practice city, so its color is set separately here and in
        // each mode method.
        mTvPracticeCity.setTextColor(getResources().getColor(R.color.gray_9));
    }


    /**
     * 设置是否可编辑
     */
    public void setState(boolean state, int color) {
        mEt_name.setEnabled(state);
        rg_sex.setEnabled(state);
        mItem_school.setEnabled(state);
        item_attent_school_year.setEnabled(state);
        mRbMale.setEnabled(state);
        mRbFemale.setEnabled(state);
        mEt_name.setTextColor(color);
        mTv_schoolName.setTextColor(color);
        mTvAttentSchoolYear.setTextColor(color);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        // If the current year is Y the list holds Y, Y-1, down to 2000, that is Y-1999 entries
        // with position 0 being Y; a device year earlier than 2000 gives an empty list.
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        //入学年份,可展示范围截止到2000年
        int endYear = 2000;
        for (int i = curYear; i >= endYear; i--) {
            yearList.add(String.valueOf(i));
        }
        // One popup is built over yearList and reused for every tap on the year item.
        mYearShowPop = new YearShowPop(this, yearList);
        getPersonInfo();
    }


    /**
     * 从申请列表进入: 待签约  判断标准:traineeStatus=1
     * <p>
     * 可编辑入学年份 实习学校
     */
    public void setSubmitState() {
        // Only the loaded sex is shown, in the same way getPersonInfo displays it.
        if ("0".equals(mUserSex)) {
            mRbMale.setVisibility(View.VISIBLE);
            mRbFemale.setVisibility(View.GONE);
        } else if ("1".equals(mUserSex)) {
            mRbFemale.setVisibility(View.VISIBLE);
            mRbMale.setVisibility(View.GONE);
        } else {
            mRbMale.setVisibility(View.GONE);
            mRbFemale.setVisibility(View.GONE);
        }
        // Only the name item is disabled here; the name EditText keeps whatever enabled state
        // setState last gave it, which after initView is disabled.
        mItem_name.setEnabled(false);
        rg_sex.setEnabled(false);
        mRbFemale.setEnabled(false);
        mRbMale.setEnabled(false);
        // School and year become clickable and darken to gray_3 to mark them editable, while name,
        // sex and city stay gray_9.
        mItem_school.setEnabled(true);
        item_attent_school_year.setEnabled(true);
        mEt_name.setTextColor(getResources().getColor(R.color.gray_9));
        mTv_schoolName.setTextColor(getResources().getColor(R.color.gray_3));
        mTvAttentSchoolYear.setTextColor(getResources().getColor(R.color.gray_3));
        mTvPracticeCity.setTextColor(getResources().getColor(R.color.gray_9));
    }

    /**
     * 只展示已选性别
     * 学校置灰，不可点击
     * 入学年份置灰，不可点击
     * 实习城市置灰，不可点击
     */
    public void setReceiveState() {
        // Same sex display as setSubmitState, but every item is disabled and grayed, the practice
        // city included.
        if ("0".equals(mUserSex)) {
            mRbMale.setVisibility(View.VISIBLE);
            mRbFemale.setVisibility(View.GONE);
        } else if ("1".equals(mUserSex)) {
            mRbFemale.setVisibility(View.VISIBLE);
            mRbMale.setVisibility(View.GONE);
        } else {
            mRbMale.setVisibility(View.GONE);
            mRbFemale.setVisibility(View.GONE);
        }
        mItem_name.setEnabled(false);
        rg_sex.setEnabled(false);
        mRbFemale.setEnabled(false);
        mRbMale.setEnabled(false);
        mItem_school.setEnabled(false);
        mTvPracticeCity.setEnabled(false);
        item_attent_school_year.setEnabled(false);
        mEt_name.setTextColor(getResources().getColor(R.color.gray_9));
        mTv_schoolName.setTextColor(getResources().getColor(R.color.gray_9));
        mTvAttentSchoolYear.setTextColor(getResources().getColor(R.color.gray_9));
        mTvPracticeCity.setTextColor(getResources().getColor(R.color.gray_9));
    }


    /**
     * 头部右侧, "编辑" 点击进入, 以下分四种类型, 分别是
     * 1  提交申请   (待签约)
     * 2  已签约 已提交 待领取 已领取  (不可编辑)
     * 3  驳回状态  (可编辑)
     * 4  退回/拒绝状态  (不可编辑)
     */
    public void setEditOrNot() {
        if (1 == mTraineeStatus) {
            setSubmitState();
        } else if (2 == mTraineeStatus || 3 == mTraineeStatus || 4 == mTraineeStatus || 5 == mTraineeStatus) {
            setReceiveState();
        } else if (6 == mTraineeStatus) {
            // A rejected record shows both sex buttons so the sex can be changed, then setState
            // unlocks name, sex, school and year together.
            mRbMale.setVisibility(View.VISIBLE);
            mRbFemale.setVisibility(View.VISIBLE);
            setState(true, getResources().getColor(R.color.gray_3));
            // The practice city stays locked in every status.
            mTvPracticeCity.setEnabled(false);
            mTvPracticeCity.setTextColor(getResources().getColor(R.color.gray_9));
        } else if (7 == mTraineeStatus || 8 == mTraineeStatus) {
            setState(false, getResources().getColor(R.color.gray_9));
            mTvPracticeCity.setEnabled(false);
            mTvPracticeCity.setTextColor(getResources().getColor(R.color.gray_9));
        }
    }

    /**
     * 获取个人信息并展示
     */
    public void getPersonInfo() {
        // The record is requested for the employee id kept in shared preferences.
        String employeeId = MainSharedPref.getEmployeeId();
        LoadingView.showLoading(StudentPersonInfoActivity.this, true);
        RequestCenter.studentGetPersonInfo(employeeId, RequestCenter.GetPersonalInfoSource.NORMAL, new BaseListener() {
            @Override
            public void onSuccess(Object responseObj) {
                super.onSuccess(responseObj);
                // The loading view is dismissed on both success and failure, so it never stays on
                // screen after the reply.
                LoadingView.dismissLoading();
                MineInfoResp mineInfoResp = (MineInfoResp) responseObj;
                // Fields are filled only for code 0 with data present; otherwise they stay empty
                // and the member fields stay null.
                if (mineInfoResp != null && mineInfoResp.getData() != null && mineInfoResp.getCode() == 0) {
                    mEmployeeName = mineInfoResp.getData().getEmployeeName();
                    mEt_name.setText(mEmployeeName);
                    mUserSex = mineInfoResp.getData().getUserSex();
                    // The matching button is checked and the other hidden, so a read-only screen
                    // shows a single sex.
                    if ("0".equals(mUserSex)) {
                        mRbMale.setChecked(true);
                        mRbFemale.setVisibility(View.GONE);
                    } else if ("1".equals(mUserSex)) {
                        mRbFemale.setChecked(true);
                        mRbMale.setVisibility(View.GONE);
                    } else {
                        mRbMale.setVisibility(View.GONE);
                        mRbFemale.setVisibility(View.GONE);
                    }
                    mEntranceDate = mineInfoResp.getData().getEntranceDate();
                    mTvAttentSchoolYear.setText(mEntranceDate);
                    mSchoolName = mineInfoResp.getData().getSchool().getSchoolName();
                    mSchool_code = mineInfoResp.getData().getSchool().getSchoolCode();
                    mCityName = mineInfoResp.getData().getCity().getCityName();
                    mCity_code = mineInfoResp.getData().getCity().getCityCode();
                    mTv_schoolName.setText(mSchoolName);
                    mTvPracticeCity.setText(mCityName);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                super.onFailure(reasonObj);
                LoadingView.dismissLoading();
            }
        });
    }

    @Override
    protected void initListener() {
        // Only the school and year items take clicks here; whether a click arrives depends on the
        // enabled state set by setState and the mode methods.
        mItem_school.setOnClickListener(this);
        item_attent_school_year.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first so it does not cover the school list or the year popup.
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(StudentPersonInfoActivity.this.getWindow().getDecorView().getWindowToken(), 0);
        }
        switch (v.getId()) {
            //单击学校名称, 跳转学校列表
            case R.id.item_school:
                // isEdit is set when the list is opened, before any school is picked, so opening
                // it and coming back unchanged still leads to a submit on save.
                isEdit = true;
                startActivity(SchoolListActivity.class, null);
                break;
            case R.id.item_attent_school_year:
                isEdit = true;
                mYearShowPop.showPopWindow(v);
                // The listener is set again on every tap, replacing the previous one on the same
                // popup instance.
                mYearShowPop.setBtnClickListener(new YearShowPop.BtnClickListener() {
                    @Override
                    public void btnClick(int position) {
                        // The position indexes yearList, so the stored year and the displayed text
                        // are always the same string.
                        mEntranceDate = yearList.get(position);
                        mTvAttentSchoolYear.setText(yearList.get(position));
                        mYearShowPop.dismiss();
                    }
                });
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city-selection request code is handled, and a result without data is ignored.
        if (data != null) {
            switch (requestCode) {
                case Constant.IntentCode.CITY_SELECT:
                    mCityName = data.getStringExtra("cityname");
                    mCity_code = data.getStringExtra("city_code");
                    mTvPracticeCity.setText(mCityName);
                    mTvPracticeCity.setTextColor(getResources().getColor(R.color.gray_3));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the text view can be updated directly; the new school code
     * replaces the one submitted by saveEditInfo, and isEdit was already set by the click that
     * opened the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SchoolListResp.DataBean event) {
        mSchoolName = event.getSchoolName();
        mSchool_code = event.getSchoolCode();
        mTv_schoolName.setText(mSchoolName);
        mTv_schoolName.setTextColor(getResources().getColor(R.color.gray_3));
    }
}
