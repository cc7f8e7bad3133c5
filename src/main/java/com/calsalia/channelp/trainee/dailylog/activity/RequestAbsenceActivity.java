/*
 * Lets the user pick slots of one day for leave and sends them to the server. initVariable
 * registers with EventBus and reads the day's Calendar and CalendarsBean from the intent extras.
 * doBusiness then builds the whole-day slot labels, turns the day's morning, afternoon and night
 * periods into one RequestAbsenceBean per slot, and drops slots already taken as leave. The popup
 * is built over that same list. Each RequestAbsenceSelectTimeEvent makes onEvent read the entries'
 * selected flags, fill the text and total, and enable submit. A server success with code 0 posts
 * AskForLeaveSuccessEvent and closes the screen.
 */
package com.calsalia.channelp.trainee.dailylog.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.CommonEmptyDataResp;
import com.calsalia.channelp.common.network.http.response.GetWorkLogResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.RequestAbsenceSelectTimePop;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.trainee.dailylog.bean.RequestAbsenceBean;
import com.calsalia.channelp.trainee.dailylog.bean.TimePartBean;
import com.calsalia.channelp.trainee.event.AskForLeaveSuccessEvent;
import com.calsalia.channelp.trainee.event.RequestAbsenceSelectTimeEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 请假界面
 **/
public class RequestAbsenceActivity extends BaseActivity implements View.OnClickListener {

    private CommonHeadView mCommon_absence_head;
    //title 右侧提交控件
    public TextView mTvTitleRight;
    //请假日期
    private TextView mTvRequestAbsenceDate;
    //请假时间段
    private TextView mTvSelectTime;
    //请假时长
    public TextView mTvTotalHour;

    /**
     * Created once at the end of doBusiness and shown by onClick; it is given
     * mRequestAbsenceBeanList, the same list whose selected flags onEvent later reads.
     */
    public RequestAbsenceSelectTimePop mRequestAbsenceSelectTimePop;
    /**
     * Formats the date sent to the server, while mYearMonthDayFormatter only formats the date
     * shown on screen.
     */
    private SimpleDateFormat mYearBreakMonthBreakDayFormatter;
    public SimpleDateFormat mYearMonthDayFormatter;

    //全天的时间段
    public List<String> mWholeDayRangeStringList;
    //全天的时间段map
    public Map<String, Integer> mWholeDayRangeMap;
    //请假的时间段
    List<RequestAbsenceBean> mRequestAbsenceBeanList = new ArrayList<>();
    //选中的时间总共被勾选的数量
    public int mSum;
    //请假时长
    public String mTotalHoursStr;
    //选中的时间段字符串
    public String mSelectedTimePartsStr;

    //这边计算请假时间的逻辑就是，将请假的时间转化成为数字，根据全天的时间段map，用当前当前消息中包含的时间段，
    // 在全天的map中进行逐个查找位置，最后计算，上午的选中的时间段
    // 除去，已经请假的时间段，剩下的是在当前列表中没有选中的。
    // 下午，晚上也是这样计算相减的关系
    //在全天，时间段的结果，循环对比
    // 判断是否有上午，下午，晚上


    private String mFreeTimeTitles;
    /**
     * Read from the extras; doBusiness and generateAskForLeaveTime use it and mAskForLeaveCalendar
     * directly, so both extras must be supplied.
     */
    public GetWorkLogResp.DataBean.CalendarsBean mCalendarsBean;
    public Calendar mAskForLeaveCalendar;

