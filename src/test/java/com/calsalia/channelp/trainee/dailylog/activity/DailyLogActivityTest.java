/*
 * Drives the trainee daily-log calendar screen with Robolectric against BackendServer, whose clock
 * each test pins so that month totals, day marks and panels come out the same on every run. setUp
 * chooses a default time zone in which tomorrow is still in the current week and in working hours,
 * then resets the server and signs in. tearDown puts the original zone back. The helpers open the
 * activity and wait for its first load, switch months through the title's picker dialog, find a
 * day's grid cell by counting the blank cells before the 1st, and tick rows in the free-time
 * popup. Replies arrive asynchronously, so the tests poll visible text and counts instead of
 * relying on fixed delays.
 */
package com.calsalia.channelp.trainee.dailylog.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.response.GetWorkLogResp;
import com.calsalia.commonlib.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import stubserver.BackendServer;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.idleFor;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyLogActivityTest {

    /** The stand-in's fixed "today": Wednesday 2095-09-28; 2095-10-01 is a Saturday (6 blank cells). */
    static final LocalDate SERVER_TODAY = LocalDate.of(2095, 9, 28);

    /**
     * Captured when the instance is built, before setUp changes the default. TimeZone.setDefault
     * is JVM-wide, so without this restore the chosen offset would leak into later test classes.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * False when no offset met the conditions. The tests that need a later day in this week then
     * skip through Assume instead of failing.
     */
    private boolean daysAheadThisWeek;

    @Before
    public void setUp() {
        // The zone is set first so that every later use of the default zone in the test, such as
        // resetServerAt turning 10:00 into epoch millis, sees the chosen offset.
        daysAheadThisWeek = useZoneWithDaysAheadThisWeek();
        freshServer();
        TestSupport.signInAsTrainee();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void monthLogShowsMarksTotalsDayPanelsAndRefreshes() {
        resetServerAt(SERVER_TODAY);
        DailyLogActivity a = open();
        // Before any month switch the grid shows the local current month, so today's cell is found
        // from LocalDate.now() and carries the corner marker.
        assertEquals(View.VISIBLE, cell(a, LocalDate.now()).findViewById(R.id.tv_day_corner).getVisibility());
        pickMonth(a, 2095, 9);
        // The seeded month of SERVER_TODAY has three worked days. The total arrives only after the
        // picker's reply, so the test waits on it before checking the other fields.
        waitFor(() -> "3".equals(text(a, R.id.tv_month_work_day)));
        assertEquals("2095-09", text(a, R.id.tv_head_common_title));
        // tv_today is visible while another month is shown. At the end of the test it must turn
        // INVISIBLE again once the screen is back on the current month.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_today).getVisibility());
        assertEquals("2", text(a, R.id.tv_continue_work_day));
        assertEquals("0", text(a, R.id.tv_month_not_come_day));
        // A worked day gets a state icon and a day without a log gets none. Tapping each of them
        // then selects a different bottom panel: worked hours, or the free-time chooser.
        assertEquals(View.VISIBLE, cell(a, SERVER_TODAY).findViewById(R.id.iv_calender_state).getVisibility());
        assertEquals(View.GONE, cell(a, SERVER_TODAY.withDayOfMonth(10)).findViewById(R.id.iv_calender_state).getVisibility());
        tap(a, SERVER_TODAY);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_work_time_and_result).getVisibility());
        assertEquals("上午 09:00-12:00 下午 13:30-18:00", text(a, R.id.tv_worked_time));
        tap(a, SERVER_TODAY.withDayOfMonth(10));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_not_select_free_time).getVisibility());

        // Moving the server clock a week ahead and pulling to refresh changes the worked total
        // from 3 to 1, which shows that the refresh fetched the month again.
        resetServerAt(SERVER_TODAY.plusDays(7));
        ((XRefreshView) a.findViewById(R.id.xrefreshview_daily_log)).startRefresh();
        waitFor(() -> "1".equals(text(a, R.id.tv_month_work_day)));

        click(a, R.id.tv_today);
        waitFor(() -> a.findViewById(R.id.tv_today).getVisibility() == View.INVISIBLE);
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM")), text(a, R.id.tv_head_common_title));
    }

    @Test
    public void quickSecondMonthSwitchIsNotOverwrittenByTheFirstReply() {
        resetServerAt(SERVER_TODAY);
        DailyLogActivity a = open();
        pickMonth(a, 2095, 9);
        pickMonth(a, 2095, 10);
        // The second month starts on a Saturday, so the grid has 6 blank cells plus 31 day cells,
        // 37 in all.
        waitFor(() -> "2095-10".equals(text(a, R.id.tv_head_common_title)) && calendarCells(a) == 6 + 31);
        // Gives a late reply for the first month time to arrive before the asserts check that the
        // second month's values are still in place.
        sleepAndIdle();
        assertEquals("0", text(a, R.id.tv_month_work_day));
        assertEquals(6 + 31, calendarCells(a));
    }

    @Test
    public void freeTimeSubmittedForADayShowsAfterReloadAndKeepsItsHighlight() {
        resetServerAt(SERVER_TODAY);
        DailyLogActivity a = open();
        // This day lies in the month after SERVER_TODAY, so showDay switches months before it taps
        // the day.
        LocalDate day = LocalDate.of(2095, 10, 4);
        showDay(a, day);
        click(a, R.id.rl_not_select_free_time);
        // Ticking rows 0 and 2 must come back as morning and night shown with afternoon hidden
        // once the log reloads.
        tickRows(0, 2);
        waitForToast("提交成功");
        waitFor(() -> a.findViewById(R.id.rl_select_work_time).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_select_morning).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_select_afternoon).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_select_night).getVisibility());
        waitFor(() -> cell(a, day).findViewById(R.id.iv_background).getBackground() != null);
        // The 1st of the month has no background, so the highlight belongs to the submitted day
        // alone and not to the whole month.
        assertNull(cell(a, day.withDayOfMonth(1)).findViewById(R.id.iv_background).getBackground());
    }

    @Test
    public void lastWeeksFreeTimeIsCopiedToTheRestOfThisWeek() {
        Assume.assumeTrue(daysAheadThisWeek);
        TestSupport.signInAsTrainee("E1003", "13800000003", "4", "P01", "T02");
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // The clock is moved back exactly one week (7 × 86,400,000 ms), so the free time is stored
        // as last week's, on the day one week before tomorrow. setNow(null) then removes the
        // override before the screen opens.
        BackendServer.setNow(java.time.Instant.now().toEpochMilli() - 7 * 86400000L);
        post(done -> RequestCenter.traineeSubmitFreeTime("E1003", "3", tomorrow.minusDays(7).toString(), done));
        BackendServer.setNow(null);
        DailyLogActivity a = open();
        // Because last week has free time, the screen offers to copy it into this week.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_choose_this_week_free_time).getVisibility());
        click(a, R.id.tv_use_this_week_free_time);
        waitForToast("已同步上周的空闲时间");
        showDay(a, tomorrow);
        waitFor(() -> a.findViewById(R.id.rl_select_work_time).getVisibility() == View.VISIBLE);
        // The value "3" posted above comes back on tomorrow as night only, with morning hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_select_night).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_select_morning).getVisibility());
    }

    @Test
    public void leaveForAnArrangedDayIsAskedBySlotsAndReloadsTheLog() {
        Assume.assumeTrue(daysAheadThisWeek);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        DailyLogActivity a = open();
        showDay(a, tomorrow);
        // The header's right text is clickable for tomorrow, an arranged day, and it opens the
        // leave request screen for that date.
        assertTrue(a.findViewById(R.id.tv_head_common_right_text).isClickable());
        click(a, R.id.tv_head_common_right_text);
        RequestAbsenceActivity r = follow(a, RequestAbsenceActivity.class);
        assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), text(r, R.id.tv_request_absence_date));
        click(r, R.id.tv_select_time);
        View pop = r.mRequestAbsenceSelectTimePop.getContentView();
        assertEquals(6 + 9, ((RecyclerView) pop.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        // Confirming with no slot ticked is refused with a toast and the popup stays usable.
        // Ticking the morning row then totals 3.0h.
        pop.findViewById(R.id.tv_confirm).performClick();
        waitForToast(r.getString(R.string.please_choose_free_time));
        pop.findViewById(R.id.cb_morning).performClick();
        pop.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3.0h", text(r, R.id.tv_total_hour));
        click(r, R.id.tv_head_common_right_text);
        waitForToast("请假成功");
        // A successful leave closes the request screen. The daily log must then reload by itself,
        // marking the day as a holiday and listing the half-hour slots taken.
        assertTrue(r.isFinishing());
        waitFor(() -> cell(a, tomorrow).findViewById(R.id.tv_day_holiday).getVisibility() == View.VISIBLE);
        waitFor(() -> text(a, R.id.tv_asked_for_leave_time).startsWith("09:00-09:30 09:30-10:00"));
    }

    @Test
    public void leaveScreenOpensForADayWithoutKnownFreeTime() {
        // The screen is started straight from an Intent whose free-time bean has an empty
        // freetimes list, so it must build its date header without any known slots.
        // Calendar.OCTOBER is zero-based while the header shows a two-digit month.
        Calendar day = new GregorianCalendar(2095, Calendar.OCTOBER, 4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestAbsenceActivity.class)
                .putExtra("ask_for_leave_calendar", day).putExtra("ask_for_leave_free_times",
                        new Gson().fromJson("{\"status\":3,\"freetimes\":[]}", GetWorkLogResp.DataBean.CalendarsBean.class));
        RequestAbsenceActivity r = Robolectric.buildActivity(RequestAbsenceActivity.class, intent).setup().get();
        assertEquals("2095年10月04日", text(r, R.id.tv_request_absence_date));
    }

    private static DailyLogActivity open() {
        DailyLogActivity a = Robolectric.buildActivity(DailyLogActivity.class).setup().get();
        // The activity counts as loaded only when the grid has cells, its first cell is laid out
        // and the month total is non-empty. At that point the first month reply has been applied.
        waitFor(() -> calendarCells(a) > 0 && cellAt(a, 0) != null && a.findViewById(R.id.tv_month_work_day) != null
                && !text(a, R.id.tv_month_work_day).isEmpty());
        return a;
    }

    /** Lays the stand-in's seed out as of 10:00 on the given day, its clock staying there. */
    static void resetServerAt(LocalDate day) {
        // The time is 10:00 in the current default zone, so the instant depends on the offset that
        // setUp chose, while the server always sees 10:00 local time on that day.
        BackendServer.resetAt(LocalDateTime.of(day, java.time.LocalTime.of(10, 0)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /** A zone where it is now Monday to Saturday, 01:00 to 15:59: tomorrow is in this week and in the leave window. */
    private static boolean useZoneWithDaysAheadThisWeek() {
        // Offsets are tried from -12 to +14 and the first match wins. For example, if UTC is
        // Tuesday 20:00, offset -12 gives Tuesday 08:00 and is chosen.
        for (int hours = -12; hours <= 14; hours++) {
            ZonedDateTime now = ZonedDateTime.now(ZoneOffset.ofHours(hours));
            if (now.getDayOfWeek() != DayOfWeek.SUNDAY && now.getHour() >= 1 && now.getHour() < 16) {
                TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(hours)));
                return true;
            }
        }
        return false;
    }

    /** Opens the title's year/month picker, sets both columns and confirms. */
    static void pickMonth(Activity a, int year, int month) {
        click(a, R.id.tv_head_common_title);
        // Takes the most recently shown dialog, which the title click has just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // The first two NumberPickers in tree order are year and then month. The month is set as
        // 1-based, as callers pass it.
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, pickers);
        pickers.get(0).setValue(year);
        pickers.get(1).setValue(month);
        List<TextView> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, texts);
        for (TextView t : texts) {
            // Clicks any TextView whose text matches the confirm label, which closes the dialog
            // and starts the month request.
            if ("确定".contentEquals(t.getText())) {
                t.performClick();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add((T) v);
        }
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.gv_calendar);
    }

    static int calendarCells(Activity a) {
        // Returns 0 until an adapter is set, so waits can poll before the first load without a
        // null check.
        return grid(a).getAdapter() == null ? 0 : grid(a).getAdapter().getCount();
    }

    private static View cellAt(Activity a, int position) {
        // Returns the laid-out child at that position, or null before layout, which is why open
        // also waits for cell 0.
        return grid(a).getChildAt(position);
    }

    /** The shown month's cell of a day: blank cells first, one per weekday before the 1st (Sunday first). */
    static View cell(Activity a, LocalDate day) {
        // Idles the main looper first so pending grid updates are applied before the cell is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getValue runs from Monday = 1 to Sunday = 7, and % 7 makes Sunday 0. For a month
        // starting on Saturday there are 6 blanks, so day 4 sits at position 6 + 4 - 1 = 9.
        int blanks = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        return cellAt(a, blanks + day.getDayOfMonth() - 1);
    }

    static void tap(Activity a, LocalDate day) {
        int position = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // Uses the same position as cell so that the grid's item-click listener gets a matching
        // view and index.
        grid(a).performItemClick(cell(a, day), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the day, switching to its month first when another month is shown. */
    private static void showDay(Activity a, LocalDate day) {
        String month = day.format(DateTimeFormatter.ofPattern("yyyy-MM"));
        if (!month.equals(text(a, R.id.tv_head_common_title))) {
            ((TextView) a.findViewById(R.id.tv_month_work_day)).setText("");
            pickMonth(a, day.getYear(), day.getMonthValue());
            // The expected cell count is blanks plus days, the same formula cell uses. For a
            // 31-day month starting on Saturday that is 37.
            waitFor(() -> month.equals(text(a, R.id.tv_head_common_title)) && calendarCells(a) == day.lengthOfMonth() + day.withDayOfMonth(1).getDayOfWeek().getValue() % 7
                    && !text(a, R.id.tv_month_work_day).isEmpty());
            sleepAndIdle();
        }
        tap(a, day);
    }

    /** Ticks the free-time popup's rows (上午 0, 下午 1, 晚上 2) and confirms. */
    static void tickRows(int... rows) {
        // The latest popup is the free-time chooser that the caller's click just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = (RecyclerView) pop.getContentView().findViewById(R.id.rv_list);
        // Lets the RecyclerView lay out its rows. findViewHolderForAdapterPosition returns null
        // for rows that are not laid out yet.
        idleFor(100);
        for (int row : rows) {
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleepAndIdle() {
        // Ten rounds of idling the looper for 50 ms and sleeping 50 ms give network threads real
        // time to deliver replies and the main looper time to run their callbacks.
        for (int i = 0; i < 10; i++) {
            idleFor(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets post accept a lambda that calls any RequestCenter method with the listener it is given.
     */
    private interface Request {
        void send(DisposeDataListener done);
    }

    /** Sends a request the way the app does and waits for its reply (setting up the stand-in's data). */
    private static void post(Request request) {
        // A one-element array so the anonymous listener can set the flag. Success and failure both
        // end the wait, and the result is not inspected here.
        final boolean[] done = new boolean[1];
        request.send(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                done[0] = true;
            }

            @Override
            public void onFailure(Object reasonObj) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }
}
