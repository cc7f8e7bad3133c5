/*
 * Drives a trainee's monthly work-log screen: it builds week and month calendars from the device
 * clock, requests one month of day records at a time and decides, for the selected day, which
 * detail state the view shows and whether leave may be requested. attachView must come before
 * initBusinessData, since requests and view updates are skipped while no view is attached, and
 * initBusinessData creates the formatters and calendars that every later method reads. Each
 * work-log response replaces the shared day list, updates the week-arranged flag and then picks
 * the selected day's state. Successful submissions and leave events reload the month shown in the
 * header.
 */
package com.calsalia.channelp.trainee.dailylog.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.CommonVoidDataResp;
import com.calsalia.channelp.common.network.http.response.GetWorkLogResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.trainee.event.AskForLeaveSuccessEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MvpDailyLogPresenter {
    /**
     * Starts true and is set false once a loaded day of this week has status 1, 2, 3 or 5; nothing
     * shown sets it back. While true, later days of this week can still offer free-time selection.
     */
    private boolean mThisWeekNotArranged = true;
    /**
     * Set when this week's first day-of-month number exceeds its last, meaning the week spans two
     * months; it is never reset.
     */
    private boolean mCrossMonth = false;
    /**
     * True until the first successful work-log response has loaded the schedule list into
     * mFreeTimeList.
     */
    private boolean mIsFirst = true;
    /**
     * One-based day of month of this week's Monday, read from DAY_OF_MONTH; list positions use
     * this value minus one.
     */
    private int mFirstDayOfThisWeekIndexInMonth;
    // TODO: 当前选中的日期在本月中的下标，从0开始.
    private int mDayOfSelectedMonth;

    // TODO: 自由时间
    private List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean> mFreeTimeList = new ArrayList<>();

    // TODO: 服务器返回的每天的日历数据
    private List<GetWorkLogResp.DataBean.CalendarsBean> mCalendarsBeanList = new ArrayList<>();

    /**
     * One-based day of month of this week's Sunday; smaller than the Monday value when the week
     * crosses a month end.
     */
    private int mLastDayOfThisWeekIndexInMonth;
    /**
     * yyyyMM text of the month after the one this week's Monday falls in; matched against the
     * header month when the week crosses months.
     */
    private String mNextMonthFormatStr;
    /**
     * Monday 00:00:00 and Sunday 23:59:59 of the current week; they bound ifInThisWeek, and the
     * Sunday value is also the end of the leave range.
     */
    private Calendar mFirstDayOfThisWeekCalendar;
    private Calendar mLastDayOfThisWeekCalendar;
    /**
     * Next week's Monday 00:00:00 and Sunday 23:59:59, used only by ifInNextWeek.
     */
    private Calendar mFirstDayOfNextWeekCalendar;
    private Calendar mLastDayOfNextWeekCalendar;
    private SimpleDateFormat mYearMonthFormatter;
    /**
     * yyyyMM text of the month this week's Monday falls in, which early in a month is the previous
     * month.
     */
    private String mCurrentMonthFormatStr;

    private SimpleDateFormat mYearBreakMonthFormatter;
    private SimpleDateFormat mYearBreakMonthBreakDayFormatter;
    private SimpleDateFormat mYearMonthDayHourMinSecFormatter;
    private Calendar mTitleSwitchStartCalendar;
    private Calendar mTitleSwitchEndCalendar;
    /**
     * Clock time taken when the calendars were built; today's date and the cutoff for past days
     * come from it, so they stay fixed while this presenter lives.
     */
    private Calendar mCurrentCalendar;
    /**
     * Month shown in the header, starting as the current month; only its year and month are read
     * when building a selected day.
     */
    private Calendar mTitleSwitchSelectedMonthCalendar;

    /**
     * Null whenever no view is attached; isViewAttached guards its use.
     */
    private MvpDailyLogView mMvpDailyLogView;

    /**
     * Also registers for the leave-success event, so each attach needs a matching detachView to
     * unregister.
     */
    public void attachView(MvpDailyLogView mvpDailyLogView){
        this.mMvpDailyLogView = mvpDailyLogView;
        EventBus.getDefault().register(this);
    }

    public void detachView(){
        EventBus.getDefault().unregister(this);
        this.mMvpDailyLogView = null;
    }

    public boolean isViewAttached(){
        return this.mMvpDailyLogView != null;
    }

    /**
     * Does nothing without an attached view, and the formatters and calendars read by every later
     * method exist only after this runs.
     */
    public void initBusinessData() {
        if (isViewAttached()){
            // TODO: 初始化各种Calendar对象
            initCalendarObjects();
            // TODO: 初始化mvp view
            mMvpDailyLogView.initMvpView(getYearBreakMonthFormatter().format(mCurrentCalendar.getTime()), mCurrentCalendar);
            mMvpDailyLogView.initSwitchCalendarPopup(mTitleSwitchStartCalendar, mTitleSwitchEndCalendar);
            // mFreeTimeList is still empty here; the first successful response fills this same
            // list instance.
            mMvpDailyLogView.initSelectFreeTimePop(mFreeTimeList);
            // TODO: 获取当月网络数据
            getCurrentNetData();
        }
    }

    private void initCalendarObjects() {
        mYearMonthFormatter = new SimpleDateFormat("yyyyMM");
        mYearBreakMonthFormatter = new SimpleDateFormat("yyyy-MM");
        mYearBreakMonthBreakDayFormatter = new SimpleDateFormat("yyyy-MM-dd");
        mYearMonthDayHourMinSecFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // TODO: 设置头布局title中日历的开始日期
        mTitleSwitchStartCalendar = Calendar.getInstance();
        // Only year and month are set on the header range bounds; day and time keep the current
        // clock values.
        mTitleSwitchStartCalendar.set(Calendar.YEAR, 2000);
        mTitleSwitchStartCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        // TODO: 设置头布局title中日历的结束日期
        mTitleSwitchEndCalendar = Calendar.getInstance();
        mTitleSwitchEndCalendar.set(Calendar.YEAR, 2100);
        mTitleSwitchEndCalendar.set(Calendar.MONTH, Calendar.DECEMBER);
        mCurrentCalendar = Calendar.getInstance();

        // TODO: 获取这一周的第一天数据. 开始, 结束
        // TODO: 这里定义的星期从1~7：从星期日~星期六
        int currentDayOfWeek = mCurrentCalendar.get(Calendar.DAY_OF_WEEK);
        // TODO: 日历初始化为本月
        mTitleSwitchSelectedMonthCalendar = Calendar.getInstance();

        mFirstDayOfThisWeekCalendar = Calendar.getInstance();
        // TODO: 设置时分秒的时间.
        mFirstDayOfThisWeekCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mFirstDayOfThisWeekCalendar.set(Calendar.MINUTE, 0);
        mFirstDayOfThisWeekCalendar.set(Calendar.SECOND, 0);

        mLastDayOfThisWeekCalendar = Calendar.getInstance();
        // TODO: 设置时分秒的时间.
        mLastDayOfThisWeekCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mLastDayOfThisWeekCalendar.set(Calendar.MINUTE, 59);
        mLastDayOfThisWeekCalendar.set(Calendar.SECOND, 59);

        // The week runs Monday to Sunday while DAY_OF_WEEK numbers Sunday as 1. On Wednesday (4)
        // Monday is 2 - 4 = -2 days away and Sunday 8 - 4 = +4; on Sunday, Monday is six days back
        // and Sunday is today.
        switch (currentDayOfWeek) {
            case Calendar.SUNDAY:
                mFirstDayOfThisWeekCalendar.add(Calendar.DATE, -6);
                mLastDayOfThisWeekCalendar.add(Calendar.DATE, 0);
                break;
            default:
                mFirstDayOfThisWeekCalendar.add(Calendar.DATE, (2 - currentDayOfWeek));
                mLastDayOfThisWeekCalendar.add(Calendar.DATE, (8 - currentDayOfWeek));
                break;
        }

        // With a week from the 29th to the 4th the first number exceeds the last, which
        // judgeIfThisWeekArranged reads as a month crossing.
        mFirstDayOfThisWeekIndexInMonth = mFirstDayOfThisWeekCalendar.get(Calendar.DAY_OF_MONTH);
        mLastDayOfThisWeekIndexInMonth = mLastDayOfThisWeekCalendar.get(Calendar.DAY_OF_MONTH);

        // TODO: 下周. 周一~周日.
        // On Sunday next week runs from tomorrow (+1) to a week on (+7).
        mFirstDayOfNextWeekCalendar = Calendar.getInstance();
        // On Wednesday (4) next Monday is 9 - 4 = 5 days ahead.
        mFirstDayOfNextWeekCalendar.add(Calendar.DATE, (currentDayOfWeek == Calendar.SUNDAY ? 1 : 9 - currentDayOfWeek));
        // TODO: 设置时分秒的时间.
        mFirstDayOfNextWeekCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mFirstDayOfNextWeekCalendar.set(Calendar.MINUTE, 0);
        mFirstDayOfNextWeekCalendar.set(Calendar.SECOND, 0);

        mLastDayOfNextWeekCalendar = Calendar.getInstance();
        // On Wednesday next Sunday is 15 - 4 = 11 days ahead, six days after next Monday.
        mLastDayOfNextWeekCalendar.add(Calendar.DATE, (currentDayOfWeek == Calendar.SUNDAY ? 7 : 15 - currentDayOfWeek));
        // TODO: 设置时分秒的时间.
        mLastDayOfNextWeekCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mLastDayOfNextWeekCalendar.set(Calendar.MINUTE, 59);
        mLastDayOfNextWeekCalendar.set(Calendar.SECOND, 59);

        // TODO: 获取当前月的下一个月.
        // Taken from the month this week starts in (early in a month, the month before this one),
        // on its 1st so that a 31st does not overflow into the month after next.
        Calendar nextMonthAfterCurrentCalendar = (Calendar) mFirstDayOfThisWeekCalendar.clone();
        nextMonthAfterCurrentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int nextMonthAfter = nextMonthAfterCurrentCalendar.get(Calendar.MONTH) + 1;
        // MONTH plus one reaches 12 after December; the lenient Calendar rolls that into January
        // of the next year, so the yyyyMM text stays right.
        nextMonthAfterCurrentCalendar.set(Calendar.MONTH, nextMonthAfter);

        mNextMonthFormatStr = mYearMonthFormatter.format(nextMonthAfterCurrentCalendar.getTime());
        mCurrentMonthFormatStr = mYearMonthFormatter.format(mFirstDayOfThisWeekCalendar.getTime());

        // TODO: 默认选中今天日期
        mDayOfSelectedMonth = mCurrentCalendar.get(Calendar.DAY_OF_MONTH) - 1;
    }

    /**
     * isThisMonth compares yyyy-MM text, so any selected day in the current month takes the first
     * branch.
     */
    private void refreshData() {
        // TODO: 如果刷新数据，并不是代表说一定要刷新当天的数据，而是刷新当前选中这一个月的网络数据
        if (isThisMonth())
            getCurrentNetData();
        else
            getSelectedMonthNetData();
    }

    /**
     * Sends today's date from mCurrentCalendar; the response goes to mGetWorkLogNetListener, which
     * all three month requests share.
     */
    public void getCurrentNetData() {
        if (isViewAttached()){
            // TODO: 网络请求返回数据
            mMvpDailyLogView.showLoading();
            RequestCenter.traineeGetWorkLog(MainSharedPref.getEmployeeId(), mYearBreakMonthBreakDayFormatter.format(mCurrentCalendar.getTime()), mGetWorkLogNetListener);
        }
    }

    /**
     * Sends the header calendar's full date, including whatever day of month it held when set.
     */
    public void getSelectedMonthNetData(){
        if (isViewAttached()){
            // TODO: 网络请求返回数据
            mMvpDailyLogView.showLoading();
            RequestCenter.traineeGetWorkLog(MainSharedPref.getEmployeeId(),
                    mYearBreakMonthBreakDayFormatter.format(mTitleSwitchSelectedMonthCalendar.getTime()), mGetWorkLogNetListener);
        }
    }

    /**
     * The header month is set first because isThisMonth reads it; a month other than the current
     * one starts with its first day selected (index 0).
     */
    public void getTitleSwitchedMonthNetData(Date date){
        if (isViewAttached()){
            mTitleSwitchSelectedMonthCalendar.setTime(date);

            // TODO: 这里主要是要改变mDayOfSelectedMonth的变量
            if (isThisMonth())
                mDayOfSelectedMonth = mCurrentCalendar.get(Calendar.DAY_OF_MONTH) - 1;
            else
                mDayOfSelectedMonth = 0;

            // TODO: 头布局上日期的变化
            mMvpDailyLogView.showTitleCalendar(mYearBreakMonthFormatter.format(date));

            // TODO: 网络请求.
            mMvpDailyLogView.showLoading();
            RequestCenter.traineeGetWorkLog(MainSharedPref.getEmployeeId(), mYearBreakMonthBreakDayFormatter.format(mTitleSwitchSelectedMonthCalendar.getTime()), mGetWorkLogNetListener);
        }
    }

    /**
     * The header month is reset even with no view attached, so a later refreshData also targets
     * the current month.
     */
    public void clickToToday() {
        // TODO: 置为本月
        mTitleSwitchSelectedMonthCalendar = Calendar.getInstance();
        if (isViewAttached()){
            // TODO: 置为本月
            mTitleSwitchSelectedMonthCalendar = Calendar.getInstance();

            // TODO: 这里主要是要改变mDayOfSelectedMonth的变量
            mDayOfSelectedMonth = mCurrentCalendar.get(Calendar.DAY_OF_MONTH) - 1;

            getCurrentNetData();
            // TODO: 头布局title日期的重新赋值
            mMvpDailyLogView.showTitleCalendar(mYearBreakMonthFormatter.format(mCurrentCalendar.getTime()));
        }
    }

    /**
     * Out-of-range positions and an empty list do nothing, so callers may pass the stored index
     * even after a load left the list empty.
     */
    public void showOneDayData(int position) {
        // TODO: 首先判断位置合法性.
        if (mCalendarsBeanList != null && mCalendarsBeanList.size() > 0 && position >= 0 && position < mCalendarsBeanList.size()) {
            // TODO: 保存最新选中的日期
            mDayOfSelectedMonth = position;
            if (mCalendarsBeanList != null && mCalendarsBeanList.size() > 0) {
                // Builds the tapped day in the header month at 01:00, with minutes and seconds
                // from the current clock; position 0 maps to the 1st.
                Calendar calendarDate = Calendar.getInstance();
                calendarDate.set(Calendar.YEAR, mTitleSwitchSelectedMonthCalendar.get(Calendar.YEAR));
                calendarDate.set(Calendar.MONTH, mTitleSwitchSelectedMonthCalendar.get(Calendar.MONTH));
                calendarDate.set(Calendar.DAY_OF_MONTH, position + 1);
                calendarDate.set(Calendar.HOUR_OF_DAY, 1);
                // TODO: position对应的数据
                GetWorkLogResp.DataBean.CalendarsBean calendarsBean = mCalendarsBeanList.get(position);
                // Statuses 1, 2, 3 and 5, and any day before the stored clock time, show the
                // worked/result state. A later day with a status other than 0 to 5 leaves the
                // detail area unchanged.
                if (calendarsBean.getStatus() == 1 || calendarsBean.getStatus() == 2
                        || calendarsBean.getStatus() == 3 || calendarsBean.getStatus() == 5 || calendarDate.before(mCurrentCalendar)) {
                    mMvpDailyLogView.showWorkedAndResultWorkDayState(calendarsBean);
                } else {
                    // TODO: 这种else的情况 >= 今天
                    if (calendarsBean.getStatus() == 4) {
                        // Free-time selection is offered only for days after today, and inside
                        // this week only while it is unarranged. The date-text test excludes today
                        // even when the stored clock is before 01:00, when today's 01:00 calendar
                        // would not count as before it.
                        if (!calendarDate.before(mCurrentCalendar)
                                && !TextUtils.equals(mYearBreakMonthBreakDayFormatter.format(mCurrentCalendar.getTime()), mYearBreakMonthBreakDayFormatter.format(calendarDate.getTime()))
                                && (!ifInThisWeek(calendarDate) || mThisWeekNotArranged)) {
                            mMvpDailyLogView.showSelectedFreeTimeWorkDayState(calendarsBean);
                        } else {
                            mMvpDailyLogView.showWorkedAndResultWorkDayState(calendarsBean);
                        }
                    } else if (calendarsBean.getStatus() == 0) {
                        // Same rule as status 4, but with no free time chosen the view shows the
                        // empty selection state.
                        if (!calendarDate.before(mCurrentCalendar)
                                && !TextUtils.equals(mYearBreakMonthBreakDayFormatter.format(mCurrentCalendar.getTime()), mYearBreakMonthBreakDayFormatter.format(calendarDate.getTime()))
                                && (!ifInThisWeek(calendarDate) || mThisWeekNotArranged)) {
                            mMvpDailyLogView.showNotSelectFreeTimeWorkDayState();
                        } else {
                            mMvpDailyLogView.showWorkedAndResultWorkDayState(calendarsBean);
                        }
                    }
                }
                // Shown for any day strictly inside this week's bounds, whatever its status.
                if (ifInThisWeek(calendarDate)) {
                    // TODO: 展示“提交本周自由时间”
                    mMvpDailyLogView.showSubmitThisWeekFreeTimeToNextWeek();
                }
                // TODO: 根据日期改变“申请请假”Button的状态.
                changeAskForLeaveButtonBackground(position);
            }
        }
    }

    // TODO: 申请请假.
    public void askForLeave() {
        // The nested if is the whole body of the outer one. The day sent on is built from the
        // header month and the stored index, and the bundle carries that day's record with its
        // free times.
        if (isViewAttached())
            // A later load that brought no days empties the list while the button stays enabled.
            if (ifInAskForLeaveRange() && mDayOfSelectedMonth < mCalendarsBeanList.size()) {
                // TODO: 传入选中日期的日历和当天的自由时间
                Bundle bundle = new Bundle();
                GetWorkLogResp.DataBean.CalendarsBean calendarsBean = mCalendarsBeanList.get(mDayOfSelectedMonth);
                bundle.putSerializable("ask_for_leave_calendar", getSelectedDayCalendar());
                bundle.putSerializable("ask_for_leave_free_times", calendarsBean);
                bundle.putString("title_left_text", mMvpDailyLogView.getContext().getString(R.string.job_log));
                ((BaseActivity) mMvpDailyLogView.getContext()).startActivity(RequestAbsenceActivity.class, bundle);
            }
    }

    /**
     * Reads the stored index with no range check, so the day list must already hold the selected
     * day.
     */
    public void showFreeTimePop(){
        if (isViewAttached())
            mMvpDailyLogView.showSelectFreeTimePopup(mCalendarsBeanList.get(mDayOfSelectedMonth).getFreetimes());
    }

    public void submitFreeTime(List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean> checkedBeanList) {
        if (isViewAttached()){

            // Joins schedule ids with commas and drops the trailing one: ids 3 and 7 give "3,7,"
            // then "3,7". An empty selection sends an empty string.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < checkedBeanList.size(); i++) {
                GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean freetimesBean = checkedBeanList.get(i);
                sb.append(freetimesBean.getScheduleId()).append(",");
            }
            String checkedIds = "";
            String tempString = sb.toString();
            if (!TextUtils.isEmpty(tempString))
                checkedIds = tempString.substring(0, tempString.length() - 1);

            // TODO: 表现层
            mMvpDailyLogView.showLoading();
            // TODO: 网络请求
            RequestCenter.traineeSubmitFreeTime(MainSharedPref.getEmployeeId(), checkedIds,
                    mYearBreakMonthBreakDayFormatter.format(getSelectedDayCalendar().getTime()), mSubmitFreeTimeNetListener);
        }
    }

    // TODO: 提交本周自由时间
    public void submitThisWeekFreeTimeToNextWeek(){
        if (isViewAttached()){
            // TODO: 表现层
            mMvpDailyLogView.showLoading();

            // TODO: 网络请求
            RequestCenter.traineeScheduleUsingThisWeekDatas(MainSharedPref.getEmployeeId(),
                    mYearBreakMonthBreakDayFormatter.format(getSelectedDayCalendar().getTime()), mScheduleUsingThisWeekDatasNetListener);
        }
    }

    /**
     * Only year and month take part, so the two calendars' day and time do not matter.
     */
    private boolean isThisMonth() {
        String currentTimeFormat = mYearBreakMonthFormatter.format(mCurrentCalendar.getTime());
        String selectedTimeStampFormat = mYearBreakMonthFormatter.format(mTitleSwitchSelectedMonthCalendar.getTime());
        return TextUtils.equals(currentTimeFormat, selectedTimeStampFormat);
    }

    public boolean isFirstGetCalendar() {
        return mIsFirst;
    }

    public void setNotFirstGetCalendar() {
        mIsFirst = false;
    }

    /**
     * Checks only this week's days inside the loaded month. Without a crossing, a week from the
     * 8th to the 14th checks positions 7 to 13, and only when the header month is the week's
     * month; any other month changes nothing.
     */
    private void judgeIfThisWeekArranged(List<GetWorkLogResp.DataBean.CalendarsBean> calendarsBeanList) {
        if (mFirstDayOfThisWeekIndexInMonth > mLastDayOfThisWeekIndexInMonth)
            mCrossMonth = true;

        for (int position = 0; position < calendarsBeanList.size(); position++) {
            if (mCrossMonth) {
                if (TextUtils.equals(mYearMonthFormatter.format(mTitleSwitchSelectedMonthCalendar.getTime()), mNextMonthFormatStr)) {
                    // In the month the week ends in, only the week's days there are checked. With
                    // the week ending on the 4th, that is positions 0 to 3.
                    if (position <= (mLastDayOfThisWeekIndexInMonth - 1))
                        judgeIfThisDayArranged(calendarsBeanList.get(position));
                } else if (TextUtils.equals(mYearMonthFormatter.format(mTitleSwitchSelectedMonthCalendar.getTime()), mCurrentMonthFormatStr)) {
                    // In the month the week starts in, the check runs from the week's first day
                    // onward. With the week starting on the 29th, that is position 28 and later.
                    if (position >= (mFirstDayOfThisWeekIndexInMonth - 1))
                        judgeIfThisDayArranged(calendarsBeanList.get(position));
                }
            } else {
                if (TextUtils.equals(mYearMonthFormatter.format(mTitleSwitchSelectedMonthCalendar.getTime()), mCurrentMonthFormatStr)
                        && (position >= mFirstDayOfThisWeekIndexInMonth - 1) && (position <= (mLastDayOfThisWeekIndexInMonth - 1))) {
                    judgeIfThisDayArranged(calendarsBeanList.get(position));
                }
            }
        }
    }

    // TODO: 判断这一天是否已经排班
    private void judgeIfThisDayArranged(GetWorkLogResp.DataBean.CalendarsBean calendarsBean) {
        // One day with status 1, 2, 3 or 5 marks the whole week arranged; the flag is only ever
        // cleared.
        if (calendarsBean.getStatus() == 3 || calendarsBean.getStatus() == 5 || calendarsBean.getStatus() == 1
                || calendarsBean.getStatus() == 2 || calendarsBean.getStatus() == 5) {
            mThisWeekNotArranged = false;
        }
    }

    @NonNull
    // TODO: 就是当前选中的那天的日历
    private Calendar getSelectedDayCalendar() {
        // The result keeps the current time of day; yyyy-MM-dd formatting drops it, while
        // ifInAskForLeaveRange compares it with midnight and end-of-week bounds.
        Calendar date = Calendar.getInstance();
        date.set(Calendar.YEAR, mTitleSwitchSelectedMonthCalendar.get(Calendar.YEAR));
        date.set(Calendar.MONTH, mTitleSwitchSelectedMonthCalendar.get(Calendar.MONTH));
        date.set(Calendar.DAY_OF_MONTH, mDayOfSelectedMonth + 1);
        return date;
    }

    // TODO: 是否在本周内(周一~周日)
    public boolean ifInThisWeek(Calendar calendarDate) {
        // Both tests are strict, so a calendar exactly at Monday 00:00:00 or Sunday 23:59:59
        // counts as outside.
        return calendarDate.after(mFirstDayOfThisWeekCalendar) && calendarDate.before(mLastDayOfThisWeekCalendar);
    }


    /**
     * Same strict test against next Monday 00:00:00 and next Sunday 23:59:59.
     */
    public boolean ifInNextWeek(Calendar calendarDate) {
        return calendarDate.after(mFirstDayOfNextWeekCalendar) && calendarDate.before(mLastDayOfNextWeekCalendar);
    }

    // TODO: 改变申请请假Button的状态
    public void changeAskForLeaveButtonBackground(int position) {
        // 没有这些变量数据的话，mCalendarsBeanList.get(position)是越界.
        if (mCalendarsBeanList != null && mCalendarsBeanList.size() > 0) {
            // Only statuses 3 and 5 can enable the button, and then only if the range test passes;
            // that test reads the stored index, not position, which showOneDayData sets to
            // position just before calling.
            if (mCalendarsBeanList.get(position).getStatus() == 3 || mCalendarsBeanList.get(position).getStatus() == 5){
                if (isViewAttached()){
                    mMvpDailyLogView.showAskForLeaveButton(ifInAskForLeaveRange());
                }
            }else{
                if (isViewAttached()){
                    mMvpDailyLogView.showAskForLeaveButton(false);
                }
            }
        }
    }

    // TODO: 可以申请请假的范围: 选中日期晚于请假起始日(17点前为明天，否则为后天)，并且早于本周最后一天.
    private boolean ifInAskForLeaveRange() {
        boolean result = true;

        // At 10:00 on Wednesday the start is Thursday 00:00, so Thursday to Sunday pass and
        // Wednesday fails; at 18:00 the start is Friday 00:00 and Thursday fails too. The end is
        // this Sunday 23:59:59, so days of later weeks fail.
        Calendar askForLeaveStartDayCalendar = Calendar.getInstance();
        if (ifNowBeforeSeventeenOClock())
            askForLeaveStartDayCalendar.add(Calendar.DAY_OF_MONTH, 1);
        else
            askForLeaveStartDayCalendar.add(Calendar.DAY_OF_MONTH, 2);
        askForLeaveStartDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        askForLeaveStartDayCalendar.set(Calendar.MINUTE, 0);
        askForLeaveStartDayCalendar.set(Calendar.SECOND, 0);

        Calendar calendarDateCalendar = getSelectedDayCalendar();

        if (!calendarDateCalendar.after(askForLeaveStartDayCalendar) || !calendarDateCalendar.before(mLastDayOfThisWeekCalendar))
            result = false;
        return result;
    }

    public boolean ifNowBeforeSeventeenOClock() {
        Calendar now = Calendar.getInstance();
        // 16:59 counts as before; 17:00 onward does not.
        return now.get(Calendar.HOUR_OF_DAY) < 17;
    }

    // TODO: 当从AskForLeave界面请假成功后的回调事件处理.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AskForLeaveSuccessEvent askForLeaveSuccessEvent){
        // Delivered on the main thread, since refreshData calls showLoading on the view before
        // requesting.
        refreshData();
    }


    /**
     * Start Of 网络回调区域
     */

    private BaseListener mGetWorkLogNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object tObject) {
            super.onSuccess(tObject);

            // Emptied before the attach and code checks, so a detached view, an error code, a null
            // response or a month with no days all leave the list empty.
            mCalendarsBeanList.clear();

            if (isViewAttached()){
                GetWorkLogResp getWorkLogResp = (GetWorkLogResp) tObject;
                if (getWorkLogResp != null) {
                    if (getWorkLogResp.getCode() == 0) {
                        // TODO: 第一次获取schedules字段下的自由时间
                        if (isFirstGetCalendar()) {
                            if (getWorkLogResp != null && getWorkLogResp.getData() != null &&
                                    getWorkLogResp.getData().getSchedules() != null) {
                                List<GetWorkLogResp.DataBean.SchedulesBean> schedulesBeanList = getWorkLogResp.getData().getSchedules();
                                for (int j = 0; j < schedulesBeanList.size(); j++)
                                    mFreeTimeList.add(new GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean(schedulesBeanList.get(j).getName(), schedulesBeanList.get(j).getStartTime(), schedulesBeanList.get(j).getEndTime(),
                                            schedulesBeanList.get(j).getScheduleId(), false));
                            }
                            mMvpDailyLogView.initSelectFreeTimeRangePop(mFreeTimeList);
                            setNotFirstGetCalendar();
                        }


                        // TODO: 展示本月基本信息
                        mMvpDailyLogView.showMonthBasicInfo(getWorkLogResp, mDayOfSelectedMonth);

                        // TODO: 根据服务器返回的calendars的status来判断今天是否可以请假以及本周的自由时间是否已经排班
                        List<GetWorkLogResp.DataBean.CalendarsBean> getWorkLogRespCalendars = getWorkLogResp.getData() != null
                                ? getWorkLogResp.getData().getCalendars() : null;
                        // A response with no days skips the calendar refresh and the selected-day
                        // state.
                        if (getWorkLogResp.getData() != null && getWorkLogResp.getData().getCalendars() != null &&
                                getWorkLogResp.getData().getCalendars().size() > 0) {

                            // TODO: calendars
                            mCalendarsBeanList.addAll(getWorkLogResp.getData().getCalendars());

                            // TODO: 头布局左侧today展示
                            mMvpDailyLogView.showTodayButton(!isThisMonth(), getWorkLogResp.getData().getCalendars());

                            // Year and month come from the stored clock for the current month and
                            // from the header calendar otherwise.
                            if (isThisMonth())
                                mMvpDailyLogView.refreshMonthCalendar(mCurrentCalendar.get(Calendar.YEAR), mCurrentCalendar.get(Calendar.MONTH), getWorkLogRespCalendars, mDayOfSelectedMonth);
                            else
                                mMvpDailyLogView.refreshMonthCalendar(mTitleSwitchSelectedMonthCalendar.get(Calendar.YEAR), mTitleSwitchSelectedMonthCalendar.get(Calendar.MONTH), getWorkLogRespCalendars, mDayOfSelectedMonth);


                            // Runs before showOneDayData so the arranged flag is current when the
                            // day's free-time state is chosen.
                            judgeIfThisWeekArranged(getWorkLogRespCalendars);

                            showOneDayData(mDayOfSelectedMonth);

                            changeAskForLeaveButtonBackground(mDayOfSelectedMonth);

                        }
                    } else {
                        // TODO: 错误代码，错误信息
                        UiUtil.showToast(getWorkLogResp.getMessage());
                    }
                }

                // Reached for both success and error codes whenever a view is attached.
                mMvpDailyLogView.hideLoading();
            }
        }

        @Override
        public void onFailure(Object object) {
            super.onFailure(object);

            // Failure only dismisses the global LoadingView; the day list is left as it was, since
            // clearing happens only on success.
            LoadingView.dismissLoading();
        }
    };

    private BaseListener mSubmitFreeTimeNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object tObject) {
            super.onSuccess(tObject);

            // Hides loading before reading the response, shows the server message whatever its
            // code, and reloads the header month only on code 0.
            if (isViewAttached()){
                // TODO: 表现层
                mMvpDailyLogView.hideLoading();
                CommonVoidDataResp commonVoidDataResp = (CommonVoidDataResp) tObject;
                if (commonVoidDataResp != null) {
                    // TODO: 错误代码，错误信息
                    UiUtil.showToast(commonVoidDataResp.getMessage());
                    if (commonVoidDataResp.getCode() == 0)
                        refreshData();
                }
            }
        }

        @Override
        public void onFailure(Object object) {
            super.onFailure(object);

            if (isViewAttached()){
                mMvpDailyLogView.hideLoading();
            }
        }
    };

    private BaseListener mScheduleUsingThisWeekDatasNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object tObject) {
            super.onSuccess(tObject);

            // Handles the response even without an attached view; refreshData's request methods
            // skip the request in that case.
            LoadingView.dismissLoading();

            CommonVoidDataResp commonVoidDataResp = (CommonVoidDataResp) tObject;
            if (commonVoidDataResp != null) {
                // TODO: 错误代码，错误信息
                UiUtil.showToast(commonVoidDataResp.getMessage());
                if (commonVoidDataResp.getCode() == 0)
                    refreshData();
            }
        }

        @Override
        public void onFailure(Object object) {
            super.onFailure(object);

            LoadingView.dismissLoading();
        }
    };

    /**
     * End Of 网络回调区域
     */

    public SimpleDateFormat getYearBreakMonthFormatter() {
        // Null until initCalendarObjects has run.
        return mYearBreakMonthFormatter;
    }
}
