/*
 * Renders one month as a Sunday-first grid: leading blank cells pad the first week, then one cell
 * per day styled from the matching status entry of a work-log list, with today drawn in its own
 * style. init or refreshCalendar sets the shared year, zero-based month, day count and blank
 * count, which the adapter reads on every call. Tapping a day cell moves a highlight background
 * from the previously remembered cell to the tapped one and reports the zero-based day through
 * CalendarListener. clickPosition and oldclickPosition carry that selection across taps and
 * refreshes.
 */
package com.calsalia.channelp.common.view.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.GetWorkLogResp;
import com.calsalia.commonlib.adutil.LogUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 公用日历类：
 * 只显示当月日历+日历对应状态
 *
 *
 */
public class CommonCalendarView extends FrameLayout {


   private Context mContext;
    private CalendarGridView mGridView;

    /**
     * Number of blank cells before day 1, from 0 to 6, which is also the grid position of day 1.
     */
    private int dayOfWeeks;
    private int days;

    private int year;
    private int month;


    /**
     * Expected to hold one entry per day, indexed by zero-based day, because the adapter looks
     * entries up by position minus dayOfWeeks.
     */
    private List<GetWorkLogResp.DataBean.CalendarsBean> listCalendar;

    private CalendarAdapter calendarAdapter;


    /**
     * Grid positions that count the blank cells, with -1 meaning none. oldclickPosition is the
     * cell whose highlight the next tap clears.
     */
    private int clickPosition = -1;
    private int oldclickPosition = -1;
    private CalendarListener calendarListener;

    // 日期状态值
    private final int day_state_0;
    /**
     * Together with day_state_0 above, these mirror the literal case labels in the adapter's
     * switch, with 10 for today and 11 for the clicked style.
     */
    private final int day_state_1;
    private final int day_state_2;
    private final int day_state_3;
    private final int day_state_4;
    private final int day_state_5;
    private final int day_state_today;
    private final int day_state_clicked;



    public interface CalendarListener{
        void refreshView(int clickPosition);
    }


    public void setCalendarListener(CalendarListener calendarListener){
        this.calendarListener=calendarListener;
    }


    public CommonCalendarView(Context context) {
        this(context, null);
    }

