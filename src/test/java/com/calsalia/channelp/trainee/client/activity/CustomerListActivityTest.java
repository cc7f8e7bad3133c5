/*
 * Runs the trainee customer list, a ViewPager of ClientListFragement pages behind tabs, with
 * search, clear, load more, refresh, retry and a level filter. Tests seed extra customers through
 * RequestCenter.addCustomer, open the activity and take the fragment for a page from the pager
 * adapter. They then wait on that page's adapter row count. The activity field is set by open or
 * directly, and search, tab and tapRow read it, so one of those must run first. Pages hold 20
 * rows: 21 added to the default trainee's 3 shows 20, then 24 after load more.
 */
package com.calsalia.channelp.trainee.client.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.trainee.client.fragment.ClientListFragement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForNextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerListActivityTest {

    private CustomerListActivity activity;

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    /**
     * Sends n add requests and waits until n success callbacks have been counted. Phones run from
     * 13600000000 + i, so each seeded customer has its own number; the one for i = 0 lists as 客0.
     */
    private void addCustomers(String employeeId, int n) {
        AtomicInteger done = new AtomicInteger();
        for (int i = 0; i < n; i++) {
            RequestCenter.addCustomer(employeeId, "P01", String.valueOf(13600000000L + i), String.valueOf(i), "客",
                    "0", "E", "", new BaseListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            done.incrementAndGet();
                        }
                    });
        }
        waitFor(() -> done.get() == n);
    }

    /**
     * Calls instantiateItem directly to get the fragment for a page from the pager adapter; page 0
     * is the 全部 tab.
     */
    private ClientListFragement open(int page) {
        activity = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        return (ClientListFragement) ((ViewPager) activity.findViewById(R.id.vp_view)).getAdapter().instantiateItem(
                (ViewGroup) activity.findViewById(R.id.vp_view), page);
    }

    private RecyclerView list(ClientListFragement f) {
        return (RecyclerView) f.getView().findViewById(R.id.recycler_all);
    }

    private void waitForRows(ClientListFragement f, int n) {
        waitFor(() -> ((BaseRecyclerAdapter) list(f).getAdapter()).getAdapterItemCount() == n);
    }

    private String rowName(ClientListFragement f, int pos) {
        // Idles before reading, because findViewHolderForAdapterPosition returns null for a row
        // that is not laid out yet.
        TestSupport.idleFor(100);
        return ((TextView) list(f).findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.item_customer_name)).getText().toString();
    }

    private String tapRow(ClientListFragement f, int pos) {
        list(f).findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Returns the customerId extra that the row tap put on the next started activity.
        return waitForNextActivity(activity).getStringExtra("customerId");
    }

    private void search(String text) {
        EditText box = (EditText) activity.findViewById(R.id.et_search);
        box.setText(text);
        // Sends an Enter key-down with the box set as current focus, which is what starts the
        // search in these tests.
        shadowOf(activity).setCurrentFocus(box);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private View tab(int i, int child) {
        // Child 0 of each tab is its title TextView; child 1 is a marker that the tests expect to
        // hide once that tab is tapped.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs_view)).getChildAt(i)).getChildAt(child);
    }

    @Test
    public void tabsPagesRefreshAndFollowUpDot() {
        TestSupport.signInAsTrainee();
        // 21 added plus the trainee's 3 make 24: the first page shows 20, and load more adds the
        // last 4.
        addCustomers("E1001", 21);
        ClientListFragement all = open(0);
        waitForRows(all, 20);
        String[] titles = {"全部", "一级", "二级", "认购"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tab(i, 0)).getText().toString());
        }
        waitFor(() -> tab(3, 1).getVisibility() == View.VISIBLE);
        ((View) tab(3, 0).getParent()).performClick();
        // Tapping the 认购 tab's container hides its marker.
        assertEquals(View.GONE, tab(3, 1).getVisibility());
        XRefreshView refresh = (XRefreshView) all.getView().findViewById(R.id.refreshView);
        refresh.notifyLoadMore();
        waitForRows(all, 24);
        search("赵");
        list(all).scrollBy(0, 5000);
        waitForRows(all, 1);
        assertEquals("赵先生", rowName(all, 0));
        click(activity, R.id.iv_clear);
        // Clearing the search reloads from the first page, back to 20 rows.
        waitForRows(all, 20);
        refresh.notifyLoadMore();
        waitForRows(all, 24);
        refresh.startRefresh();
        waitForRows(all, 20);
    }

    @Test
    public void searchByPhoneOrNameThenClearOpensTheRowShown() {
        TestSupport.signInAsTrainee();
        ClientListFragement all = open(0);
        // The default trainee holds three customers.
        waitForRows(all, 3);
        search("13700000001");
        waitFor(() -> rowName(all, 0).equals("赵先生"));
        search("钱");
        waitFor(() -> rowName(all, 0).equals("钱女士"));
        click(activity, R.id.iv_clear);
        waitForRows(all, 3);
        assertEquals("孙先生", rowName(all, 0));
        // After a clear the first row is 孙先生, and tapping it opens detail for C003.
        assertEquals("C003", tapRow(all, 0));
    }

    @Test
    public void retryReloadsAndOpensTheRowShown() {
        TestSupport.signInAsTrainee();
        ClientListFragement all = open(0);
        waitForRows(all, 3);
        addCustomers("E1001", 1);
        all.getView().findViewById(R.id.tv_comloading_retry).performClick();
        // A customer added after the first load appears only after retry, making 3 + 1 = 4 rows.
        waitForRows(all, 4);
        assertEquals("客0", rowName(all, 0));
        // The new customer is listed first as 客0, with an id starting C9.
        assertTrue(tapRow(all, 0).startsWith("C9"));
    }

    @Test
    public void levelFilterStartsFromPageOne() {
        TestSupport.signInAsTrainee("E1002", "13800000002", "3", "P01", "T01");
        // E1002 already holds one customer, so 21 added show 20 rows, then 22 after load more.
        addCustomers("E1002", 21);
        ClientListFragement all = open(0);
        waitForRows(all, 20);
        // For this sign-in the third tab reads 跟进 instead of 二级.
        assertEquals("跟进", ((TextView) tab(2, 0)).getText().toString());
        waitFor(() -> tab(2, 1).getVisibility() == View.VISIBLE);
        ((XRefreshView) all.getView().findViewById(R.id.refreshView)).notifyLoadMore();
        waitForRows(all, 22);
        chooseLevel(all, R.id.tv_second_floor);
        // The second-floor level filter has no rows for this trainee.
        waitForRows(all, 0);
        chooseLevel(all, R.id.tv_first_floor);
        // Choosing the first floor starts again from the first page, with 20 rows rather than the
        // 22 loaded before.
        waitForRows(all, 20);
    }

    @Test
    public void roleWithoutTabsSearchesAndClears() {
        // This sign-in uses 6 as its third value, and no pager page is opened. After a search,
        // clear is expected to hide itself.
        TestSupport.signInAsTrainee("E1001", "13800000001", "6", "P01", "T01");
        activity = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        search("赵");
        click(activity, R.id.iv_clear);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_clear).getVisibility());
    }

    /**
     * Opens the level popup from img_type and taps one of its entries by id.
     */
    private void chooseLevel(ClientListFragement f, int id) {
        f.getView().findViewById(R.id.img_type).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(id).performClick();
    }
}
