/*
 * Shows a trainee's work log for one month as a calendar, and lets the trainee pick free time for
 * a day, reuse this week's free time, or ask for leave. A month is loaded with traineeGetWorkLog,
 * either for today or for the month picked in the title picker. One listener handles both loads:
 * it refills mCalendarsBeanList, redraws CommonCalendarView, decides whether this week already has
 * an arrangement, and then passes the selected day through setWorkDayState and
 * changeAskForLeaveButtonBackground. Tapping a day reaches the same two methods through
 * mCalendarListener. Submitting free time, reusing the week and a leave-success event all end in
 * refreshData, which refetches the shown month. The state they share is the zero-based
 * selected-day index, the shown-month calendar and the week-boundary calendars built once in
 * initCalendarObjects.
 */
package com.calsalia.channelp.trainee.dailylog.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.TimePickerView;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.CommonVoidDataResp;
import com.calsalia.channelp.common.network.http.response.GetWorkLogResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CheckListPop;
import com.calsalia.channelp.common.view.widget.calendar.CommonCalendarView;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.trainee.event.AskForLeaveSuccessEvent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the today button, the reuse-week button and the two free-time
 * rows; the title, back and ask-for-leave views get their own anonymous listeners.
 */
public class DailyLogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Anchor view that CheckListPop is shown against in onClick.
     */
    public View mScrollView;
    public XRefreshView mXRefreshView;

    // Title
    public TextView mTvRightAskForLeave;

    // Pop
    private CheckListPop mCheckListPop;
    /**
     * Year-and-month picker built in initSwitchCalendarPopup; a tap on the title shows it.
     */
    private TimePickerView mPickerView;

    // Title
    public TextView mTvTitle;

    // month work info area
    TextView mTvContinueWorkDay;
    TextView mTvCurrentLocation;
    TextView mTvToday;

    // commonCalendarView
    CommonCalendarView mCommonCalendarView;

    // Week free info area
    TextView mTvUseThisWeekFreeTime;
    RelativeLayout mRlChooseThisWeekFreeTime;

    // work time info area
    TextView mTvSelectMorning;
    TextView mTvSelectAfternoon;
    TextView mTvSelectNight;
    RelativeLayout mRlSelectWorkTime;

    // work time info area
    public LinearLayout mLlSelectWorkTime;
    TextView mTvMorningTime;
    TextView mTvAfternoonTime;
    TextView mTvNightTime;

    // Free time info area
    RelativeLayout mRlNotSelectFreeTime;

    // Worked time and result info area
    private TextView mTvWorkedTime;
    TextView mTvAskedForLeaveTime;
    TextView mTvOneLevelResult;
    TextView mTvTwoLevelResult;
    TextView mTvClientResult;
    TextView mTvTransferResult;
    LinearLayout mLlWorkTimeAndResult;

    // Month summary area
    TextView mTvMonthWorkDay;
    TextView mTvMonthNotComeDay;
    TextView mTvMonthAskForLeaveHour;

    // calendar objects
    public Calendar mCurrentCalendar;
    /**
     * Monday 00:00:00 and Sunday 23:59:59 of the week that held the moment initCalendarObjects
     * ran. They are set once and do not move while the screen stays open.
     */
    private Calendar mFirstDayOfThisWeekCalendar;
    private Calendar mLastDayOfThisWeekCalendar;
    public Calendar mFirstDayOfNextWeekCalendar;
    public Calendar mLastDayOfNextWeekCalendar;
    private Calendar mTitleSwitchStartCalendar;
    private Calendar mTitleSwitchEndCalendar;
    /**
     * The month currently shown. Only its year and month are read for display and day building;
     * its day part comes from the picker or from now.
     */
    private Calendar mTitleSwitchSelectedMonthCalendar;
    public SimpleDateFormat mYearMonthFormater;
    // Year and month
    public SimpleDateFormat mYearBreakMonthFormatter;
    // Year and month and day
    private SimpleDateFormat mYearBreakMonthBreakDayFormatter;
    public SimpleDateFormat mYearMonthDayHourMinSecFormatter ;
    /**
     * Zero-based index of the selected day, used directly as an index into mCalendarsBeanList. The
     * code treats that list as one entry per day starting at day 1, so the 15th is index 14.
     */
    public int mDayOfSelectedMonth;

    // Pop list data
    private List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean> mFreeTimeList = new ArrayList<>();
    /**
     * Holds the 1-based day of month of this week's Monday, so its list index is this value minus
     * one. When it is greater than the Sunday's value, the week spans two months.
     */
    public int mFirstDayOfThisWeekIndexInMonth;
    private int mLastDayOfThisWeekIndexInMonth;
    private String mCurrentMonthFormatStr;
    private String mNextMonthFormatStr;

    /**
     * The calendar view calls refreshView with a day position. Positions outside
     * mCalendarsBeanList are ignored, so an empty or short list never reaches setWorkDayState. The
     * work-log listener also calls it directly to reapply the stored selection after a load.
     */
    private CommonCalendarView.CalendarListener mCalendarListener = new CommonCalendarView.CalendarListener() {
        @Override
        public void refreshView(int position) {
            if (mCalendarsBeanList != null &&
                    mCalendarsBeanList.size() > 0 &&
                    position >= 0 &&
                    position < mCalendarsBeanList.size()) {
                mDayOfSelectedMonth = position;
                setWorkDayState(position);

                changeAskForLeaveButtonBackground(position);
            }
        }
    };

    /**
     * The server message is shown as a toast whatever the code is. Only code 0 refetches the shown
     * month, so the calendar picks up the new free time.
     */
    private BaseListener mSubmitFreeTimeNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            LoadingView.dismissLoading();

            CommonVoidDataResp commonVoidDataResp = (CommonVoidDataResp) responseObj;
            if (null != commonVoidDataResp) {
                UiUtil.showToast(commonVoidDataResp.getMessage());

                // Refresh calendar
                if (0 == commonVoidDataResp.getCode()) {
                    refreshData();
                }
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            LoadingView.dismissLoading();
        }
    };

    /**
     * mHandler is given to CheckListPop in initSelectFreeTimePop. handleMessage casts msg.obj to a
     * list of FreetimesBean and submits their schedule ids for the selected day. The weak
     * reference keeps the handler from holding the activity alive.
     */
    private static class SubmitFreeTimeHandler extends Handler {
        private final WeakReference<DailyLogActivity> mTarget;

        private SubmitFreeTimeHandler(DailyLogActivity activity) {
            this.mTarget = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            @SuppressWarnings("unchecked")
            List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean> checkedBeanList
                    = (List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean>) msg.obj;
            // Each id is joined with a trailing comma and the last comma is then cut off. Ids 3
            // and 7 give "3,7," and then "3,7"; an empty list leaves checkedIds as "".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < checkedBeanList.size(); i++) {
                GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean freetimesBean
                        = checkedBeanList.get(i);
                sb.append(freetimesBean.getScheduleId()).append(",");
            }
            String checkedIds = "";
            String tempString = sb.toString();
            if (!TextUtils.isEmpty(tempString)) {
                checkedIds = tempString.substring(0, tempString.length() - 1);
            }

            // The date sent is the selected day from getSelectedDayCalendar, formatted as
            // yyyy-MM-dd. The reply goes to mSubmitFreeTimeNetListener, which closes this dialog.
            LoadingView.showLoading(mTarget.get(), true);
            RequestCenter.traineeSubmitFreeTime(MainSharedPref.getEmployeeId(), checkedIds,
                    mTarget.get().mYearBreakMonthBreakDayFormatter
                            .format(mTarget.get().getSelectedDayCalendar().getTime()),
                    mTarget.get().mSubmitFreeTimeNetListener);
        }
    }

    /**
     * Created with the activity instance during field initialisation, before any lifecycle method
     * runs.
     */
    private Handler mHandler = new DailyLogActivity.SubmitFreeTimeHandler(DailyLogActivity.this);

    /**
     * Set only by the pull listener, before refreshData. getCurrentNetData and getSelectedNetData
     * then skip the loading dialog, and both branches of the work-log listener clear it again.
     */
    private boolean mIsPullToRefresh = false;

    /**
     * Only pull-down refresh is enabled, see configXRefreshView, so onRefresh is the only callback
     * overridden.
     */
    private XRefreshView.XRefreshViewListener mXRefreshViewListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh(boolean isPullDown) {
            super.onRefresh(isPullDown);
            mIsPullToRefresh = true;
            refreshData();
        }
    };

    // Calendars bean list
    private List<GetWorkLogResp.DataBean.CalendarsBean> mCalendarsBeanList = new ArrayList<>();

    /**
     * Shared by getCurrentNetData and getSelectedNetData, so it cannot tell which month was asked
     * for. It relies on isThisMonth and mTitleSwitchSelectedMonthCalendar to pick how to redraw.
     */
    private BaseListener mGetWorkLogNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            // Clear data
            mCalendarsBeanList.clear();

            // The today shortcut is hidden while the current month is shown, because it would only
            // reload the same month.
            if (isThisMonth()) {
                mTvToday.setVisibility(View.INVISIBLE);
            } else {
                mTvToday.setVisibility(View.VISIBLE);
            }
            GetWorkLogResp getWorkLogResp = (GetWorkLogResp) responseObj;
            if (null != getWorkLogResp) {
                if (0 == getWorkLogResp.getCode()) {
                    // Return arranged schedule
                    if (mIsFirst) {
                        // Free-time options are built from the first successful response only, so
                        // later refreshes do not append the same schedules to mFreeTimeList again.
                        setNetDataToSelectFreeTimePopup(getWorkLogResp);
                        mIsFirst = false;
                    }

                    // month work info
                    showWorkLogInfo(getWorkLogResp);

                    // Pull days free time status info
                    if (null != getWorkLogResp.getData()
                            && null != getWorkLogResp.getData().getCalendars()
                            && getWorkLogResp.getData().getCalendars().size() > 0) {
                        mCalendarsBeanList.addAll(getWorkLogResp.getData().getCalendars());
                        // For the current month the calendar is drawn from mCurrentCalendar
                        // without a selected index. Other months also pass mDayOfSelectedMonth,
                        // which is 0 after a picker choice.
                        if (isThisMonth()) {
                            // Refresh calendar
                            mCommonCalendarView.refreshCalendar(mCurrentCalendar.get(Calendar.YEAR),
                                    mCurrentCalendar.get(Calendar.MONTH), mCalendarsBeanList);
                        } else {
                            mCommonCalendarView.refreshCalendar(mTitleSwitchSelectedMonthCalendar.get(Calendar.YEAR),
                                    mTitleSwitchSelectedMonthCalendar.get(Calendar.MONTH),
                                    mCalendarsBeanList, mDayOfSelectedMonth);
                        }
                    } else {
                        // If mCalendarsBeanList is empty, the shown (picked) month is still drawn
                        mCommonCalendarView.refreshCalendar(mTitleSwitchSelectedMonthCalendar.get(Calendar.YEAR),
                                mTitleSwitchSelectedMonthCalendar.get(Calendar.MONTH), mCalendarsBeanList);
                    }

                    // Judge if this week is arranged
                    if (null != getWorkLogResp.getData()
                            && null != getWorkLogResp.getData().getCalendars()
                            && getWorkLogResp.getData().getCalendars().size() > 0) {
                        List<GetWorkLogResp.DataBean.CalendarsBean> calendars = getWorkLogResp.getData().getCalendars();
                        // Must run before setWorkDayState and changeAskForLeaveButtonBackground,
                        // since both depend on mThisWeekNotArranged.
                        judgeIfThisWeekArranged(calendars);

                        // Reuses the day-tap path so the panels and the leave button match the
                        // stored selection. This runs only when the response carried days, after
                        // judgeIfThisWeekArranged has updated the flag.
                        mCalendarListener.refreshView(mDayOfSelectedMonth);

                        // Ask-for-leave button is clickable only if selected date is arranged
                        changeAskForLeaveButtonBackground(mDayOfSelectedMonth);
                    }
                } else {
                    UiUtil.showToast(getWorkLogResp.getMessage());
                }
            }
            // Closes whichever indicator the request opened: the pull spinner when the load came
            // from a pull, otherwise the dialog shown by getCurrentNetData or getSelectedNetData.
            if (mIsPullToRefresh) {
                mXRefreshView.stopRefresh();
                mIsPullToRefresh = false;
            } else {
                LoadingView.dismissLoading();
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            if (mIsPullToRefresh) {
                mXRefreshView.stopRefresh();
                mIsPullToRefresh = false;
            } else {
                LoadingView.dismissLoading();
            }
        }
    };

    /**
     * Handles the reply to the reuse-week request sent from onClick. It follows the same rule as
     * the submit listener: always show a toast, and refetch only on code 0.
     */
    private BaseListener mScheduleUsingThisWeekDatasNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            LoadingView.dismissLoading();

            CommonVoidDataResp commonVoidDataResp = (CommonVoidDataResp) responseObj;

            if (null != commonVoidDataResp) {
                UiUtil.showToast(commonVoidDataResp.getMessage());

                // Refresh calendar
                if (0 == commonVoidDataResp.getCode()) {
                    refreshData();
                }
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            LoadingView.dismissLoading();
        }
    };

    /**
     * Guards setNetDataToSelectFreeTimePopup so the popup options are filled once per activity.
     */
    private boolean mIsFirst = true;
    /**
     * Starts true and is only set to false, in judgeIfThisDayArranged. setWorkDayState reads it
     * only for days inside this week.
     */
    private boolean mThisWeekNotArranged = true;
    /**
     * Set to true by judgeIfThisWeekArranged when this week's Monday falls on a later day number
     * than its Sunday, for example Monday the 29th and Sunday the 4th.
     */
    private boolean mCrossMonth = false;

    @Override
    protected int bindLayout() {
        return R.layout.activity_daily_log;
    }

    @Override
    protected void initVariable() {
        // Registration is needed for onEvent to receive AskForLeaveSuccessEvent; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // Must run first in this method, because the title text below and initView read
        // mCurrentCalendar and the formatters it creates.
        initCalendarObjects();
        TextView tvBack = (TextView) findViewById(R.id.tv_head_left);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Title
        mTvTitle = (TextView) findViewById(R.id.tv_head_common_title);
        // The title shows the shown month as yyyy-MM and is rewritten by the picker and the today
        // button.
        mTvTitle.setText(mYearBreakMonthFormatter.format(mCurrentCalendar.getTime()));
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the month picker built in doBusiness.
                mPickerView.show();
            }
        });

        // Right switch
        mTvRightAskForLeave = (TextView) findViewById(R.id.tv_head_common_right_text);
        mTvRightAskForLeave.setTextColor(getResources().getColor(R.color.gray_9));
        mTvRightAskForLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A later load that brought no days leaves the button as it was but empties
                // mCalendarsBeanList, so the index is checked first.
                if (mDayOfSelectedMonth >= mCalendarsBeanList.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                GetWorkLogResp.DataBean.CalendarsBean calendarsBean = mCalendarsBeanList.get(mDayOfSelectedMonth);
                // Passes the selected day at the current time of day, from getSelectedDayCalendar,
                // together with that day's bean, whose free times go along as well.
                bundle.putSerializable("ask_for_leave_calendar", getSelectedDayCalendar());
                bundle.putSerializable("ask_for_leave_free_times", calendarsBean);
                bundle.putString("title_left_text", getString(R.string.job_log));
                startActivity(RequestAbsenceActivity.class, bundle);
            }
        });
        // Starts disabled. Only changeAskForLeaveButtonBackground enables it, for a day with
        // status 3 or 5 inside the leave window.
        mTvRightAskForLeave.setClickable(false);

        // Get title left string from intent extra
        Bundle bundle = getIntent().getExtras();
        // The caller may supply the text for the back button; without extras it keeps its layout
        // text.
        if (null != bundle) {
            String titleLeft = bundle.getString("title_left_text");
            tvBack.setText(titleLeft);
        }
    }

    @Override
    protected void initView() {
        mXRefreshView = (XRefreshView) findViewById(R.id.xrefreshview_daily_log);
        configXRefreshView();
        mScrollView = findViewById(R.id.scrollView);
        mTvContinueWorkDay = (TextView) findViewById(R.id.tv_continue_work_day);
        mTvCurrentLocation = (TextView) findViewById(R.id.tv_current_location);
        mTvToday = (TextView) findViewById(R.id.tv_today);
        mCommonCalendarView = (CommonCalendarView) findViewById(R.id.commonCalendarView);
        // Draws the current month before any data arrives. It depends on mCurrentCalendar already
        // being set by initCalendarObjects.
        mCommonCalendarView.init(mCurrentCalendar.get(Calendar.YEAR), mCurrentCalendar.get(Calendar.MONTH));
        mTvUseThisWeekFreeTime = (TextView) findViewById(R.id.tv_use_this_week_free_time);
        mRlChooseThisWeekFreeTime = (RelativeLayout) findViewById(R.id.rl_choose_this_week_free_time);
        mTvSelectMorning = (TextView) findViewById(R.id.tv_select_morning);
        mTvSelectAfternoon = (TextView) findViewById(R.id.tv_select_afternoon);
        mTvSelectNight = (TextView) findViewById(R.id.tv_select_night);
        mRlSelectWorkTime = (RelativeLayout) findViewById(R.id.rl_select_work_time);
        mLlSelectWorkTime = (LinearLayout) findViewById(R.id.ll_select_work_time);
        mTvMorningTime = (TextView) findViewById(R.id.tv_morning_time);
        mTvAfternoonTime = (TextView) findViewById(R.id.tv_afternoon_time);
        mTvNightTime = (TextView) findViewById(R.id.tv_night_time);
        mRlNotSelectFreeTime = (RelativeLayout) findViewById(R.id.rl_not_select_free_time);
        mTvWorkedTime = (TextView) findViewById(R.id.tv_worked_time);
        mTvAskedForLeaveTime = (TextView) findViewById(R.id.tv_asked_for_leave_time);
        mTvOneLevelResult = (TextView) findViewById(R.id.tv_one_level_result);
        mTvTwoLevelResult = (TextView) findViewById(R.id.tv_two_level_result);
        mTvClientResult = (TextView) findViewById(R.id.tv_client_result);
        mTvTransferResult = (TextView) findViewById(R.id.tv_transfer_result);
        mLlWorkTimeAndResult = (LinearLayout) findViewById(R.id.ll_work_time_and_result);
        mTvMonthWorkDay = (TextView) findViewById(R.id.tv_month_work_day);
        mTvMonthNotComeDay = (TextView) findViewById(R.id.tv_month_not_come_day);
        mTvMonthAskForLeaveHour = (TextView) findViewById(R.id.tv_month_ask_for_leave_hour);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        initSwitchCalendarPopup();
        initSelectFreeTimePop();
        // The first load is sent after CheckListPop exists. The first successful response then
        // adds its schedules to mFreeTimeList, the list object that was handed to the popup.
        getCurrentNetData();
    }

    @Override
    protected void initListener() {
        mXRefreshView.setXRefreshViewListener(mXRefreshViewListener);
        mCommonCalendarView.setCalendarListener(mCalendarListener);
        mTvToday.setOnClickListener(this);
        mTvUseThisWeekFreeTime.setOnClickListener(this);
        mRlSelectWorkTime.setOnClickListener(this);
        mRlNotSelectFreeTime.setOnClickListener(this);
    }

    /**
     * Turns off every load-more path, so only pull-down refresh remains.
     */
    private void configXRefreshView() {
        mXRefreshView.setPinnedTime(1000);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.setAutoLoadMore(false);
        mXRefreshView.enableReleaseToLoadMore(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both free-time rows open the same popup with the selected day's free times. This
            // indexes mCalendarsBeanList with mDayOfSelectedMonth directly.
            case R.id.rl_select_work_time:
                mCheckListPop.showPopWindow(mScrollView, mCalendarsBeanList.get(mDayOfSelectedMonth)
                        .getFreetimes());
                break;
            case R.id.rl_not_select_free_time:
                mCheckListPop.showPopWindow(mScrollView, mCalendarsBeanList.get(mDayOfSelectedMonth)
                        .getFreetimes());
                break;
            case R.id.tv_today:
                // Display current month
                mTitleSwitchSelectedMonthCalendar = Calendar.getInstance();
                mTvTitle.setText(mYearBreakMonthFormatter.format(mCurrentCalendar.getTime()));
                mDayOfSelectedMonth = mCurrentCalendar.get(Calendar.DAY_OF_MONTH) - 1;
                getCurrentNetData();
                break;
            case R.id.tv_use_this_week_free_time:
                // Asks the server to apply this week's free time to the selected day, sent as
                // yyyy-MM-dd. The reply refetches the shown month on code 0.
                LoadingView.showLoading(this, true);
                RequestCenter.traineeScheduleUsingThisWeekDatas(MainSharedPref.getEmployeeId(),
                        mYearBreakMonthBreakDayFormatter.format(getSelectedDayCalendar().getTime()),
                        mScheduleUsingThisWeekDatasNetListener);
                break;
        }
    }

    /**
     * Builds the formatters, the picker range, and the boundaries for this week and next week from
     * one reading of the clock. Every later week test compares against these fixed values.
     */
    private void initCalendarObjects() {
        mYearMonthFormater = new SimpleDateFormat("yyyyMM");
        mYearBreakMonthFormatter = new SimpleDateFormat("yyyy-MM");
        mYearBreakMonthBreakDayFormatter = new SimpleDateFormat("yyyy-MM-dd");
        mYearMonthDayHourMinSecFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Control the start month and end month that date picker can display here
        mTitleSwitchStartCalendar = Calendar.getInstance();
        // These bounds are passed to setRangDate, limiting the picker to January of the first year
        // through December of the last.
        mTitleSwitchStartCalendar.set(Calendar.YEAR, 2000);
        mTitleSwitchStartCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        mTitleSwitchEndCalendar = Calendar.getInstance();
        mTitleSwitchEndCalendar.set(Calendar.YEAR, 2100);
        mTitleSwitchEndCalendar.set(Calendar.MONTH, Calendar.DECEMBER);

        // Today is captured once here, and every past, today and this-week comparison later uses
        // it.
        mCurrentCalendar = java.util.Calendar.getInstance();
        // Sunday is 1, Saturday is 7
        int currentDayOfWeek = mCurrentCalendar.get(Calendar.DAY_OF_WEEK);

        String current = mYearMonthDayHourMinSecFormatter.format(mCurrentCalendar.getTime());

        mTitleSwitchSelectedMonthCalendar = Calendar.getInstance();
        String title = mYearMonthDayHourMinSecFormatter.format(mTitleSwitchSelectedMonthCalendar.getTime());
        // First day of this week is current day - currentDayOfWeek + 2
        mFirstDayOfThisWeekCalendar = Calendar.getInstance();
        mFirstDayOfThisWeekCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mFirstDayOfThisWeekCalendar.set(Calendar.MINUTE, 0);
        mFirstDayOfThisWeekCalendar.set(Calendar.SECOND, 0);
        // Last day of this week is current day + 8 - currentDayOfWeek
        mLastDayOfThisWeekCalendar = Calendar.getInstance();
        mLastDayOfThisWeekCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mLastDayOfThisWeekCalendar.set(Calendar.MINUTE, 59);
        mLastDayOfThisWeekCalendar.set(Calendar.SECOND, 59);
        // Calendar numbers Sunday as 1 and Monday as 2. On a Wednesday (4) the first day moves by
        // MONDAY - 4 = -2 to Monday, and the last day by SUNDAY - 4 + 7 = 4 to Sunday. A Sunday is
        // the end of its week, so it looks back 6 days and forward 0.
        switch (currentDayOfWeek) {
            case Calendar.SUNDAY:
                mFirstDayOfThisWeekCalendar.add(Calendar.DAY_OF_MONTH, -6);
                mLastDayOfThisWeekCalendar.add(Calendar.DAY_OF_MONTH, 0);
                break;
            default:
                mFirstDayOfThisWeekCalendar.add(Calendar.DAY_OF_MONTH,
                        Calendar.MONDAY - currentDayOfWeek);
                mLastDayOfThisWeekCalendar.add(Calendar.DAY_OF_MONTH,
                        Calendar.SUNDAY - currentDayOfWeek + 7);
                break;
        }
        // First or last day of this week is perhaps of this month and perhaps of next month
        mFirstDayOfThisWeekIndexInMonth = mFirstDayOfThisWeekCalendar.get(Calendar.DAY_OF_MONTH);
        mLastDayOfThisWeekIndexInMonth = mLastDayOfThisWeekCalendar.get(Calendar.DAY_OF_MONTH);

        // First day of next week is current day - currentDayOfWeek + 9 (tomorrow on a Sunday)
        mFirstDayOfNextWeekCalendar = Calendar.getInstance();
        // On a Wednesday (4) this adds 2 - 4 + 7 = 5 days, reaching next Monday. On a Sunday it
        // adds 2 - 1 + 0 = 1, reaching tomorrow.
        mFirstDayOfNextWeekCalendar.add(Calendar.DAY_OF_MONTH,
                Calendar.MONDAY - currentDayOfWeek + (currentDayOfWeek == Calendar.SUNDAY ? 0 : 7));
        mFirstDayOfNextWeekCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mFirstDayOfNextWeekCalendar.set(Calendar.MINUTE, 0);
        mFirstDayOfNextWeekCalendar.set(Calendar.SECOND, 0);
        // Last day of next week is current day + 15 - currentDayOfWeek (a week on a Sunday)
        mLastDayOfNextWeekCalendar = Calendar.getInstance();
        // On a Wednesday this adds 1 - 4 + 14 = 11 days, reaching next Sunday. On a Sunday it adds
        // 1 - 1 + 7 = 7.
        mLastDayOfNextWeekCalendar.add(Calendar.DAY_OF_MONTH,
                Calendar.SUNDAY - currentDayOfWeek + (currentDayOfWeek == Calendar.SUNDAY ? 7 : 14));
        mLastDayOfNextWeekCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mLastDayOfNextWeekCalendar.set(Calendar.MINUTE, 59);
        mLastDayOfNextWeekCalendar.set(Calendar.SECOND, 59);

        // Month after the one this week starts in
        java.util.Calendar calendarNextMonth = (java.util.Calendar) mFirstDayOfThisWeekCalendar.clone();
        // If this week's Monday is the 29th of a month, the clone moves into the following month.
        // That gives mNextMonthFormatStr, the month the week's Sunday falls in.
        calendarNextMonth.add(java.util.Calendar.MONTH, 1);
        // yyyyMM keys for the month this week starts in and the next (early in a month that is
        // the month before this one). judgeIfThisWeekArranged compares the shown month against
        // them.
        mNextMonthFormatStr = mYearMonthFormater.format(calendarNextMonth.getTime());
        mCurrentMonthFormatStr = mYearMonthFormater.format(mFirstDayOfThisWeekCalendar.getTime());

        // Selects today by default, as a zero-based index.
        mDayOfSelectedMonth = mCurrentCalendar.get(Calendar.DAY_OF_MONTH) - 1;
    }

    private void initSwitchCalendarPopup() {
        // Date select listener
        mPickerView = new TimePickerView
                .Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked date becomes the shown month. It carries only year and month columns,
                // as configured in the builder below.
                mTitleSwitchSelectedMonthCalendar.setTime(date);
                mTvTitle.setText(mYearBreakMonthFormatter.format(date));

                // Within the current month the selection stays on today; any other month opens on
                // its first day, index 0.
                if (isThisMonth()) {
                    mDayOfSelectedMonth = mCurrentCalendar.get(Calendar.DAY_OF_MONTH) - 1;
                } else {
                    mDayOfSelectedMonth = 0;
                }
                getSelectedNetData();
            }
        })
                .setTitleText(getString(R.string.daily_log_select_month))
                .setSubmitColor(getResources().getColor(R.color.orange))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.gray_9))//取消按钮文字颜色
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "", "", "", "")
                .setContentSize(16)
                .setRangDate(mTitleSwitchStartCalendar, mTitleSwitchEndCalendar)//起始终止年月日设定
                .build();
        mPickerView.setDate(Calendar.getInstance());//注：根据需求来决定是否使用该方法（一般是精确到秒的情况），此项可以在弹出选择器的时候重新设置当前时间，避免在初始化之后由于时间已经设定，导致选中时间与显示时间不匹配的问题。
    }

    /**
     * mFreeTimeList is handed over while still empty, and the first successful work-log response
     * adds entries to it. mHandler is how the popup's result reaches SubmitFreeTimeHandler.
     */
    private void initSelectFreeTimePop() {
        // Pop
        mCheckListPop = new CheckListPop(this, mFreeTimeList, mHandler);
        mCheckListPop.setTitle(getString(R.string.free_time));
    }

    /**
     * Scans the loaded days of the shown month that belong to this week and lets
     * judgeIfThisDayArranged clear mThisWeekNotArranged. List index i stands for day i + 1.
     */
    private void judgeIfThisWeekArranged(List<GetWorkLogResp.DataBean.CalendarsBean> calendars) {
        if (mFirstDayOfThisWeekIndexInMonth > mLastDayOfThisWeekIndexInMonth) {
            mCrossMonth = true;
        }
        for (int i = 0; i < calendars.size(); i++) {
            // For a week crossing months: in the month it ends in, days 1 through the last week day
            // are checked; in the month it starts in, days from the week's Monday to month end are
            // checked. Any other month checks nothing.
            if (mCrossMonth) {
                // Cross-month example with Monday the 29th and Sunday the 4th: in the Sunday's
                // month, indices 0 to 3 (days 1 to 4) are checked. In the Monday's month, index 28
                // and above are checked, up to the month's end.
                if(TextUtils.equals(mYearMonthFormater.format(mTitleSwitchSelectedMonthCalendar.getTime()),
                        mNextMonthFormatStr)) {
                    if (i <= mLastDayOfThisWeekIndexInMonth - 1) {
                        judgeIfThisDayArranged(calendars.get(i));
                    }
                } else if (TextUtils.equals(mYearMonthFormater.format(mTitleSwitchSelectedMonthCalendar.getTime()),
                        mCurrentMonthFormatStr)) {
                    if (i >= mFirstDayOfThisWeekIndexInMonth - 1) {
                        judgeIfThisDayArranged(calendars.get(i));
                    }
                }
            } else {
                if(TextUtils.equals(mYearMonthFormater.format(mTitleSwitchSelectedMonthCalendar.getTime()),
                        mCurrentMonthFormatStr)) {
                    // Single-month example with Monday the 8th and Sunday the 14th: indices 7 to
                    // 13 are checked, and only while the shown month is the Monday's month.
                    if (i >= mFirstDayOfThisWeekIndexInMonth - 1 && i <= mLastDayOfThisWeekIndexInMonth - 1) {
                        judgeIfThisDayArranged(calendars.get(i));
                    }
                }
            }
        }
    }

    /**
     * Only clears the flag. Days with any other status leave it as it was, so one qualifying day
     * is enough to mark the week.
     */
    private void judgeIfThisDayArranged(GetWorkLogResp.DataBean.CalendarsBean calendarsBean) {
        // Any day of this week with status 1, 2, 3 or 5 means this week is arranged
        if (calendarsBean.getStatus() == 3 || calendarsBean.getStatus() == 5) {
            mThisWeekNotArranged = false;
        } else if (calendarsBean.getStatus() == 1 || calendarsBean.getStatus() == 2) {
            mThisWeekNotArranged = false;
        } else if (calendarsBean.getStatus() == 5) {
            mThisWeekNotArranged = false;
        }

    }

    /**
     * Sends today's date as yyyy-MM-dd. The dialog is skipped during a pull, where the pull
     * spinner is already showing.
     */
    private void getCurrentNetData() {
        if (!mIsPullToRefresh) {
            LoadingView.showLoading(this, true);
        }
        RequestCenter.traineeGetWorkLog(MainSharedPref.getEmployeeId(),
                mYearBreakMonthBreakDayFormatter.format(mCurrentCalendar.getTime()),
                mGetWorkLogNetListener);
    }

    /**
     * Sends the shown month's calendar as yyyy-MM-dd. Its day part is whatever the picker or the
     * today button left in it.
     */
    private void getSelectedNetData() {
        if (!mIsPullToRefresh) {
            LoadingView.showLoading(this, true);
        }
        RequestCenter.traineeGetWorkLog(MainSharedPref.getEmployeeId(),
                mYearBreakMonthBreakDayFormatter.format(mTitleSwitchSelectedMonthCalendar.getTime()),
                mGetWorkLogNetListener);
    }

    /**
     * Reloads whichever month is on screen. This keeps the calendar in place after a submit, a
     * reuse-week call or a leave event.
     */
    private void refreshData() {
        if (isThisMonth()) {
            getCurrentNetData();
        } else {
            getSelectedNetData();
        }
    }

    /**
     * Compares yyyy-MM strings, so any day of the same month counts as this month.
     */
    private boolean isThisMonth() {
        String current = mYearBreakMonthFormatter.format(mCurrentCalendar.getTime());
        String selected = mYearBreakMonthFormatter.format(mTitleSwitchSelectedMonthCalendar.getTime());
        return TextUtils.equals(current, selected);
    }

    /**
     * Turns each schedule into a FreetimesBean using its name, start, end and id, with the final
     * flag false, and appends it to the list shared with CheckListPop.
     */
    private void setNetDataToSelectFreeTimePopup(GetWorkLogResp getWorkLogResp) {
        if (null != getWorkLogResp
                && null != getWorkLogResp.getData()
                && null != getWorkLogResp.getData().getSchedules()) {
            List<GetWorkLogResp.DataBean.SchedulesBean> schedules = getWorkLogResp.getData().getSchedules();
            for (int i = 0; i < schedules.size(); i++) {
                mFreeTimeList.add(new GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean(
                        schedules.get(i).getName(), schedules.get(i).getStartTime(),
                        schedules.get(i).getEndTime(), schedules.get(i).getScheduleId(), false));
            }
        }
    }

    /**
     * Called only after code 0. It reads getData() without a null check and fills the streak,
     * location and month-summary fields.
     */
    private void showWorkLogInfo(GetWorkLogResp getWorkLogResp) {
        GetWorkLogResp.DataBean dataBean = getWorkLogResp.getData();
        mTvContinueWorkDay.setText(dataBean.getCheckInDays());
        mTvCurrentLocation.setText(dataBean.getProjectName());

        mTvMonthWorkDay.setText(getWorkLogResp.getData().getWorkDays());
        mTvMonthNotComeDay.setText(getWorkLogResp.getData().getNotCheckIn());
        mTvMonthAskForLeaveHour.setText(getWorkLogResp.getData().getAskForLeave());
    }

    /**
     * Hides all three panels first, so only the branch chosen below shows one. Statuses 1, 2, 3
     * and 5, and any day before now, show the work-result panel. Status 4 shows the chosen free
     * time and status 0 shows the pick prompt, both only for future days and only if this week is
     * not already arranged.
     */
    private void setWorkDayState(int position) {
        // First type: select this week new free time
        mRlNotSelectFreeTime.setVisibility(View.GONE);

        // Second type: selected free time
        mRlChooseThisWeekFreeTime.setVisibility(View.GONE);
        mLlSelectWorkTime.setVisibility(View.GONE);
        mRlSelectWorkTime.setVisibility(View.GONE);

        // Third type: work time and log
        mLlWorkTimeAndResult.setVisibility(View.GONE);

        if (null != mCalendarsBeanList && mCalendarsBeanList.size() > 0) {
            // The day is built at 01:xx, with minutes and seconds taken from now. That places any
            // of the seven days strictly inside this week's bounds of Monday 00:00:00 to Sunday
            // 23:59:59.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, mTitleSwitchSelectedMonthCalendar.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, mTitleSwitchSelectedMonthCalendar.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, position + 1);
            calendar.set(Calendar.HOUR_OF_DAY, 1);
            String current = mYearMonthDayHourMinSecFormatter.format(mCurrentCalendar.getTime());
            String compare = mYearMonthDayHourMinSecFormatter.format(calendar.getTime());

            GetWorkLogResp.DataBean.CalendarsBean calendarsBean = mCalendarsBeanList.get(position);
            // These statuses show results regardless of the date.
            if (calendarsBean.getStatus() == 1 || calendarsBean.getStatus() == 2 || calendarsBean.getStatus() == 3 || calendarsBean.getStatus() == 5) {
                setWorkedTimeAndResultInfo(calendarsBean);
            } else if (calendar.before(mCurrentCalendar)) {
                setWorkedTimeAndResultInfo(calendarsBean);
            } else if (calendarsBean.getStatus() == 4) {
                // Already select free time
                // Past days and today cannot be arranged
                if (calendar.before(mCurrentCalendar)
                        || TextUtils.equals(mYearBreakMonthBreakDayFormatter.format(mCurrentCalendar.getTime()),
                        mYearBreakMonthBreakDayFormatter.format(calendar.getTime()))) {
                    setWorkedTimeAndResultInfo(calendarsBean);
                } else if (ifInThisWeek(calendar) && !mThisWeekNotArranged) {
                    setWorkedTimeAndResultInfo(calendarsBean);
                } else {
                    setSelectedFreeTimeInfo(calendarsBean);
                }
            } else if (calendarsBean.getStatus() == 0) {
                // Not select free time
                // Past days and today cannot be arranged
                if (calendar.before(mCurrentCalendar)
                        || TextUtils.equals(mYearBreakMonthBreakDayFormatter.format(mCurrentCalendar.getTime()),
                        mYearBreakMonthBreakDayFormatter.format(calendar.getTime()))) {
                    setWorkedTimeAndResultInfo(calendarsBean);
                } else if (ifInThisWeek(calendar) && !mThisWeekNotArranged) {
                    setWorkedTimeAndResultInfo(calendarsBean);
                } else {
                    // A future day with no free time picked and no lock shows the entry that opens
                    // the free-time popup.
                    mRlNotSelectFreeTime.setVisibility(View.VISIBLE);
                }
            }

            // The reuse-week row is shown for every day of this week, next to whichever panel was
            // chosen above.
            if (ifInThisWeek(calendar)) {
                mRlChooseThisWeekFreeTime.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * All six fields are cleared first, so a day without a work log, or with null fields, never
     * shows text left over from the previous day.
     */
    private void setWorkedTimeAndResultInfo(GetWorkLogResp.DataBean.CalendarsBean calendarsBean) {
        mLlWorkTimeAndResult.setVisibility(View.VISIBLE);

        mTvWorkedTime.setText("");
        mTvAskedForLeaveTime.setText("");
        mTvOneLevelResult.setText("");
        mTvTwoLevelResult.setText("");
        mTvClientResult.setText("");
        mTvTransferResult.setText("");

        GetWorkLogResp.DataBean.CalendarsBean.WorkLogBean workLog = calendarsBean.getWorkLog();
        if (null != workLog) {
            if (null != workLog.getWorkTimeName()) {
                mTvWorkedTime.setText(workLog.getWorkTimeName());
            }
            if (null != workLog.getAskForLeaveTime()) {
                mTvAskedForLeaveTime.setText(!TextUtils.isEmpty(workLog.getAskForLeaveTime()) ? workLog.getAskForLeaveTime() : "");
            }
            mTvOneLevelResult.setText(workLog.getLevelOne() == null ? "" : workLog.getLevelOne());
            mTvTwoLevelResult.setText(workLog.getLevelTwo() == null ? "" : workLog.getLevelTwo());
            mTvClientResult.setText(workLog.getSubscription() == null ? "" : workLog.getSubscription());
            mTvTransferResult.setText(workLog.getCovertRate() == null ? "" : workLog.getCovertRate());
        }
    }

    /**
     * Joins all schedule names of the day. If a marker appears anywhere in the joined text, both
     * the label and the time view of that row are shown; otherwise both are hidden.
     */
    private void setSelectedFreeTimeInfo(GetWorkLogResp.DataBean.CalendarsBean calendarsBean) {
        mLlSelectWorkTime.setVisibility(View.VISIBLE);
        mRlSelectWorkTime.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        if (null != calendarsBean.getFreetimes()) {
            for (int j = 0; j < calendarsBean.getFreetimes().size(); j++) {
                GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean freetimesBean
                        = calendarsBean.getFreetimes().get(j);
                sb.append(freetimesBean.getScheduleName());
            }
            mTvSelectMorning.setVisibility(sb.toString().contains("上午") ? View.VISIBLE : View.GONE);
            mTvSelectAfternoon.setVisibility(sb.toString().contains("下午") ? View.VISIBLE : View.GONE);
            mTvSelectNight.setVisibility(sb.toString().contains("晚上") ? View.VISIBLE : View.GONE);

            mTvMorningTime.setVisibility(sb.toString().contains("上午") ? View.VISIBLE : View.GONE);
            mTvAfternoonTime.setVisibility(sb.toString().contains("下午") ? View.VISIBLE : View.GONE);
            mTvNightTime.setVisibility(sb.toString().contains("晚上") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Uses today's time of day with the shown year and month, and the day set to index + 1. Index
     * 14 gives the 15th at the current hour and minute.
     */
    @NonNull
    private Calendar getSelectedDayCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mTitleSwitchSelectedMonthCalendar.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, mTitleSwitchSelectedMonthCalendar.get(Calendar.MONTH));
        // Day start from 0, add 1
        calendar.set(Calendar.DAY_OF_MONTH, mDayOfSelectedMonth + 1);
        String s = mYearMonthDayHourMinSecFormatter.format(calendar.getTime());
        return calendar;
    }

    /**
     * Both comparisons are strict against Monday 00:00:00 and Sunday 23:59:59 of the week captured
     * at start-up.
     */
    public boolean ifInThisWeek(Calendar calendar) {
        String current = mYearMonthDayHourMinSecFormatter.format(mFirstDayOfThisWeekCalendar.getTime());
        String compare = mYearMonthDayHourMinSecFormatter.format(mLastDayOfThisWeekCalendar.getTime());
        return calendar.after(mFirstDayOfThisWeekCalendar) && calendar.before(mLastDayOfThisWeekCalendar);
    }

    /**
     * Same strict test against next week's Monday 00:00:00 and Sunday 23:59:59.
     */
    public boolean ifInNextWeek(Calendar calendar) {
        String current = mYearMonthDayHourMinSecFormatter.format(calendar.getTime());
        String start = mYearMonthDayHourMinSecFormatter.format(mFirstDayOfNextWeekCalendar.getTime());
        String end = mYearMonthDayHourMinSecFormatter.format(mLastDayOfNextWeekCalendar.getTime());
        return calendar.after(mFirstDayOfNextWeekCalendar) && calendar.before(mLastDayOfNextWeekCalendar);
    }

    /**
     * Uses the device's local hour: 16:59 returns true and 17:00 returns false.
     */
    public boolean ifNowBeforeSeventeenOClock() {
        int thisHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (thisHour < 17) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Judge if button could change to click state
     * @param position selected position
     */
    public void changeAskForLeaveButtonBackground(int position) {
        // Enables the button only for a day with status 3 or 5 that lies inside the leave window.
        // When no days are loaded the button keeps its previous state.
        if(null != mCalendarsBeanList && mCalendarsBeanList.size() > 0) {
            if (mCalendarsBeanList.get(position).getStatus() == 3 || mCalendarsBeanList.get(position).getStatus() == 5) {
                if (ifInAskForLeaveRange()) {
                    mTvRightAskForLeave.setTextColor(getResources().getColor(R.color.gray_3));
                    mTvRightAskForLeave.setClickable(true);
                } else {
                    mTvRightAskForLeave.setTextColor(getResources().getColor(R.color.gray_9));
                    mTvRightAskForLeave.setClickable(false);
                }
            } else {
                mTvRightAskForLeave.setTextColor(getResources().getColor(R.color.gray_9));
                mTvRightAskForLeave.setClickable(false);
            }
        }
    }

    /**
     * The window opens at 00:00 tomorrow before 17:00, or at 00:00 the day after tomorrow from
     * 17:00 on, and closes at this week's Sunday 23:59:59.
     */
    private boolean ifInAskForLeaveRange() {
        boolean inRange = true;

        Calendar askForLeaveStartDayCalendar = Calendar.getInstance();
        if (ifNowBeforeSeventeenOClock()) {
            askForLeaveStartDayCalendar.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            askForLeaveStartDayCalendar.add(Calendar.DAY_OF_MONTH, 2);
        }
        askForLeaveStartDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        askForLeaveStartDayCalendar.set(Calendar.MINUTE, 0);
        askForLeaveStartDayCalendar.set(Calendar.SECOND, 0);
        Calendar selectedDayCalendar = getSelectedDayCalendar();

        String start = mYearMonthDayHourMinSecFormatter.format(askForLeaveStartDayCalendar.getTime());
        String end = mYearMonthDayHourMinSecFormatter.format(mLastDayOfThisWeekCalendar.getTime());
        String selected = mYearMonthDayHourMinSecFormatter.format(selectedDayCalendar.getTime());
        // The selected calendar carries the current time of day, so the start day itself passes.
        // At Wednesday 18:00 the start is Friday 00:00: Thursday 18:00 fails, Friday 18:00 passes,
        // and any day after this Sunday fails.
        if (selectedDayCalendar.after(askForLeaveStartDayCalendar)
                && selectedDayCalendar.before(mLastDayOfThisWeekCalendar)) {
            inRange = true;
        } else {
            inRange = false;
        }

        return inRange;
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before EventBus registration is removed.
        super.onDestroy();
        if (null != mCheckListPop) {
            mCheckListPop.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so refreshData can touch views and show the dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AskForLeaveSuccessEvent event) {
        refreshData();
    }
}