    public CommonCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.day_state_0 = 0;
        this.day_state_1 = 1;
        this.day_state_2 = 2;
        this.day_state_3 = 3;
        this.day_state_4 = 4;
        this.day_state_5 = 5;
        this.day_state_today = 10;
        this.day_state_clicked = 11;
        this.mContext = context;
    }


    /**
     * Sets the same month fields as refreshCalendar but leaves the list and adapter untouched; the
     * grid picks up the new counts the next time it queries the adapter.
     */
    public void init(int curYearInit, int curMonthInit) {
        year = curYearInit;
        month = curMonthInit;

        // Day 0 rolls back to the last day of the previous month, whose weekday number (Sunday 1
        // to Saturday 7) equals the blanks needed before day 1.
        GregorianCalendar calendar = new GregorianCalendar(curYearInit,
                curMonthInit, 0);

        days = getDaysOfMonth(curYearInit, curMonthInit);
        dayOfWeeks = calendar.get(Calendar.DAY_OF_WEEK);
        // A Saturday before day 1 means the month starts on Sunday, so no blanks are needed.
        // Example: if the 1st is a Wednesday, the day before is Tuesday, which gives 3 blanks.
        if (dayOfWeeks == 7) dayOfWeeks = 0;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaches the inflated layout to this view and installs a first adapter, which shows
        // nothing until init or refreshCalendar fills in the counts.
        mGridView = (CalendarGridView) LayoutInflater.from(mContext).inflate(R.layout.calendar_view, this, true)
                .findViewById(R.id.gv_calendar);
        calendarAdapter = new CalendarAdapter();
        mGridView.setAdapter(calendarAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Any exception thrown while updating the cells or calling the listener is caught
                // and discarded.
                try {
                    if(calendarListener!=null){
                        clickPosition = position;
                        // Taps on leading blanks only update oldclickPosition below; they neither
                        // highlight nor notify.
                        if ((clickPosition - dayOfWeeks) >= 0) {
                            // Today's background comes from getView and is left alone. Otherwise
                            // the previous highlight is cleared whenever a position was
                            // remembered.
                            if((!isToday(oldclickPosition - dayOfWeeks))&&oldclickPosition>=0) {
                                // Uses the adapter position as the child index, which matches
                                // while the grid's first cell is the first visible child.
                                View mRelCalendar = mGridView.getChildAt(oldclickPosition);
                                mRelCalendar.findViewById(R.id.iv_background).setBackgroundResource(0);
                            }


                            if(!isToday(position - dayOfWeeks)) {
                                View mRelCalendar = mGridView.getChildAt(clickPosition);
                                View ivBackground = mRelCalendar.findViewById(R.id.iv_background);
                                ivBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_calendar_clicked));
                            }
                            // Passes the zero-based day; for example, position 10 with 3 blanks
                            // reports 7, the eighth day.
                            calendarListener.refreshView(position - dayOfWeeks);//刷新界面

                        }
                        // Stored even for a blank cell, so the next tap clears that cell's
                        // background.
                        oldclickPosition=clickPosition;
                    }

                } catch (Exception e) {

                }

            }


        });
    }


    /**
     * Refreshes without preselecting a day.
     */
    public synchronized void refreshCalendar(int curYear, int curMonth, List<GetWorkLogResp.DataBean.CalendarsBean> listCalendar) {
        this.refreshCalendar(curYear,curMonth,listCalendar,-1);
    }

    /**
     * Both overloads lock this view. Installing a new adapter makes the grid redraw every cell for
     * the new month and list.
     */
    public synchronized void refreshCalendar(int curYear, int curMonth, List<GetWorkLogResp.DataBean.CalendarsBean> listCalendar,int defaultSelectDay) {
        this.year = curYear;
        this.month = curMonth;
        this.listCalendar=listCalendar;

        GregorianCalendar calendar = new GregorianCalendar(curYear,
                curMonth, 0);

        days = getDaysOfMonth(curYear, curMonth);
        dayOfWeeks = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeeks == 7) dayOfWeeks = 0;


        calendarAdapter = new CalendarAdapter();
        mGridView.setAdapter(calendarAdapter);


        // In the current month, nothing starts highlighted. In any other month, getView highlights
        // day 1 by default, so that cell (position dayOfWeeks) is recorded as the one to clear on
        // the next tap.
        if (isCurrentMonth()) {
            oldclickPosition = -1;
        } else {
            oldclickPosition = dayOfWeeks;
        }
        clickPosition = -1;

        // defaultSelectDay is a zero-based day; with 3 blanks, a value of 4 selects position 7,
        // the fifth day, which getView highlights and the next tap clears.
        if(defaultSelectDay>=0){
            clickPosition = dayOfWeeks + defaultSelectDay;
            oldclickPosition=clickPosition;
        }




        calendarAdapter.notifyDataSetChanged();


    }




    /**
     * month is zero-based, as in Calendar; for example, year 2024 and month 1 return 29. Setting
     * the day to 1 keeps today's day-of-month from rolling the date into the following month.
     */
    public static int getDaysOfMonth(int year, int month) {

        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    class CalendarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Blank cells plus one cell per day; for example, 3 blanks and 30 days give 33 cells.
            return days + dayOfWeeks;
        }

        @Override
        public Object getItem(int position) {
            // Returns -1 for padding cells and the zero-based day otherwise.
            if (position < dayOfWeeks)
                return -1;
            else
                return position - dayOfWeeks;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            GridViewHolder viewHolder = null;
            // Cell views are recycled, and the holder stored in the tag avoids repeating the child
            // lookups.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_calendar_layout, parent, false);
                viewHolder = new GridViewHolder();
                viewHolder.relCalendar = (RelativeLayout) view.findViewById(R.id.rel_calendar);
                viewHolder.ivBackground = (ImageView) view.findViewById(R.id.iv_background);
                viewHolder.tvDayCorner = (TextView) view.findViewById(R.id.tv_day_corner);
                viewHolder.tvDaynormal = (TextView) view.findViewById(R.id.tv_day_normal);
                viewHolder.tvHoliday = (TextView) view.findViewById(R.id.tv_day_holiday);
                viewHolder.ivState = (ImageView) view.findViewById(R.id.iv_calender_state);
                view.setTag(viewHolder);
            } else {
                viewHolder = (GridViewHolder) view.getTag();
            }
            final int date = (Integer) getItem(position);
            // Padding cells hide every text and the state icon.
            if (date == -1) {

                viewHolder.tvDayCorner.setVisibility(View.GONE);
                viewHolder.tvDaynormal.setVisibility(View.GONE);
                viewHolder.tvHoliday.setVisibility(View.GONE);
                viewHolder.ivState.setVisibility(View.GONE);


            } else {
                boolean isDiffMonthSelected = false;//跨月左滑或右滑后是不是默认选中状态
                if (listCalendar != null && (listCalendar.size() > 0)) {
                    // There must be an entry for this day, because the list is indexed by
                    // zero-based day.
                    int state= listCalendar.get(position - dayOfWeeks).getStatus();


                    // Today overrides the stored status with the today style (10) and never
                    // receives the click highlight.
                    if (isToday(position - dayOfWeeks)) {
                        state=10;
                    }else{
                        // The cell at clickPosition, set by a tap or by defaultSelectDay, gets the
                        // highlight background whenever it is redrawn.
                        if (clickPosition == position) { //曾经点击过，跟随状态走
                            isDiffMonthSelected = true;
                        } else {//非默认选中，把第一天默认设置为选中状态
                            // With nothing selected, a month other than the current one highlights
                            // its first day.
                            if(clickPosition==-1&&!isCurrentMonth()&&(position-dayOfWeeks)==0){//这个月不是当前月且刚好位置是第一个,否则不选中
                                isDiffMonthSelected = true;
                            }
                        }
                    }


                    // Both number views get the one-based day; the state decides which of them is
                    // visible.
                    viewHolder.tvDayCorner.setText(String.valueOf(date + 1));
                    viewHolder.tvDaynormal.setText(String.valueOf(date + 1));

                    LogUtils.e("ceshi",""+state);
                    if(isDiffMonthSelected){
                        viewHolder.ivBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_calendar_clicked));
                    }

                    // 1 and 4 show the bg_calendar_state_work icon, 3 the worked icon, 2 and 5 the
                    // holiday text, and 0 only the plain number. 10 shows the corner number on the
                    // worked background instead of the plain number.
                    switch (state) {

                        case 0:
                            viewHolder.tvDayCorner.setVisibility(View.GONE);
                            viewHolder.tvDaynormal.setVisibility(View.VISIBLE);
                            viewHolder.tvHoliday.setVisibility(View.GONE);
                            viewHolder.ivState.setVisibility(View.GONE);

                            break;
                        case 1:
                            viewHolder.tvDayCorner.setVisibility(View.GONE);
                            viewHolder.tvDaynormal.setVisibility(View.VISIBLE);
                            viewHolder.tvHoliday.setVisibility(View.GONE);
                            viewHolder.ivState.setVisibility(View.VISIBLE);
                            viewHolder.ivState.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_calendar_state_work));

                            break;
                        case 2:
                            viewHolder.tvDayCorner.setVisibility(View.GONE);
                            viewHolder.tvDaynormal.setVisibility(View.VISIBLE);
                            viewHolder.tvHoliday.setVisibility(View.VISIBLE);
                            viewHolder.ivState.setVisibility(View.GONE);
                            break;
                        case 3:
                            viewHolder.tvDayCorner.setVisibility(View.GONE);
                            viewHolder.tvDaynormal.setVisibility(View.VISIBLE);
                            viewHolder.tvHoliday.setVisibility(View.GONE);
                            viewHolder.ivState.setVisibility(View.VISIBLE);
                            viewHolder.ivState.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_calendar_state_worked));


                            break;
                        case 4:
                            viewHolder.tvDayCorner.setVisibility(View.GONE);
                            viewHolder.tvDaynormal.setVisibility(View.VISIBLE);
                            viewHolder.tvHoliday.setVisibility(View.GONE);
                            viewHolder.ivState.setVisibility(View.VISIBLE);
                            viewHolder.ivState.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_calendar_state_work));
                            break;
                        case 5:
                            viewHolder.tvDayCorner.setVisibility(View.GONE);
                            viewHolder.tvDaynormal.setVisibility(View.VISIBLE);
                            viewHolder.tvHoliday.setVisibility(View.VISIBLE);
                            viewHolder.ivState.setVisibility(View.GONE);
                            break;

                        case 10: //today
                            viewHolder.tvDayCorner.setVisibility(View.VISIBLE);
                            viewHolder.ivBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_calendar_state_worked));
                            viewHolder.tvDaynormal.setVisibility(View.GONE);
                            viewHolder.tvHoliday.setVisibility(View.GONE);
                            viewHolder.ivState.setVisibility(View.GONE);
                            break;
                        case 11: //clicked
                            viewHolder.tvDayCorner.setVisibility(View.GONE);
                            viewHolder.tvDaynormal.setVisibility(View.VISIBLE);
                            viewHolder.tvHoliday.setVisibility(View.GONE);
                            viewHolder.ivState.setVisibility(View.VISIBLE);
                            viewHolder.ivState.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_calendar_state_worked));
                            viewHolder.relCalendar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_calendar_clicked));

                            break;



                        // Other codes leave the recycled cell's visibilities as they were last
                        // set.
                        default:


                            break;



                    }
                }else{
                    // With no status list, each day shows only its plain number.
                    viewHolder.tvDayCorner.setVisibility(View.GONE);
                    viewHolder.tvDaynormal.setVisibility(View.VISIBLE);
                    viewHolder.tvHoliday.setVisibility(View.GONE);
                    viewHolder.ivState.setVisibility(View.GONE);
                }

            }
            return view;
        }


    }

    /**
     * 视图渲染
     */
    public static class GridViewHolder {
        public RelativeLayout relCalendar;
        public ImageView ivBackground;//当天背景
        public ImageView ivState;//日历状态标识
        public TextView tvDayCorner;//右上角数字
        public TextView tvDaynormal;
        public TextView tvHoliday;

    }

    /*********************************************
     * 辅助方法
     *******************************************/

    /**
     * 判断指定位置是否为今天<br>
     * <br>
     *
     * @param index 当月日期位置（从0开始）<br>
     * @return 是否为今天<br>
     */
    public boolean isToday(int index) {

        Calendar c = Calendar.getInstance();

        int curYear = c.get(Calendar.YEAR); // 获得年份
        int curMouth = c.get(Calendar.MONTH); // 获得月份
        // Today's date is turned zero-based so it compares with the stored day index; on the 8th,
        // index 7 is today, and only within the displayed year and month.
        int curDay = c.get(Calendar.DATE) - 1; // 获得日期

        if ((year == curYear) && (month == curMouth) && curDay == index) {
            return true;
        }

        return false;
    }

    public boolean isCurrentMonth() {

        // Same comparison as isToday without the day: true when the displayed year and month are
        // the current ones.
        Calendar c = Calendar.getInstance();

        int curYear = c.get(Calendar.YEAR); // 获得年份
        int curMouth = c.get(Calendar.MONTH); // 获得月份
        int curDay = c.get(Calendar.DATE) - 1; // 获得日期

        if ((year == curYear) && (month == curMouth)) {
            return true;
        }

        return false;
    }
}
