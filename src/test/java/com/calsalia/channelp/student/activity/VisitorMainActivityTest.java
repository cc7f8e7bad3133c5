/*
 * Exercises the visitor home screen: the article list for the signed-in visitor's city, paging and
 * refresh, and the entries to city choice, news and the mine page. The rows helper reads the item
 * count from the BaseRecyclerAdapter behind the list, and the waitFor conditions are built on that
 * count. Each test starts from freshServer and signs a visitor in through TestSupport, either with
 * its defaults or with a given employee, phone, city code and city name.
 */
package com.calsalia.channelp.student.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.common.activity.base.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForNextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VisitorMainActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    private static RecyclerView list(VisitorMainActivity home) {
        return (RecyclerView) home.findViewById(R.id.rv_visitor_main);
    }

    /**
     * Counts items held by the adapter rather than child views on screen.
     */
    private static int rows(VisitorMainActivity home) {
        return ((BaseRecyclerAdapter) list(home).getAdapter()).getAdapterItemCount();
    }

    @Test
    public void showsStoredCityArticlesAndTapOpensArticlePage() {
        TestSupport.signInAsVisitor();
        VisitorMainActivity home = Robolectric.buildActivity(VisitorMainActivity.class).setup().get();
        // For the default visitor the home page is expected to hold two articles and show the red
        // dot, and both are part of the same waitFor condition.
        waitFor(() -> rows(home) == 2 && home.findViewById(R.id.view_visitor_main_red_dot).getVisibility() == View.VISIBLE);
        // The default visitor's city is expected to read 上海.
        assertEquals("上海", text(home, R.id.tv_visitor_main_city));
        // Tapping the first row opens the article page, whose title and loaded URL come from
        // article A01.
        list(home).findViewHolderForAdapterPosition(0).itemView.performClick();
        WebViewActivity page = follow(home, WebViewActivity.class);
        assertEquals("渠道平台见习队招募啦", text(page, R.id.tv_head_common_title));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/articles/A01"));
    }

    @Test
    public void pagesOnLoadMoreAndRefreshStartsAgain() {
        // A visitor in 成都, code 510100, gets a full first page of 10 rows.
        TestSupport.signInAsVisitor("E2004", "13900000004", "510100", "成都");
        VisitorMainActivity home = Robolectric.buildActivity(VisitorMainActivity.class).setup().get();
        waitFor(() -> rows(home) == 10);
        XRefreshView refresh = (XRefreshView) home.findViewById(R.id.refresh_visitor_main);
        refresh.notifyLoadMore();
        // Load more appends the next page: 10 + 2 = 12, so this city's list ends after 12
        // articles.
        waitFor(() -> rows(home) == 12);
        refresh.startRefresh();
        // Refresh starts again from the first page, dropping back to 10 rows.
        waitFor(() -> rows(home) == 10);
        // Unlike the default visitor, this visitor's home shows no red dot.
        assertEquals(View.GONE, home.findViewById(R.id.view_visitor_main_red_dot).getVisibility());
    }

    @Test
    public void entriesOpenCityChoiceNewsAndMineWhoseSwitchComesBack() throws Exception {
        TestSupport.signInAsVisitor();
        VisitorMainActivity home = Robolectric.buildActivity(VisitorMainActivity.class).setup().get();
        click(home, R.id.tv_visitor_main_city);
        // City choice and news are only checked by the class of the next started intent.
        assertEquals(SelectCityActivity.class.getName(), waitForNextActivity(home).getComponent().getClassName());
        click(home, R.id.rl_visitor_main_message);
        assertEquals(StudentNewsActivity.class.getName(), waitForNextActivity(home).getComponent().getClassName());
        click(home, R.id.tv_visitor_main_mine);
        MineActivity mine = follow(home, MineActivity.class);
        click(mine, R.id.iv_mine_switch);
        Intent back = waitForNextActivity(mine);
        assertEquals(VisitorMainActivity.class.getName(), back.getComponent().getClassName());
        // The switch leads back to the home screen, which is declared singleTask, so a running
        // home instance is brought forward instead of a new one being stacked.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, mine.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
    }
}