    /**
     * 请假
     */
    private BaseListener mAskForLeaveNetListener = new BaseListener() {
        // The server message is toasted for any non-null response, but only code 0 posts the
        // success event and closes the screen; loading is dismissed on every path.
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            CommonEmptyDataResp commonEmptyDataResp = (CommonEmptyDataResp) responseObj;
            if (commonEmptyDataResp != null) {
                UiUtil.showToast(commonEmptyDataResp.getMessage());
                if (commonEmptyDataResp.getCode() == 0) {
                    // Posted before finish so that subscribers elsewhere learn of the new leave
                    // while this screen closes.
                    EventBus.getDefault().post(new AskForLeaveSuccessEvent());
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

    @Override
    protected int bindLayout() {
        return R.layout.activity_request_absence_layout;
    }

    @Override
    protected void initVariable() {
        // Needed for onEvent to receive selection events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mCommon_absence_head = (CommonHeadView) findViewById(R.id.common_absence_head);
        mCommon_absence_head.setLeftBackImageVisible(true);
        mCommon_absence_head.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommon_absence_head.setTitle(getResources().getString(R.string.absence));
        mCommon_absence_head.setBottomLineVisible(true);
        mCommon_absence_head.setRightTextViewVisible(true);
        mTvTitleRight = (TextView) mCommon_absence_head.findViewById(R.id.tv_head_common_right_text);
        mTvTitleRight.setText(getString(R.string.submit));
        // Submit starts gray and disabled until onEvent has filled mTotalHoursStr and
        // mSelectedTimePartsStr, which submitAbsenceTime sends.
        mTvTitleRight.setTextColor(getResources().getColor(R.color.gray_9));
        mTvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAbsenceTime();
            }
        });
        // Must come after setOnClickListener, because setting a click listener makes the view
        // clickable again.
        mTvTitleRight.setClickable(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title_Left_text = bundle.getString("title_left_text");
            mAskForLeaveCalendar = (Calendar) bundle.getSerializable("ask_for_leave_calendar");
            mCalendarsBean = (GetWorkLogResp.DataBean.CalendarsBean) bundle.getSerializable("ask_for_leave_free_times");
            mCommon_absence_head.setLeftMsg(title_Left_text);
        }
    }

    @Override
    protected void initView() {
        mTvRequestAbsenceDate = (TextView) findViewById(R.id.tv_request_absence_date);
        mTvSelectTime = (TextView) findViewById(R.id.tv_select_time);
        mTvTotalHour = (TextView) findViewById(R.id.tv_total_hour);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        // The order below matters: the label map must exist before generateFreeTimes looks up
        // indexes, taken slots can only be removed once the list is built, and the popup is
        // created last so it gets the titles and the pruned list.
        mYearMonthDayFormatter = new SimpleDateFormat("yyyy年MM月dd日");
        mYearBreakMonthBreakDayFormatter = new SimpleDateFormat("yyyy-MM-dd");
        mTvRequestAbsenceDate.setText(mYearMonthDayFormatter.format(mAskForLeaveCalendar.getTime()));
        generateWholeDayTimeRange();
        generateFreeTimes();
        generateAskForLeaveTime();
        initSelectFreeTimePop();
    }

    @Override
    protected void initListener() {
        mTvSelectTime.setOnClickListener(this);
    }

    /**
     * 请假时间选择
     */
    private void initSelectFreeTimePop() {
        mRequestAbsenceSelectTimePop = new RequestAbsenceSelectTimePop(this, mFreeTimeTitles, mRequestAbsenceBeanList);
    }

    /**
     * 生成全天的时间段
     */
    private void generateWholeDayTimeRange() {
        // The resource holds comma-separated slot labels; each label maps to its index, so for
        // labels a,b,c the map is a→0, b→1, c→2, and a duplicate label keeps its later index.
        mWholeDayRangeStringList = Arrays.asList(getString(R.string.whole_day_range).split(","));
        mWholeDayRangeMap = new HashMap<>();
        for (int i = 0; i < mWholeDayRangeStringList.size(); i++) {
            mWholeDayRangeMap.put(mWholeDayRangeStringList.get(i), i);
        }
    }

