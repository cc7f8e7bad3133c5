package com.calsalia.channelp.trainee.dailylog.activity;

import android.content.Context;

import com.calsalia.channelp.common.network.http.response.GetWorkLogResp;

import java.util.Calendar;
import java.util.List;

/**
 * monthCalendarView和日志界面View重合部分
 */
public interface MvpDailyLogView {

    /**
     * 初始化Activity布局
     *
     * @param title
     * @param syncLatestCalendar
     */
    void initMvpView(String title, Calendar syncLatestCalendar);

    /**
     * 显示openCalendarActivity标题栏的title
     *
     * @param yearMonth
     */
    void showTitleCalendar(String yearMonth);

    /**
     * 更新calendarActivity的日历界面
     *
     * @param year
     * @param month
     * @param calendars
     * @param selectedPosition
     */
    void refreshMonthCalendar(int year, int month, List<GetWorkLogResp.DataBean.CalendarsBean> calendars, int selectedPosition);

    /**
     * 显示当前月底部基础内容样式是这样
     *
     * @param resp             当前月份的基础4块内容
     * @param selectedPosition
     */
    void showMonthBasicInfo(GetWorkLogResp resp, int selectedPosition);

    /**
     * 是否显示默认工作日上半部分时间筛选按钮
     */
    void showSelectFreeTimePopup(List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean> freeTimes);

    /**
     * 工作日选择了日期默认时间段,需要重新设置按钮和两个界面
     *
     * @param dayOfMonthDetailBean
     */
    void showSelectedFreeTimeWorkDayState(GetWorkLogResp.DataBean.CalendarsBean dayOfMonthDetailBean);

    /**
     * 工作日没有选择日期默认时间段,需要重新设置按钮和两个界面
     */
    void showNotSelectFreeTimeWorkDayState();

    /**
     * 处理两个界面的显示/隐藏和提交默认时间段和发送底部数据初始化私有方法initFragment
     */
    void showWorkedAndResultWorkDayState(GetWorkLogResp.DataBean.CalendarsBean calendarsBean);

    /**
     * 是否显示默认时间段按钮,该按钮的点击事件是弹出dialog,必须在dialog初始化后调用
     *
     * @param isDefaultFreeTime
     */
    void showAskForLeaveButton(boolean isDefaultFreeTime);

    /**
     * 显示今天按钮
     *
     * @param isShow
     */
    void showTodayButton(boolean isShow, List<GetWorkLogResp.DataBean.CalendarsBean> calendars);

    /**
     * 初始化选择默认时间段的弹框
     *
     * @param freeTimes
     */
    void initSelectFreeTimePop(List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean> freeTimes);

    /**
     * 初始化选择默认时间段的弹框,必须在日历数据获取成功后调用该方法
     * 因为需要获取默认工作日的上下午晚上日期和时间段供弹框填充数据
     *
     * @param freeTimes
     */
    void initSelectFreeTimeRangePop(List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean> freeTimes);


    /**
     * 初始化切换日历的下拉筛选器
     *
     * @param defaultSelectedDate 当前选中的日期
     * @param currentDate         今天
     */
    void initSwitchCalendarPopup(Calendar defaultSelectedDate, Calendar currentDate);

    /**
     * Gives the caller a Context through this interface alone, without depending on a concrete
     * Activity type.
     */
    Context getContext();

    /**
     * Meant to be paired with hideLoading so that the indicator is closed on both the success path
     * and the failure path.
     */
    void showLoading();

    /**
     * Closes what showLoading opened; calling it when nothing is showing should be harmless for
     * implementers.
     */
    void hideLoading();

    /**
     * 显示下周提交默认时间段的按钮
     */
    void showSubmitThisWeekFreeTimeToNextWeek();

}
