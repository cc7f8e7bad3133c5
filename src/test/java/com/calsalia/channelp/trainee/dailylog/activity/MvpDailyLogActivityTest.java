/*
 * Runs the MVP variant of the daily-log screen against the same seeded BackendServer, reusing
 * DailyLogActivityTest's helpers for picking months, tapping cells and ticking the free-time
 * popup. The test starts the activity directly and checks the worked totals of two months. It then
 * submits morning-only free time for one day and waits for the panel and the cell highlight to
 * reflect the reload. Unlike DailyLogActivityTest it leaves the default time zone as it is.
 */
package com.calsalia.channelp.trainee.dailylog.activity;

import android.view.View;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForToast;
import static com.calsalia.channelp.trainee.dailylog.activity.DailyLogActivityTest.SERVER_TODAY;
import static com.calsalia.channelp.trainee.dailylog.activity.DailyLogActivityTest.calendarCells;
import static com.calsalia.channelp.trainee.dailylog.activity.DailyLogActivityTest.cell;
import static com.calsalia.channelp.trainee.dailylog.activity.DailyLogActivityTest.pickMonth;
import static com.calsalia.channelp.trainee.dailylog.activity.DailyLogActivityTest.resetServerAt;
import static com.calsalia.channelp.trainee.dailylog.activity.DailyLogActivityTest.tap;
import static com.calsalia.channelp.trainee.dailylog.activity.DailyLogActivityTest.tickRows;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MvpDailyLogActivityTest {

    @Before
    public void setUp() {
        freshServer();
        TestSupport.signInAsTrainee();
    }

    @Test
    public void startedDirectlyShowsTheMonthAndSubmitsFreeTimeThroughItsPresenter() {
        resetServerAt(SERVER_TODAY);
        MvpDailyLogActivity a = Robolectric.buildActivity(MvpDailyLogActivity.class).setup().get();
        // The first load is complete once the grid has cells and the month total is filled in.
        waitFor(() -> calendarCells(a) > 0 && !text(a, R.id.tv_month_work_day).isEmpty());
        pickMonth(a, 2095, 9);
        waitFor(() -> "3".equals(text(a, R.id.tv_month_work_day)));
        assertEquals("2095-09", text(a, R.id.tv_head_common_title));
        pickMonth(a, 2095, 10);
        // The second month must show 0 worked days and 6 blanks plus 31 days in the grid before
        // its day is tapped.
        waitFor(() -> "0".equals(text(a, R.id.tv_month_work_day)) && calendarCells(a) == 6 + 31);
        LocalDate day = LocalDate.of(2095, 10, 4);
        // The day's month is already shown, so it is tapped directly instead of through showDay.
        tap(a, day);
        click(a, R.id.rl_not_select_free_time);
        // Only row 0 is ticked, so after the reload morning is shown and night stays hidden.
        tickRows(0);
        waitForToast("提交成功");
        waitFor(() -> a.findViewById(R.id.rl_select_work_time).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_select_morning).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_select_night).getVisibility());
        waitFor(() -> cell(a, day).findViewById(R.id.iv_background).getBackground() != null);
    }
}
