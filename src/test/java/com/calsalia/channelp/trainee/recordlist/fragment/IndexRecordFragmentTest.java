/*
 * Tests the ranking pages inside the trainee home screen's IndexFragment, one child fragment per
 * tab. The signed-in sub-role decides which tabs appear, and a fixed server time gives known
 * yesterday and last-week data. The tests wait until each page shows a rank and three rows. They
 * then check tab switching, the period toggle, and reloads triggered by a HeadImgEvent. They also
 * check that a reply with position 0 hides the my-score block, and that leaving before a reply or
 * during the row delay starts nothing.
 */
package com.calsalia.channelp.trainee.recordlist.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.HomeRecordResp;
import com.calsalia.channelp.trainee.event.HeadImgEvent;
import com.calsalia.channelp.trainee.home.activity.InternHomeActivity;
import com.calsalia.channelp.trainee.home.fragment.IndexFragment;
import com.calsalia.channelp.trainee.recordlist.activity.RecordListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubserver.BackendServer;
import com.google.gson.Gson;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.idleFor;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForNextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexRecordFragmentTest {

    @Before
    public void setUp() {
        freshServer();
    }

    /**
     * Signs in with the given id, phone and sub-role plus fixed "P01" and "T01", and builds the
     * home screen after that.
     */
    private InternHomeActivity home(String employeeId, String phone, String subRole) {
        TestSupport.signInAsTrainee(employeeId, phone, subRole, "P01", "T01");
        return Robolectric.buildActivity(InternHomeActivity.class).setup().get();
    }

    /**
     * Gathers the view of every child fragment of each IndexFragment, giving one view per ranking
     * page.
     */
    private List<View> pages(InternHomeActivity home) {
        List<View> pages = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    pages.add(page.getView());
                }
            }
        }
        return pages;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Waits on one page at a time until it shows a rank of 1 to 3 in the "第N名" form and exactly
     * three rows.
     */
    private static void waitForRanks(List<View> pages) {
        for (View page : pages) {
            waitFor(() -> text(page, R.id.yesterday_record_record).matches("第[1-3]名")
                    && ((RecyclerView) page.findViewById(R.id.recycler_yesterday_record)).getChildCount() == 3);
        }
    }

    /**
     * Reads the first child of each tab view as its title, which assumes each tab view holds its
     * title TextView first.
     */
    private static List<String> tabTitles(InternHomeActivity home) {
        List<String> titles = new ArrayList<>();
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tabs_index_view);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return titles;
    }

    @Test
    public void pagesShowMyRankAndListAndToggleReloads() {
        // A Friday: yesterday E1001 entered no customer, last week one.
        LocalDate friday = LocalDate.now().with(TemporalAdjusters.previous(DayOfWeek.FRIDAY));
        BackendServer.resetAt(friday.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        InternHomeActivity home = home("E1001", "13800000001", "1");
        // Sub-role "1" gets four tabs.
        assertEquals(java.util.Arrays.asList("一级", "二级", "认购", "最优转化率"), tabTitles(home));
        List<View> pages = pages(home);
        assertEquals(4, pages.size());
        waitForRanks(pages);
        assertEquals("张伟", text(pages.get(0), R.id.yesterday_record_name));
        ((ViewGroup) home.findViewById(R.id.tabs_index_view)).getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_index_view)).getCurrentItem());

        // Ranks are blanked so that waitForRanks can pass only after the period toggle reloads
        // every page.
        for (View page : pages) {
            ((TextView) page.findViewById(R.id.yesterday_record_record)).setText("");
        }
        // The record image switches to the last-week period, and the header label changes to
        // "上周战绩".
        home.findViewById(R.id.img_record).performClick();
        assertEquals("上周战绩", TestSupport.text(home, R.id.tv_record));
        waitForRanks(pages);
        assertEquals("1", text(pages.get(0), R.id.yesterday_num));

        // A new avatar reloads the ranking for the period still chosen.
        ((TextView) pages.get(0).findViewById(R.id.yesterday_num)).setText("");
        // Posting on the default EventBus is enough to trigger the reload; the event's arguments
        // are 0 and two nulls.
        EventBus.getDefault().post(new HeadImgEvent(0, null, null));
        waitFor(() -> !text(pages.get(0), R.id.yesterday_num).isEmpty());
        assertEquals("1", text(pages.get(0), R.id.yesterday_num));

        ((RecyclerView) pages.get(0).findViewById(R.id.recycler_yesterday_record)).getChildAt(1).performClick();
        idleFor(1000);
        assertEquals(RecordListActivity.class.getName(), waitForNextActivity(home).getComponent().getClassName());
    }

    @Test
    public void callerSubRoleHasThreeRankings() {
        // Sub-role "3" gets three tabs, without the first one that sub-role "1" has.
        InternHomeActivity home = home("E1002", "13800000002", "3");
        assertEquals(java.util.Arrays.asList("二级", "认购", "最优转化率"), tabTitles(home));
        List<View> pages = pages(home);
        assertEquals(3, pages.size());
        waitForRanks(pages);
        assertEquals("李娜", text(pages.get(2), R.id.yesterday_record_name));
    }

    @Test
    public void myRankShowsAgainWhenALaterReplyHasIt() throws Exception {
        InternHomeActivity home = home("E1001", "13800000001", "1");
        List<View> pages = pages(home);
        waitForRanks(pages);
        // Takes the first fragment of the first top-level fragment, which assumes IndexFragment is
        // listed first in the activity's manager.
        Fragment first = home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        // Reflection reaches the private listener, so the test can hand it a reply in which
        // mine.position is 0.
        Field field = IndexRecordFragment.class.getDeclaredField("mHomeRecordListListener");
        field.setAccessible(true);
        ((BaseListener) field.get(first)).onSuccess(new Gson().fromJson("{\"code\":0,\"data\":{\"mine\":{\"position\":0}}}", HomeRecordResp.class));
        View page = first.getView();
        // A position of 0 hides the my-score block.
        assertEquals(View.GONE, page.findViewById(R.id.realtive_myself_score).getVisibility());
        EventBus.getDefault().post(new HeadImgEvent(0, null, null));
        // After the event's reload, all five of my-score's views must be visible again, each
        // waited for in turn.
        int[] ids = {R.id.realtive_myself_score, R.id.yesterday_record_name, R.id.yesterday_record_img, R.id.yesterday_record_record, R.id.yesterday_num};
        for (int id : ids) {
            waitFor(() -> page.findViewById(id).getVisibility() == View.VISIBLE);
        }
        assertEquals("张伟", text(page, R.id.yesterday_record_name));
    }

    @Test
    public void leavingBeforeTheRankingOrDuringTheRowDelayIsQuiet() {
        TestSupport.signInAsTrainee();
        synchronized (BackendServer.class) { // the stand-in answers once the screen is gone
            Robolectric.buildActivity(InternHomeActivity.class).setup().pause().stop().destroy();
        }
        TestSupport.waitForReplies();

        ActivityController<InternHomeActivity> controller = Robolectric.buildActivity(InternHomeActivity.class).setup();
        List<View> pages = pages(controller.get());
        waitForRanks(pages);
        ((RecyclerView) pages.get(0).findViewById(R.id.recycler_yesterday_record)).getChildAt(1).performClick();
        controller.pause().stop().destroy();
        idleFor(1000);
        // The destroyed instance's shadow must record no started activity after the delay has
        // passed.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