    /**
     * 自由排班时间段
     */
    private void generateFreeTimes() {
        StringBuilder sb = new StringBuilder();
        List<TimePartBean> mFreeTimesList = new ArrayList<>();
        // With no day data this returns early, leaving mFreeTimeTitles null and the slot list
        // empty.
        if (mCalendarsBean == null || mCalendarsBean.getFreetimes() == null) {
            return;
        }
        List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean> freetimes = mCalendarsBean.getFreetimes();
        for (int i = 0; i < freetimes.size(); i++) {
            // Matches the server's schedule names; a name other than these three adds neither a
            // title nor slots.
            switch (freetimes.get(i).getScheduleName()) {
                case "上午":
                    sb.append(getString(R.string.morning)).append(",");
                    mFreeTimesList.add(new TimePartBean(RequestAbsenceBean.MORNING, freetimes.get(i).getStartTime(), freetimes.get(i).getEndTime()));
                    break;
                case "下午":
                    sb.append(getString(R.string.afternoon)).append(",");
                    mFreeTimesList.add(new TimePartBean(RequestAbsenceBean.AFTERNOON, freetimes.get(i).getStartTime(), freetimes.get(i).getEndTime()));
                    break;
                case "晚上":
                    sb.append(getString(R.string.night)).append(",");
                    mFreeTimesList.add(new TimePartBean(RequestAbsenceBean.NIGHT, freetimes.get(i).getStartTime(), freetimes.get(i).getEndTime()));
                    break;
            }
        }
        String s = sb.toString();
        // Drops the trailing comma. With no recognized schedule name s is empty and so are the
        // titles.
        mFreeTimeTitles = TextUtils.isEmpty(s) ? s : s.substring(0, s.length() - 1);
        addTimePart(mFreeTimesList);
    }

    /**
     * 添加时间段到列表
     *
     * @param mFreeTimesList
     */
    private void addTimePart(List<TimePartBean> mFreeTimesList) {
        // A period's start and end times must be exact labels in mWholeDayRangeMap, since their
        // indexes bound the slots.
        for (int i = 0; i < mFreeTimesList.size(); i++) {
            Integer startPosition = mWholeDayRangeMap.get(mFreeTimesList.get(i).getStartTime());
            Integer endPosition = mWholeDayRangeMap.get(mFreeTimesList.get(i).getEndTime());
            // The end index is exclusive; each slot j spans label j to label j+1. For start index
            // 2 and end index 5 this adds slots 2, 3 and 4 with ranges "L2-L3", "L3-L4" and
            // "L4-L5".
            for (Integer j = startPosition; j < endPosition; j++) {
                mRequestAbsenceBeanList.add(new RequestAbsenceBean(j, mFreeTimesList.get(i).getType(), mWholeDayRangeStringList.get(j) + "-" + mWholeDayRangeStringList.get(j + 1)));
            }
        }
    }

    /**
     * 已经请假的时间
     */
    private void generateAskForLeaveTime() {
        // Leave already taken comes as space-separated "start-end" pairs, and each pair is split
        // on "-" into its start and end labels.
        String askForLeaveTime = "";
        if (mCalendarsBean.getWorkLog() != null && mCalendarsBean.getWorkLog().getAskForLeaveTime() != null) {
            askForLeaveTime = mCalendarsBean.getWorkLog().getAskForLeaveTime();
        }
        if (!TextUtils.isEmpty(askForLeaveTime)) {
            List<TimePartBean> mAskedForLeaveTimePartList = new ArrayList<>();
            String[] timePart = askForLeaveTime.split(" ");
            for (int i = 0; i < timePart.length; i++) {
                String[] times = timePart[i].split("-");
                mAskedForLeaveTimePartList.add(new TimePartBean(times[0], times[1]));
            }
            removeAskedForLeaveTimes(mAskedForLeaveTimePartList);
        }
    }

