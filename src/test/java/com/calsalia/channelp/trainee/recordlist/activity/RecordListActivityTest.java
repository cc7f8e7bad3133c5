/*
 * Tests the record list screen by building RecordListActivity and reading the view of the pager's
 * first RecordFragment. The tests check the tab titles, the personal ranking rows and the my-score
 * block, and the person/team toggle in the header. They also check an empty result that shows the
 * empty view and then a list again. One test destroys a screen before its reply arrives, then
 * feeds a list whose first entry is null straight to the fragment.
 */
package com.calsalia.channelp.trainee.recordlist.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.common.network.http.response.RecordListResp;
import com.google.gson.Gson;
import com.calsalia.channelp.trainee.recordlist.fragment.RecordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RecordListActivityTest {

    private RecordListActivity activity;

    @Before
    public void setUp() {
        // Only the server is reset here; each test signs in itself, because one test uses a
        // different account.
        TestSupport.freshServer();
    }

    /**
     * Builds the activity and asks the pager adapter for the fragment at position 0, returning its
     * view for the row and text checks.
     */
    private View open() {
        activity = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_record_view);
        return ((RecordFragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
    }

    /**
     * Counts zero rows when there is no adapter or the list is not shown, so the empty-view state
     * counts as empty even if the adapter still holds items.
     */
    private int rows(View page) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_record);
        return list.getAdapter() == null || !list.isShown() ? 0 : list.getAdapter().getItemCount();
    }

    private String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsRankAndPersonTeamToggle() {
        TestSupport.signInAsTrainee();
        View page = open();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs_record_view);
        // There are four tabs, and the last one carries the "最优转化率" title.
        assertEquals(4, tabs.getTabCount());
        assertEquals("最优转化率", tabs.getTabAt(3).getText().toString());
        // The personal list has three rows, and the my-score block shows the trainee at rank 1.
        waitFor(() -> rows(page) == 3);
        assertEquals(View.VISIBLE, page.findViewById(R.id.realtive_myself_score).getVisibility());
        assertEquals("张伟", text(page, R.id.tv_record_group));
        assertEquals("排名：1", text(page, R.id.tv_record_num));
        assertEquals("1", text(page, R.id.tv_record_percent));
        // The header's right image switches the ranking; the other list has two rows and shows the
        // group name.
        click(activity, R.id.iv_head_common_right_img);
        waitFor(() -> rows(page) == 2);
        assertEquals("先锋队", text(page, R.id.tv_record_group));
    }

    @Test
    public void emptyResultShowsEmptyViewThenListAgain() {
        // Signing in with these arguments makes the server's first reply empty, so the empty view
        // appears before any row does.
        TestSupport.signInAsTrainee("E1001", "13800000001", "1", "P02", "T01");
        View page = open();
        waitFor(() -> page.findViewById(R.id.tv_comloading_empty).isShown());
        assertEquals("暂无数据", text(page, R.id.tv_comloading_empty));
        // After the toggle, one row loads and the empty view is hidden again.
        click(activity, R.id.iv_head_common_right_img);
        waitFor(() -> rows(page) == 1);
        assertFalse(page.findViewById(R.id.tv_comloading_empty).isShown());
    }

    @Test
    public void leavingBeforeTheReplyIsQuietAndANullFirstRowIsPassedOver() {
        TestSupport.signInAsTrainee();
        synchronized (BackendServer.class) { // the stand-in answers once the screen is gone
            Robolectric.buildActivity(RecordListActivity.class).setup().pause().stop().destroy();
        }
        // Replies for the destroyed screen are let through before a new screen opens, so any
        // failure in handling them shows up here.
        TestSupport.waitForReplies();

        View page = open();
        waitFor(() -> rows(page) == 3);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_record_view);
        ((RecordFragment) pager.getAdapter().instantiateItem(pager, 0)).setNetInfo(new Gson().fromJson(
                "{\"code\":0,\"data\":[null,{\"recordId\":\"E1001\",\"name\":\"张伟\",\"position\":2,\"result\":\"5\"}]}",
                RecordListResp.class));
        // The fed data has a null first entry; the list shows two children and the my-score block
        // takes the non-null row: position 2 gives "排名：2" and result "5".
        waitFor(() -> ((RecyclerView) page.findViewById(R.id.recycler_record)).getChildCount() == 2);
        assertEquals("排名：2", text(page, R.id.tv_record_num));
        assertEquals("5", text(page, R.id.tv_record_percent));
    }
}
