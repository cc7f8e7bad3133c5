/*
 * Renders a monthly work log screen with a calendar, month totals and one panel for the selected
 * day, while an attached presenter holds all the logic and data. The activity is a passive view:
 * initVariable creates the presenter, attaches this activity and asks it to load data, and the
 * presenter then calls back the view methods to build widgets and fill them. Taps, month picks,
 * calendar day picks and free-time selections are all forwarded to the presenter, which answers
 * through the show methods. initMvpView binds every widget, so it has to run before any show or
 * refresh call. initSwitchCalendarPopup and initSelectFreeTimePop create the two popups the other
 * methods use.
 */
package com.calsalia.channelp.trainee.dailylog.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.network.http.response.GetWorkLogResp;
import com.calsalia.channelp.common.view.widget.CheckListPop;
import com.calsalia.channelp.common.view.widget.calendar.CommonCalendarView;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the view side of the MVP pair, so each overridden view method here is called by
 * MvpDailyLogPresenter rather than by the framework.
 */
public class MvpDailyLogActivity extends BaseActivity implements View.OnClickListener,
        MvpDailyLogView {

    private TextView mTvTitle;

    private TextView mTvMonthWorkDay;
    private TextView mTvMonthNotComeDay;
    private TextView mTvMonthAskForLeaveHour;
    private TextView mTvRightAskForLeave;


    /**
     * The presenter is created and attached here, before any callback can reach it. The handler
     * and listener fields are built earlier, during construction, but they only read
     * mMvpDailyLogPresenter when they fire.
     */
    @Override
    protected void initVariable() {
        mMvpDailyLogPresenter = new MvpDailyLogPresenter();
        mMvpDailyLogPresenter.attachView(this);
        mMvpDailyLogPresenter.initBusinessData();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_daily_log;
    }

    /**
     * Both the shift row and the no-free-time row open the same free-time popup, so the presenter
     * decides what the popup shows.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_today:
                mMvpDailyLogPresenter.clickToToday();
                break;
            case R.id.tv_use_this_week_free_time:
                mMvpDailyLogPresenter.submitThisWeekFreeTimeToNextWeek();
                break;
            case R.id.rl_select_work_time:
                mMvpDailyLogPresenter.showFreeTimePop();
                break;
            case R.id.rl_not_select_free_time:
                mMvpDailyLogPresenter.showFreeTimePop();
                break;
        }
    }

    /**
     * Dismissing the popups keeps their windows from outliving the activity. Detaching the view
     * afterwards stops the presenter from calling back into a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mCheckListPop != null) {
            mCheckListPop.dismiss();
        }
        if (mPickerView != null) {
            mPickerView.dismiss();
            mPickerView = null;
        }
        mMvpDailyLogPresenter.detachView();
    }

    /**
     * Fires when the user confirms a month in the year-month picker, and hands the chosen date to
     * the presenter so it loads that month.
     */
    public TimePickerView.OnTimeSelectListener mOnSwitchMonthListener = new TimePickerView
            .OnTimeSelectListener() {

        @Override
        public void onTimeSelect(Date date, View v) {
            mMvpDailyLogPresenter.getTitleSwitchedMonthNetData(date);
        }
    };

    @Override
    public void showLoading() {
        LoadingView.showLoading(MvpDailyLogActivity.this, true);
    }

    @Override
    public void hideLoading() {
        LoadingView.dismissLoading();
    }

    /**
     * Public so the anonymous listeners and the inner handler can reach it. It is null until
     * initVariable runs.
     */
    public MvpDailyLogPresenter mMvpDailyLogPresenter;

    /**
     * Binds every widget and wires its clicks. The ask-for-leave text starts grey (gray_9) and
     * unclickable until showAskForLeaveButton enables it.
     */
    @Override
    public void initMvpView(String currentMonthStr, Calendar currentCalendar) {
        TextView tvBack = findViewById(R.id.tv_head_left);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvTitle = findViewById(R.id.tv_head_common_title);
        mTvTitle.setText(currentMonthStr);
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on initSwitchCalendarPopup having already built mPickerView.
                mPickerView.show();
            }
        });

        mTvRightAskForLeave = findViewById(R.id.tv_head_common_right_text);
        mTvRightAskForLeave.setTextColor(getResources().getColor(R.color.gray_9));
        mTvRightAskForLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMvpDailyLogPresenter.askForLeave();
            }
        });
        mTvRightAskForLeave.setClickable(false);

        // The back button's label comes from the "title_left_text" extra. Without extras it keeps
        // the layout's text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String titleLeftText = bundle.getString("title_left_text");
            tvBack.setText(titleLeftText);
        }

        mScrollView = findViewById(R.id.scrollView);
        mTvContinueWorkDay = findViewById(R.id.tv_continue_work_day);
        mTvCurrentLocation = findViewById(R.id.tv_current_location);
        mTvToday = findViewById(R.id.tv_today);
        mCommonCalendarView = findViewById(R.id.commonCalendarView);
        // Calendar.MONTH is zero-based, so for March the calendar is initialised with month 2.
        mCommonCalendarView.init(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar
                .MONTH));

        TextView tvUseThisWeekFreeTime = findViewById(R.id.tv_use_this_week_free_time);

        mRlChooseThisWeekFreeTime = findViewById(R.id.rl_choose_this_week_free_time);


        mTvSelectMorning = findViewById(R.id.tv_select_morning);
        mTvSelectAfternoon = findViewById(R.id.tv_select_afternoon);
        mTvSelectNight = findViewById(R.id.tv_select_night);
        mRlSelectWorkTime = findViewById(R.id.rl_select_work_time);
        mLlSelectWorkTime = findViewById(R.id.ll_select_work_time);

        mTvMorningTime = findViewById(R.id.tv_morning_time);
        mTvAfternoonTime = findViewById(R.id.tv_afternoon_time);
        mTvNightTime = findViewById(R.id.tv_night_time);

        mRlNotSelectFreeTime = findViewById(R.id.rl_not_select_free_time);

        mTvWorkedTime = findViewById(R.id.tv_worked_time);
        mTvAskedForLeaveTime = findViewById(R.id.tv_asked_for_leave_time);
        mTvOneLevelResult = findViewById(R.id.tv_one_level_result);
        mTvTwoLevelResult = findViewById(R.id.tv_two_level_result);
        mTvClientResult = findViewById(R.id.tv_client_result);
        mTvTransferResult = findViewById(R.id.tv_transfer_result);
        mLlWorkTimeAndResult = findViewById(R.id.ll_work_time_and_result);

        mTvMonthWorkDay = findViewById(R.id.tv_month_work_day);
        mTvMonthNotComeDay = findViewById(R.id.tv_month_not_come_day);
        mTvMonthAskForLeaveHour = findViewById(R.id.tv_month_ask_for_leave_hour);

        // Day taps on the calendar reach the presenter through mCalendarListener, which ends in
        // one of the three day-state methods below.
        mCommonCalendarView.setCalendarListener(mCalendarListener);

        mTvToday.setOnClickListener(this);
        tvUseThisWeekFreeTime.setOnClickListener(this);
        mRlSelectWorkTime.setOnClickListener(this);
        mRlNotSelectFreeTime.setOnClickListener(this);
    }

    @Override
    public void initSwitchCalendarPopup(Calendar titleSwitchStartCalendar, Calendar
            titleSwitchEndCalendar) {
        // The six flags select year, month, day, hour, minute and second, so only the year and
        // month wheels appear, labelled 年 and 月. setRangDate limits them to the range the
        // presenter supplied.
        mPickerView = new TimePickerView.Builder(this, mOnSwitchMonthListener)
                .setTitleText(getString(R.string.daily_log_select_month))
                .setSubmitColor(getResources().getColor(R.color.orange))
                .setCancelColor(getResources().getColor(R.color.gray_9))
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "", "", "", "")
                .setContentSize(16)
                .setRangDate(titleSwitchStartCalendar, titleSwitchEndCalendar)
                .build();
        // Puts the wheels on the current date when the picker first opens.
        mPickerView.setDate(Calendar.getInstance());
    }

    /**
     * Receives the free-time list that CheckListPop sends back as msg.obj.
     */
    private Handler mHandler = new SubmitFreeTimeHandler(this);

    /**
     * Must run before initSelectFreeTimeRangePop or showSelectFreeTimePopup, because both use
     * mCheckListPop.
     */
    @Override
    public void initSelectFreeTimePop(List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean>
                                              freeTimeList) {
        mCheckListPop = new CheckListPop(this, freeTimeList, mHandler);
        mCheckListPop.setTitle(getString(R.string.free_time));
    }

    /**
     * Fills the header and month totals from the response, then calls refreshView with the
     * selected day so the day panel follows the newly loaded month.
     */
    @Override
    public void showMonthBasicInfo(GetWorkLogResp getWorkLogResp, int dayOfSelectedMonth) {
        GetWorkLogResp.DataBean dataBean = getWorkLogResp.getData();
        mTvContinueWorkDay.setText(dataBean.getCheckInDays());
        mTvCurrentLocation.setText(dataBean.getProjectName());
        mTvMonthWorkDay.setText(getWorkLogResp.getData().getWorkDays());
        mTvMonthNotComeDay.setText(getWorkLogResp.getData().getNotCheckIn());
        mTvMonthAskForLeaveHour.setText(getWorkLogResp.getData().getAskForLeave());

        //显示所选日期的数据
        mCalendarListener.refreshView(dayOfSelectedMonth);
    }

    @Override
    public void showTodayButton(boolean isShown, List<GetWorkLogResp.DataBean.CalendarsBean>
            calendarList) {
        // Only the visibility changes here. The calendar list is not read.
        mTvToday.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAskForLeaveButton(boolean isEnabled) {
        // Enabled state uses the darker gray_3 and disabled uses gray_9, and clickability is
        // switched along with the colour.
        mTvRightAskForLeave.setTextColor(isEnabled ? getResources().getColor(R.color.gray_3) :
                getResources()
                        .getColor
                                (R.color.gray_9));
        mTvRightAskForLeave.setClickable(isEnabled);
    }

    @Override
    public void initSelectFreeTimeRangePop(List<GetWorkLogResp.DataBean.CalendarsBean
            .FreetimesBean> freeTimeList) {
        // Marks the given shifts as already checked in the existing popup.
        mCheckListPop.setCheckedBeanList(freeTimeList);
    }

    /**
     * Shows the worked-day panel and hides the other two day panels.
     */
    @Override
    public void showWorkedAndResultWorkDayState(GetWorkLogResp.DataBean.CalendarsBean
                                                        calendarsBean) {
        //已到岗
        mRlNotSelectFreeTime.setVisibility(View.GONE);
        mRlChooseThisWeekFreeTime.setVisibility(View.GONE);
        mLlSelectWorkTime.setVisibility(View.GONE);
        mRlSelectWorkTime.setVisibility(View.GONE);
        mLlWorkTimeAndResult.setVisibility(View.VISIBLE);
        // All six fields are cleared first, so a null workLog or null field shows blank instead of
        // the previous day's value.
        mTvWorkedTime.setText("");
        mTvAskedForLeaveTime.setText("");
        mTvOneLevelResult.setText("");
        mTvTwoLevelResult.setText("");
        mTvClientResult.setText("");
        mTvTransferResult.setText("");

        GetWorkLogResp.DataBean.CalendarsBean.WorkLogBean workLog = calendarsBean.getWorkLog();
        if (workLog != null) {
            if (workLog.getWorkTimeName() != null) {
                mTvWorkedTime.setText(workLog.getWorkTimeName());
            }

            if (workLog.getAskForLeaveTime() != null) {
                // A non-null value is shown as is, since an empty string gives the same blank text
                // either way.
                mTvAskedForLeaveTime.setText(TextUtils.isEmpty(workLog.getAskForLeaveTime()) ? ""
                        : workLog
                        .getAskForLeaveTime());
            }
            mTvOneLevelResult.setText(workLog.getLevelOne() == null ? "" : workLog.getLevelOne());
            mTvTwoLevelResult.setText(workLog.getLevelTwo() == null ? "" : workLog.getLevelTwo());
            mTvClientResult.setText(workLog.getSubscription() == null ? "" : workLog
                    .getSubscription());
            mTvTransferResult.setText(workLog.getCovertRate() == null ? "" : workLog
                    .getCovertRate());
        }
    }

    @Override
    public void showSubmitThisWeekFreeTimeToNextWeek() {
        mRlChooseThisWeekFreeTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSelectedFreeTimeWorkDayState(GetWorkLogResp.DataBean.CalendarsBean
                                                         calendarsBean) {
        //选择了空闲时间 显示选择了哪几个班次
        mRlNotSelectFreeTime.setVisibility(View.GONE);
        mRlChooseThisWeekFreeTime.setVisibility(View.GONE);
        mLlWorkTimeAndResult.setVisibility(View.GONE);
        mLlSelectWorkTime.setVisibility(View.VISIBLE);
        mRlSelectWorkTime.setVisibility(View.VISIBLE);

        // Joins all schedule names into one string and checks it for the substrings 上午, 下午 and 晚上.
        // For names "上午" and "晚上" the string is "上午晚上", so the morning and night views show and
        // the afternoon ones are hidden.
        StringBuilder freeTimeBuilder = new StringBuilder();
        if (calendarsBean.getFreetimes() != null) {
            for (int index = 0; index < calendarsBean.getFreetimes().size(); index++) {
                GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean freeTimeItem =
                        calendarsBean.getFreetimes().get(index);
                freeTimeBuilder.append(freeTimeItem.getScheduleName());
            }

            // Each shift has a label and a time view, and both follow the same substring test.
            // When freetimes is null all six keep their earlier visibility.
            mTvSelectMorning.setVisibility(freeTimeBuilder.toString().contains("上午") ? View
                    .VISIBLE :
                    View.GONE);
            mTvSelectAfternoon.setVisibility(freeTimeBuilder.toString().contains("下午") ? View
                    .VISIBLE :
                    View.GONE);
            mTvSelectNight.setVisibility(freeTimeBuilder.toString().contains("晚上") ? View.VISIBLE :
                    View.GONE);

            mTvMorningTime.setVisibility(freeTimeBuilder.toString().contains("上午") ? View
                    .VISIBLE :
                    View.GONE);
            mTvAfternoonTime.setVisibility(freeTimeBuilder.toString().contains("下午") ? View
                    .VISIBLE :
                    View.GONE);
            mTvNightTime.setVisibility(freeTimeBuilder.toString().contains("晚上") ? View.VISIBLE :
                    View.GONE);
        }
    }

    /**
     * Shows only the no-free-time row, which opens the free-time popup through onClick.
     */
    @Override
    public void showNotSelectFreeTimeWorkDayState() {
        //未选择空闲时间
        mRlChooseThisWeekFreeTime.setVisibility(View.GONE);
        mLlSelectWorkTime.setVisibility(View.GONE);
        mRlSelectWorkTime.setVisibility(View.GONE);
        mLlWorkTimeAndResult.setVisibility(View.GONE);
        mRlNotSelectFreeTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTitleCalendar(String titleCalendar) {
        mTvTitle.setText(titleCalendar);
    }

    /**
     * Created on the main thread during activity construction, so handleMessage runs there too.
     * The cast of msg.obj is unchecked, so the sender must put a FreetimesBean list in it.
     */
    private class SubmitFreeTimeHandler extends Handler {
        private final WeakReference<MvpDailyLogActivity> mTarget;

        private SubmitFreeTimeHandler(MvpDailyLogActivity activity) {
            mTarget = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mMvpDailyLogPresenter.submitFreeTime((List<GetWorkLogResp.DataBean.CalendarsBean
                    .FreetimesBean>)
                    msg.obj);
        }


    }

    /**
     * Anchors the popup on the scroll view and passes in the shifts to display.
     */
    @Override
    public void showSelectFreeTimePopup(List<GetWorkLogResp.DataBean.CalendarsBean
            .FreetimesBean> freetimes) {
        mCheckListPop.showPopWindow(mScrollView, freetimes);
    }

    /**
     * Redraws the calendar grid for the given month with per-day data, and marks
     * dayOfSelectedMonth as selected.
     */
    @Override
    public void refreshMonthCalendar(int year, int month, List<GetWorkLogResp.DataBean
            .CalendarsBean> calendarList, int dayOfSelectedMonth) {
        mCommonCalendarView.refreshCalendar(year, month, calendarList, dayOfSelectedMonth);
    }


    /**
     * Bridges day selection in CommonCalendarView to the presenter. The int is the day of the
     * month shown.
     */
    private CommonCalendarView.CalendarListener mCalendarListener = new CommonCalendarView
            .CalendarListener() {
        @Override
        public void refreshView(int day) {
            mMvpDailyLogPresenter.showOneDayData(day);
        }
    };

    /**
     * Lets the presenter get this activity as its Context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Serves as the anchor view for the free-time popup.
     */
    private View mScrollView;

    /**
     * Together with mRlSelectWorkTime it forms the chosen-shifts panel. The other one is the
     * worked-day panel with results.
     */
    private LinearLayout mLlSelectWorkTime;
    private LinearLayout mLlWorkTimeAndResult;

    /**
     * Fields of the worked-day panel, filled by showWorkedAndResultWorkDayState. The last two are
     * header values set from the month response.
     */
    private TextView mTvWorkedTime;
    private TextView mTvAskedForLeaveTime;
    private TextView mTvOneLevelResult;
    private TextView mTvTwoLevelResult;
    private TextView mTvClientResult;
    private TextView mTvTransferResult;
    private TextView mTvContinueWorkDay;
    private TextView mTvCurrentLocation;

    /**
     * Shift labels toggled by the substring test in showSelectedFreeTimeWorkDayState.
     */
    private TextView mTvSelectMorning;
    private TextView mTvSelectAfternoon;
    private TextView mTvSelectNight;

    /**
     * Shift time views toggled by the same test as the labels above.
     */
    private TextView mTvMorningTime;
    private TextView mTvAfternoonTime;
    private TextView mTvNightTime;

    /**
     * Both rows open the free-time popup when tapped.
     */
    private RelativeLayout mRlSelectWorkTime;
    private RelativeLayout mRlNotSelectFreeTime;

    /**
     * Hidden by each day-state method and shown only by showSubmitThisWeekFreeTimeToNextWeek.
     */
    private RelativeLayout mRlChooseThisWeekFreeTime;

    private TextView mTvToday;
    private CommonCalendarView mCommonCalendarView;
    /**
     * Created by initSelectFreeTimePop and dismissed in onDestroy.
     */
    private CheckListPop mCheckListPop;
    /**
     * Built in initSwitchCalendarPopup, shown from the title click, and dismissed and cleared in
     * onDestroy.
     */
    private TimePickerView mPickerView;
}
