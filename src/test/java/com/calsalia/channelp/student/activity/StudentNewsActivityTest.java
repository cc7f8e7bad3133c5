/*
 * Tests the message list. A visitor's single unread message opens a detail page, pulling down
 * loads older pages until none remain, and an account with no messages shows the empty view.
 * rows() counts the adapter's items, not laid-out children, so off-screen rows count too.
 * pullDown() scrolls to the top and feeds XRefreshView a synthetic downward drag.
 */
package com.calsalia.channelp.student.activity;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.common.activity.base.WebViewActivity;
import com.calsalia.channelp.common.network.http.response.MessageListResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentNewsActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    private static RecyclerView list(StudentNewsActivity news) {
        return (RecyclerView) news.findViewById(R.id.rv_news);
    }

    private static int rows(StudentNewsActivity news) {
        // getAdapterItemCount counts the adapter's data items, so the check does not depend on how
        // many rows are laid out.
        return ((BaseRecyclerAdapter) list(news).getAdapter()).getAdapterItemCount();
    }

    @Test
    public void unreadRowIsMarkedAndTapOpensMessagePageWithTheBean() {
        TestSupport.signInAsVisitor();
        StudentNewsActivity news = Robolectric.buildActivity(StudentNewsActivity.class).setup().get();
        waitFor(() -> rows(news) == 1);
        View row = list(news).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("报名成功", ((TextView) row.findViewById(R.id.tv_news_title)).getText().toString());
        // The single message for this account is unread, so its marker is visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_news_unread).getVisibility());
        row.performClick();
        WebViewActivity page = follow(news, WebViewActivity.class);
        assertEquals("报名成功", text(page, R.id.tv_head_common_title));
        // The detail page receives the message bean as a serializable extra. The WebView must have
        // loaded the bean's URL, which ends in /messages/M004.
        MessageListResp.DataBean.MessageListBean bean = (MessageListResp.DataBean.MessageListBean)
                page.getIntent().getSerializableExtra("web_view_student_message_detail");
        assertEquals(bean.getUrl(), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(bean.getUrl().endsWith("/messages/M004"));
    }

    @Test
    public void pullDownPutsOlderPageOnTopUntilAllAreShown() {
        // Adds 21 messages for E2002. The first load shows 20, and one pull brings 22, so the
        // account holds two more beyond the first page. The oldest, 面试结果通知, ends up at the top.
        for (int i = 0; i < 21; i++) {
            BackendServer.addMessage("E2002", "1", "通知" + i, "第" + i + "条");
        }
        TestSupport.signInAsVisitor("E2002", "13900000002", "310100", "上海");
        StudentNewsActivity news = Robolectric.buildActivity(StudentNewsActivity.class).setup().get();
        waitFor(() -> rows(news) == 20);
        XRefreshView refresh = (XRefreshView) news.findViewById(R.id.refreshView);
        pullDown(news, refresh);
        waitFor(() -> rows(news) == 22);
        assertEquals("面试结果通知", ((TextView) list(news).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_news_title)).getText().toString());
        // Idling 2000 ms lets the first refresh settle before the second pull, which finds nothing
        // older; after it the refresh view's child 1 stays GONE.
        TestSupport.idleFor(2000);
        pullDown(news, refresh);
        assertEquals(View.GONE, refresh.getChildAt(1).getVisibility());
    }

    /**
     * Scrolls to the top and idles 100 ms so the list sits at the top. It then sends a down at y =
     * 50, moves to 150 and 450, and an up at 450. That is a 400 px drag over 30 ms of event time,
     * all sharing downTime t.
     */
    private static void pullDown(StudentNewsActivity news, XRefreshView refresh) {
        list(news).scrollToPosition(0);
        TestSupport.idleFor(100);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 450, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 450, 0));
    }

    @Test
    public void emptyListShowsEmptyView() {
        TestSupport.signInAsVisitor("E2004", "13900000004", "330100", "杭州");
        StudentNewsActivity news = Robolectric.buildActivity(StudentNewsActivity.class).setup().get();
        // For E2004 the list ends up GONE, and the 暂无消息 text is shown in its place.
        waitFor(() -> list(news).getVisibility() == View.GONE);
        assertTrue(news.findViewById(R.id.tv_empty_info).isShown());
        assertEquals("暂无消息", text(news, R.id.tv_empty_info));
    }
}
