/*
 * Checks logout from settings. With a visitor signed in and the visitor home open, tapping the
 * exit text starts LoginVideoActivity and clears the login flag and employee id. It also finishes
 * both the settings screen and the home screen. The test runs with the DeviceActivityManager
 * shadow from FirstLoadingPageActivityTest.
 */
package com.calsalia.channelp.student.activity;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.common.util.MainSharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.waitForNextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    @Config(shadows = FirstLoadingPageActivityTest.DeviceActivityManager.class)
    public void logoutClearsLocalDataAndReturnsToLoginVideo() {
        TestSupport.signInAsVisitor();
        // Home is built first so the test can show that logout also finishes screens other than
        // settings.
        VisitorMainActivity home = Robolectric.buildActivity(VisitorMainActivity.class).setup().get();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.tv_exist);
        assertEquals(LoginVideoActivity.class.getName(), waitForNextActivity(setting).getComponent().getClassName());
        assertFalse(MainSharedPref.getIsLogin());
        // After logout, the employee id reads back as an empty string.
        assertEquals("", MainSharedPref.getEmployeeId());
        assertTrue(setting.isFinishing() && home.isFinishing());
    }
}
