/*
 * Tests the city picker with 上海/310100 stored as the current city. open() builds the screen and
 * waits for rows, and rows() and tapRow() work on laid-out RecyclerView children through tv_name.
 * search() sets the search text, runs the main looper and reads the rows again. The cases covered
 * are pinyin order, the letter side bar and search including its empty-result toast, and tapping
 * the current city versus another one. The last case is the location prompt that ends in switching
 * to the located city. A switch stores the city's name and code and opens
 * FirstLoadingPageActivity.
 */
package com.calsalia.channelp.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.util.ReservedSharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.locateAt;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForNextActivity;
import static com.calsalia.channelp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    @Before
    public void setUp() {
        freshServer();
        ReservedSharedPref.setCityName("上海");
        ReservedSharedPref.setCityCode("310100");
    }

    private SelectCityActivity open() {
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        // Rows load asynchronously, so open() returns only after the list has at least one
        // laid-out child.
        waitFor(() -> !rows(activity).isEmpty());
        return activity;
    }

    private static List<String> rows(SelectCityActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_city_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks every laid-out row whose name matches exactly. If none matches, nothing is clicked
     * and no error is raised.
     */
    private static void tapRow(SelectCityActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.rv_city_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_name);
            if (row.getText().toString().equals(name)) {
                row.performClick();
            }
        }
    }

    private static List<String> search(SelectCityActivity activity, String input) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(input);
        // Running the queued main-thread work lets the filtered list be laid out before rows()
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return rows(activity);
    }

    /**
     * Skips started intents that have no component and returns the class name of the first
     * explicit screen. It keeps waiting until one appears.
     */
    private static String nextScreen(SelectCityActivity from) {
        Intent next = waitForNextActivity(from);
        while (next.getComponent() == null) {
            next = waitForNextActivity(from);
        }
        return next.getComponent().getClassName();
    }

    @Test
    public void listIsSortedBySpellWithLetterBarAndSearch() {
        SelectCityActivity activity = open();
        // Pinyin order: bei, cheng, guang, hang, shang.
        assertEquals(Arrays.asList("北京", "成都", "广州", "杭州", "上海"), rows(activity));
        View bar = activity.findViewById(R.id.sideBar);
        // A touch at 70% of the bar's height, x = 5, is expected to select letter H, which the
        // overlay tv_letter then shows.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 0.7f, 0));
        assertEquals("H", text(activity, R.id.tv_letter));
        // 州 matches two cities by character, cheng matches 成都 by spelling, and xyz matches
        // nothing, which raises the 没有搜索结果 toast.
        assertEquals(Arrays.asList("广州", "杭州"), search(activity, "州"));
        assertEquals(Arrays.asList("成都"), search(activity, "cheng"));
        assertTrue(search(activity, "xyz").isEmpty());
        assertTrue(ShadowToast.showedToast("没有搜索结果"));
    }

    @Test
    public void tappingCurrentCitySaysSoAndAnotherCitySwitches() {
        SelectCityActivity activity = open();
        tapRow(activity, "上海");
        waitForToast("已是当前城市");
        // Tapping the current city only shows the 已是当前城市 toast and starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tapRow(activity, "杭州");
        assertEquals(FirstLoadingPageActivity.class.getName(), nextScreen(activity));
        assertEquals("杭州", ReservedSharedPref.getCityName());
        // The new city is stored with its code 330100 on the way to the loading screen.
        assertEquals("330100", ReservedSharedPref.getCityCode());
    }

    @Test
    public void asksForLocationThenSwitchesToLocatedCity() {
        SelectCityActivity activity = open();
        // When the screen opens it shows a yes/no dialog, found here as the showing dialog that
        // contains tv_yes_or_no_confirm.
        View confirm = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_yes_or_no_confirm) != null) {
                confirm = dialog.findViewById(R.id.tv_yes_or_no_confirm);
            }
        }
        confirm.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Confirming must request permissions that include coarse location.
        assertTrue(Arrays.asList(request.requestedPermissions).contains(ACCESS_COARSE_LOCATION));
        // The location is set before the grant, so the lookup that follows returns 广州市, which the
        // screen shows as 广州.
        locateAt(23.13, 113.26, "广州市");
        // The result is delivered by calling the callback directly, with a grant for both
        // permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> text(activity, R.id.tv_current_loc).equals("广州"));
        // Tapping the located city switches to 广州 with code 440100.
        click(activity, R.id.tv_current_loc);
        assertEquals(FirstLoadingPageActivity.class.getName(), nextScreen(activity));
        assertEquals("广州", ReservedSharedPref.getCityName());
        assertEquals("440100", ReservedSharedPref.getCityCode());
    }
}
