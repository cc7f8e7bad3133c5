/*
 * Checks where the loading screen routes after the local backend looks up the phone from its
 * mobile_phone extra. A located trainee goes to the intern home. A visitor without a project goes
 * to the visitor home. An unusable role goes back to the login video, and an employee who has left
 * goes to login. The test also checks which city is stored, taken from location or from the
 * default when location is refused, and the retry view after a failed request.
 */
package com.calsalia.channelp.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.ReservedSharedPref;
import com.calsalia.channelp.trainee.home.activity.InternHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.BackendServer;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.locateAt;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForNextActivity;
import static com.calsalia.channelp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstLoadingPageActivityTest {

    /** As on a device: without KILL_BACKGROUND_PROCESSES the app may not kill processes, so appExit stops before System.exit. */
    @Implements(android.app.ActivityManager.class)
    public static class DeviceActivityManager extends ShadowActivityManager {
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            throw new SecurityException("Permission Denial: requires android.permission.KILL_BACKGROUND_PROCESSES");
        }
    }

    @Before
    public void setUp() {
        freshServer();
    }

    private FirstLoadingPageActivity open(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstLoadingPageActivity.class);
        intent.putExtra("mobile_phone", phone);
        // The full setup lifecycle starts the lookup at once, and later checks wait for its reply.
        return Robolectric.buildActivity(FirstLoadingPageActivity.class, intent).setup().get();
    }

    private static String nextScreen(android.app.Activity from) {
        return waitForNextActivity(from).getComponent().getClassName();
    }

    /**
     * Stores a city so the screen can route without a location fix. The refused-location test
     * stores no city and grants no permission, and it gets a dialog first.
     */
    private static void storeCity() {
        ReservedSharedPref.setCityName("上海");
        ReservedSharedPref.setCityCode("310100");
    }

    @Test
    public void locatedTraineeOpensInternHome() {
        // The Geocoder names the city 杭州市, but the stored name is 杭州 together with code 330100.
        locateAt(30.27, 120.15, "杭州市");
        FirstLoadingPageActivity page = open("13800000001");
        assertEquals(InternHomeActivity.class.getName(), nextScreen(page));
        assertEquals("杭州", ReservedSharedPref.getCityName());
        assertEquals("330100", ReservedSharedPref.getCityCode());
        // The project id comes from the backend's record for this phone, since the test stores
        // none.
        assertEquals("P01", MainSharedPref.getProjectId());
    }

    @Test
    public void refusedLocationGivesDefaultCityAndVisitorWithoutProjectOpensVisitorHome() {
        FirstLoadingPageActivity page = open("13900000001");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Declining the prompt leads to the default city checked below instead of waiting for a
        // fix.
        dialog.findViewById(R.id.tv_yes_or_no_cancel).performClick();
        assertEquals(VisitorMainActivity.class.getName(), nextScreen(page));
        assertEquals("北京", ReservedSharedPref.getCityName());
        assertEquals("110100", ReservedSharedPref.getCityCode());
        assertTrue(MainSharedPref.getIsLogin());
        assertEquals("1", MainSharedPref.getBigRoleId());
    }

    @Test
    @Config(shadows = DeviceActivityManager.class)
    public void unusableRoleLogsOutToLoginVideo() {
        storeCity();
        // Login is set first so the later assertFalse shows that the screen cleared it.
        MainSharedPref.setLogin(true);
        FirstLoadingPageActivity page = open("13600000001");
        waitForToast("用户信息有误，请联系管理员后重新登录");
        assertEquals(LoginVideoActivity.class.getName(), nextScreen(page));
        assertFalse(MainSharedPref.getIsLogin());
        assertTrue(page.isFinishing());
    }

    @Test
    public void backendErrorShowsErrorViewAndRetryRoutes() {
        storeCity();
        // With the server stopped the first lookup fails, and the error view appears only after
        // that failure, hence the wait on isShown.
        BackendServer.stop();
        FirstLoadingPageActivity page = open("13900000001");
        View retry = page.findViewById(R.id.tv_comloading_retry);
        waitFor(retry::isShown);
        // Restarted before the tap so the retried request reaches it. Retry must run the lookup
        // again, not just hide the error view.
        BackendServer.start();
        click(page, R.id.tv_comloading_retry);
        assertEquals(VisitorMainActivity.class.getName(), nextScreen(page));
    }

    @Test
    public void employeeWhoLeftIsSentToLogin() {
        storeCity();
        FirstLoadingPageActivity page = open("13800000009");
        waitForToast("您已离职，请联系管理员");
        // Read straight after the toast with no wait, so the login start must already have
        // happened by the time the toast shows.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
