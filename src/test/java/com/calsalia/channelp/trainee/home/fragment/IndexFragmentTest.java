/*
 * Exercises the trainee home screen under Robolectric, with every test starting from freshServer,
 * a trainee sign-in and a stored city before InternHomeActivity is built and set up. The tests
 * read the mission list, the weekly countdown, the reward popup and the banner, and check
 * navigation by comparing the class name of the next started intent. Some tests clear a field and
 * then trigger a pull-to-refresh, so the value can only come back through a reload. The countdown
 * test and the leaving test drive the activity's lifecycle through the stored controller, to check
 * that ticking and delayed navigation follow pause, resume and destroy.
 */
package com.calsalia.channelp.trainee.home.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.common.activity.base.WebViewActivity;
import com.calsalia.channelp.common.util.ReservedSharedPref;
import com.calsalia.channelp.trainee.client.activity.CustomerListActivity;
import com.calsalia.channelp.trainee.dailylog.activity.DailyLogActivity;
import com.calsalia.channelp.trainee.groupachievement.activity.GroupFightMapActivity;
import com.calsalia.channelp.trainee.home.activity.InternHomeActivity;
import com.calsalia.channelp.trainee.home.activity.MessageActivity;
import com.calsalia.channelp.trainee.recordlist.activity.RecordListActivity;
import com.calsalia.channelp.trainee.salary.activity.SalaryQueryActivity;
import com.calsalia.channelp.trainee.signin.activity.EverydaySignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.idleFor;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForNextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    /**
     * The controller is kept so tests can pause, resume or destroy the same activity that home
     * refers to after setup.
     */
    private ActivityController<InternHomeActivity> controller;
    private InternHomeActivity home;

    @Before
    public void setUp() {
        // The server reset, sign-in and city values come before the activity is built, because the
        // assertions expect the screen to show exactly these values.
        freshServer();
        TestSupport.signInAsTrainee();
        ReservedSharedPref.setCityCode("310100");
        ReservedSharedPref.setCityName("上海");
        controller = Robolectric.buildActivity(InternHomeActivity.class).setup();
        home = controller.get();
    }

    /**
     * The cast assumes the id names a TextView; any other view type fails with ClassCastException,
     * and a missing id fails with NullPointerException.
     */
    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Each call uses up one started activity from waitForNextActivity, so the click must start cls
     * itself and not a screen opened earlier.
     */
    private void opens(int id, Class<?> cls) {
        home.findViewById(id).performClick();
        assertEquals(cls.getName(), waitForNextActivity(home).getComponent().getClassName());
    }

    @Test
    public void showsStatisticsAndRefreshes() {
        RecyclerView missions = (RecyclerView) home.findViewById(R.id.recycler_home_getnumber);
        // The mission list fills after setup, so the test waits for exactly three rows before it
        // reads row 0.
        waitFor(() -> missions.getChildCount() == 3);
        assertEquals("上海", text(R.id.tv_visitor_sel_city));
        assertEquals("先锋队", text(R.id.tv_group_name));
        View first = missions.getChildAt(0);
        assertEquals("一级到访", ((TextView) first.findViewById(R.id.get_num_item_text)).getText().toString());
        // Only the "digits/10" form is fixed, because the count can vary: "3/10" matches, while
        // "3/12" and "/10" do not.
        assertTrue(((TextView) first.findViewById(R.id.get_num_text_percent)).getText().toString().matches("\\d+/10"));

        assertEquals(View.VISIBLE, home.findViewById(R.id.real_count_down_timer).getVisibility());
        assertEquals("本周冲刺奖", text(R.id.tv_countdown));
        assertEquals("+500", text(R.id.tv_reward));
        // The day field is a single digit from 0 to 6 followed by the suffix, which keeps the
        // countdown within one week.
        assertTrue(text(R.id.tv_day).matches("[0-6]天"));
        String second = text(R.id.tv_second);
        // Idling one second must change the seconds field, which shows the timer is ticking and
        // not just drawn once.
        idleFor(1000);
        assertNotEquals(second, text(R.id.tv_second));
        home.findViewById(R.id.tv_reward).performClick();
        // The popup is taken from the application shadow as the latest window shown, which is the
        // one the reward click opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("本周认购数第一的小组可获得团队奖金",
                ((TextView) pop.getContentView().findViewById(R.id.tv_reward_content)).getText().toString());

        // The banner view's first child is used as its ViewPager, and clicking that pager's first
        // page is expected to open WebViewActivity with the title extra.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        Intent web = waitForNextActivity(home);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("本周冲刺赛", web.getStringExtra("webview_title"));

        // Clicking a mission row first shows the enter_group dialog, and GroupFightMapActivity is
        // expected only after 2000 ms of idling, so the navigation is delayed.
        first.performClick();
        Dialog entering = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.enter_group), ((TextView) entering.findViewById(R.id.tv_content)).getText().toString());
        idleFor(2000);
        assertEquals(GroupFightMapActivity.class.getName(), waitForNextActivity(home).getComponent().getClassName());

        ((TextView) home.findViewById(R.id.tv_group_name)).setText("");
        ((XRefreshView) home.findViewById(R.id.xrefreshview_trainee_home)).startRefresh();
        // The group name was blanked just before the refresh, so this wait can pass only once the
        // refresh has reloaded it.
        waitFor(() -> "先锋队".equals(text(R.id.tv_group_name)));
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        // Each shortcut is clicked in turn on the same activity, so each click must start exactly
        // its own screen for the next check to line up.
        opens(R.id.rl_message, MessageActivity.class);
        opens(R.id.tv_today_record, RecordListActivity.class);
        opens(R.id.tv_intern_sign_in, EverydaySignInActivity.class);
        opens(R.id.tv_query_salary, SalaryQueryActivity.class);
        opens(R.id.tv_grouping_fight_map, GroupFightMapActivity.class);
        opens(R.id.tv_daily_log, DailyLogActivity.class);
        opens(R.id.tv_client_list, CustomerListActivity.class);
    }

    /**
     * Joining day, hour, minute and second into one string lets a single comparison catch a tick
     * in any field.
     */
    private String countdown() {
        return text(R.id.tv_day) + text(R.id.tv_hour) + text(R.id.tv_minute) + text(R.id.tv_second);
    }

    @Test
    public void countdownAfterARefreshStopsWhileAwayAndGoesOnWhenBack() {
        // The first load has to finish before the refresh, so the refresh does not overlap the
        // initial request.
        waitFor(() -> "先锋队".equals(text(R.id.tv_group_name)));
        ((TextView) home.findViewById(R.id.tv_group_name)).setText("");
        ((XRefreshView) home.findViewById(R.id.xrefreshview_trainee_home)).startRefresh();
        waitFor(() -> "先锋队".equals(text(R.id.tv_group_name)));
        // While paused, two seconds of idling must leave the countdown unchanged; after resume,
        // 100 ms lets it restart, and then one more second must change it.
        controller.pause();
        String left = countdown();
        idleFor(2000);
        assertEquals(left, countdown());
        controller.resume();
        idleFor(100);
        left = countdown();
        idleFor(1000);
        assertNotEquals(left, countdown());
    }

    @Test
    public void leavingWhileAMissionOpensTheGroupRankingIsQuiet() {
        RecyclerView missions = (RecyclerView) home.findViewById(R.id.recycler_home_getnumber);
        waitFor(() -> missions.getChildCount() == 3);
        // Pending replies are let through first, so the only work still queued is the delayed
        // navigation the row click schedules.
        TestSupport.waitForReplies();
        missions.getChildAt(0).performClick();
        // The activity is destroyed within the 2000 ms navigation delay, so idling past the delay
        // must start no activity.
        controller.pause().stop().destroy();
        idleFor(2000);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
