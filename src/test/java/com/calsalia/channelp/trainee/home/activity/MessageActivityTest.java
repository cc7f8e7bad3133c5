/*
 * Covers the home screen's unread red dot and the message list screen against seeded BackendServer
 * messages. The tests check each row's title, content and icon resource, and they change server
 * state such as a trainee's status, an extra message or the stored employee id, then pull to
 * refresh and check the list again. waitForReplies is called before each server change so that no
 * earlier reply is still in flight when the new data is read. Clicking a row opens WebViewActivity
 * with the row's title and a web-view type.
 */
package com.calsalia.channelp.trainee.home.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.common.activity.base.WebViewActivity;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.trainee.home.adapter.MessageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.BackendServer;

import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForNextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() {
        freshServer();
    }

    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static int icon(RecyclerView list, int position) {
        // Compares the resource id that the row's drawable was created from, through Robolectric's
        // shadow, instead of comparing bitmaps.
        return shadowOf(((ImageView) list.getChildAt(position).findViewById(R.id.img_income)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void redDotFollowsUnreadCount() {
        TestSupport.signInAsTrainee();
        InternHomeActivity home = Robolectric.buildActivity(InternHomeActivity.class).setup().get();
        // The default trainee has unread messages, so the dot appears after the home screen loads.
        waitFor(() -> home.findViewById(R.id.img_red_dot).getVisibility() == View.VISIBLE);
        TestSupport.signInAsTrainee("E1003", "13800000003", "4", "P01", "T02");
        ActivityController<InternHomeActivity> other = Robolectric.buildActivity(InternHomeActivity.class).setup();
        View dot = other.get().findViewById(R.id.img_red_dot);
        // The test waits for the home's first data before forcing the dot visible, so the GONE
        // seen after pause and resume comes from the resume re-checking an empty unread count.
        waitFor(() -> !TestSupport.text(other.get(), R.id.tv_group_name).isEmpty());
        dot.setVisibility(View.VISIBLE);
        other.pause().resume();
        waitFor(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void listsMessagesWithIconsRefreshesAndOpensOne() {
        TestSupport.signInAsTrainee();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.rv_news);
        // The default trainee has three messages, each with an icon chosen by its type.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("组战报", row(list, 0, R.id.tv_income));
        assertEquals("先锋队本周业绩第一", row(list, 0, R.id.tv_content));
        assertEquals(R.mipmap.icon_grand, icon(list, 0));
        assertEquals(R.mipmap.icon_scheduling, icon(list, 1));
        assertEquals(R.mipmap.icon_income, icon(list, 2));

        TestSupport.waitForReplies();
        // Changing the trainee's status adds messages on the server. After a refresh there are
        // five, and the newest one is on top with the notice icon.
        BackendServer.setTraineeStatus("E1001", 2);
        ((XRefreshView) messages.findViewById(R.id.refreshView)).startRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("已发送面试通知", row(list, 0, R.id.tv_income));
        assertEquals(R.mipmap.ic_notice, icon(list, 0));

        list.getChildAt(1).performClick();
        // Clicking the second row opens WebViewActivity with that row's title and web-view type 2.
        Intent page = waitForNextActivity(messages);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("组战报", page.getStringExtra("webview_title"));
        assertEquals(2, page.getIntExtra("web_view_type", 0));
    }

    @Test
    public void noMessagesShowsEmptyView() {
        TestSupport.signInAsTrainee("E1003", "13800000003", "4", "P01", "T02");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // With no messages the list is hidden and the parent of the empty text is shown instead.
        waitFor(() -> messages.findViewById(R.id.rv_news).getVisibility() == View.GONE);
        TextView empty = (TextView) messages.findViewById(R.id.tv_empty_info);
        assertEquals("暂无消息", empty.getText().toString());
        assertEquals(View.VISIBLE, ((View) empty.getParent()).getVisibility());
    }

    @Test
    public void rowWithoutIconDropsTheOldOneAndRefusedRefreshEmptiesTheList() {
        TestSupport.signInAsTrainee();
        // Adds a message of type "0" to the three seeded ones. It arrives as position 0, giving
        // five items once the list loads.
        BackendServer.addMessage("E1001", "0", "系统通知", "欢迎使用");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.rv_news);
        waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() >= 2);
        View reused = list.getChildAt(1);
        ((MessageAdapter) list.getAdapter()).onBindViewHolder((MessageAdapter.MessageViewHolder) list.getChildViewHolder(reused), 0, true);
        assertEquals("系统通知", ((TextView) reused.findViewById(R.id.tv_income)).getText().toString());
        assertNull(((ImageView) reused.findViewById(R.id.img_income)).getDrawable());

        TestSupport.waitForReplies();
        // After the stored employee id is switched to one the server does not know, a refresh
        // leaves the list with a single child.
        MainSharedPref.setEmployeeId("E9999");
        ((XRefreshView) messages.findViewById(R.id.refreshView)).startRefresh();
        waitFor(() -> list.getChildCount() == 1);
    }
}