    /**
     * 移除已经请假的时间
     *
     * @param mAskedForLeaveTimePartList
     */
    private void removeAskedForLeaveTimes(List<TimePartBean> mAskedForLeaveTimePartList) {
        for (int i = 0; i < mAskedForLeaveTimePartList.size(); i++) {
            Integer startPosition = mWholeDayRangeMap.get(mAskedForLeaveTimePartList.get(i).getStartTime());
            Integer endPosition = mWholeDayRangeMap.get(mAskedForLeaveTimePartList.get(i).getEndTime());
            List<RequestAbsenceBean> tempList = new ArrayList<>();
            // Entries whose position lies in [start, end) are first gathered into tempList and
            // removed afterwards, so the list is not changed while it is being looped over.
            for (int j = 0; j < mRequestAbsenceBeanList.size(); j++) {
                if (mRequestAbsenceBeanList.get(j).getPosition() >= startPosition) {
                    if (mRequestAbsenceBeanList.get(j).getPosition() < endPosition) {
                        tempList.add(mRequestAbsenceBeanList.get(j));
                    }
                }
            }
            mRequestAbsenceBeanList.removeAll(tempList);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_time:
                //请假时间段选择
                mRequestAbsenceSelectTimePop.showPopWindow(mTvSelectTime);
                break;
        }
    }

    /**
     * 提交
     */
    private void submitAbsenceTime() {
        // Loading is dismissed in mAskForLeaveNetListener on both success and failure.
        LoadingView.showLoading(this, true);
        // Sends the employee id, the date as yyyy-MM-dd, the total hours and the comma-joined slot
        // ranges from the last onEvent.
        RequestCenter.traineeAskForLeave(MainSharedPref.getEmployeeId(), mYearBreakMonthBreakDayFormatter.format(mAskForLeaveCalendar.getTime()), mTotalHoursStr, mSelectedTimePartsStr, mAskForLeaveNetListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RequestAbsenceSelectTimeEvent event) {
        // Every event recomputes the count, text and totals from scratch over the whole list.
        mSum = 0;
        StringBuilder selectTimeSb = new StringBuilder();
        StringBuilder selectTimePartsSb = new StringBuilder();
        for (int i = 0; i < mRequestAbsenceBeanList.size(); i++) {
            if (mRequestAbsenceBeanList.get(i).isSelected()) {
                mSum++;
                selectTimePartsSb.append(mRequestAbsenceBeanList.get(i).getTimeRange()).append(",");
                // Each period name is added at most once, when its first selected slot is found,
                // so the text lists the periods in order; morning and afternoon get a trailing
                // space and night does not.
                if (!selectTimeSb.toString().contains(getString(R.string.morning))) {
                    if (mRequestAbsenceBeanList.get(i).getType() == RequestAbsenceBean.MORNING) {
                        selectTimeSb.append(getString(R.string.morning)).append(" ");
                    }
                }
                if (!selectTimeSb.toString().contains(getString(R.string.afternoon))) {
                    if (mRequestAbsenceBeanList.get(i).getType() == RequestAbsenceBean.AFTERNOON) {
                        selectTimeSb.append(getString(R.string.afternoon)).append(" ");
                    }
                }
                if (!selectTimeSb.toString().contains(getString(R.string.night))) {
                    if (mRequestAbsenceBeanList.get(i).getType() == RequestAbsenceBean.NIGHT) {
                        selectTimeSb.append(getString(R.string.night));
                    }
                }
            }
        }
        // Drops the trailing comma, leaving ranges such as "L2-L3,L3-L4".
        mSelectedTimePartsStr = selectTimePartsSb.toString().substring(0, selectTimePartsSb.toString().length() - 1);
        mTvSelectTime.setText(selectTimeSb.toString());
        mTvSelectTime.setTextColor(getResources().getColor(R.color.gray_3));
        // Each selected slot counts as half an hour: 3 slots give "1.5", and 4 give "2.0", because
        // String.valueOf of a double keeps the ".0", so the view shows "2.0h".
        mTotalHoursStr = String.valueOf(mSum * 0.5);
        mTvTotalHour.setText(mTotalHoursStr + "h");
        mTvTotalHour.setTextColor(getResources().getColor(R.color.gray_3));
        mTvTitleRight.setTextColor(getResources().getColor(R.color.gray_3));
        // Only from here on can submitAbsenceTime run, since its inputs are now set.
        mTvTitleRight.setClickable(true);
    }
}
