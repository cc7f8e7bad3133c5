/*
 * Runs SplashActivity and GuideActivity under Robolectric against BackendServer and checks which
 * screen each start leads to. It covers the guide, login-video and loading screens by login state,
 * the optional and forced update dialogs, leaving with the back key before the version reply, and
 * a stopped server. setUp calls freshServer before every test.
 */
package com.calsalia.channelp;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.student.activity.FirstLoadingPageActivity;
import com.calsalia.channelp.student.activity.LoginVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.idleFor;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForNextActivity;
import static com.calsalia.channelp.TestSupport.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        freshServer();
    }

    private static SplashActivity splash() {
        // setup() takes the activity through create, start and resume, as a launch would.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static Dialog updateDialog() {
        // Only a dialog that is showing is returned, which matters when one test launches the
        // splash twice.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogMessage(Dialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(R.id.tv_update_version_message)).getText().toString();
    }

    @Test
    public void noUpdateOpensGuideOnFirstRunThenLoginVideoThenLoadingPageWhenLoggedIn() {
        // The three launches share stored state. The first reaches GuideActivity and the next
        // reaches LoginVideoActivity. Once setLogin(true) marks the user as logged in, a third
        // reaches FirstLoadingPageActivity.
        follow(splash(), GuideActivity.class);
        follow(splash(), LoginVideoActivity.class);
        MainSharedPref.setLogin(true);
        follow(splash(), FirstLoadingPageActivity.class);
    }

    @Test
    public void guideHasFourPagesAndOnlyTheLastTapOpensLoginVideo() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(4, pager.getAdapter().getCount());
        click(guide, R.id.view);
        assertNull(shadowOf(guide).getNextStartedActivity());
        // Index 3 is the last of the four pages. Passing false switches without smooth scrolling,
        // so the page changes at once.
        pager.setCurrentItem(3, false);
        click(guide, R.id.view);
        follow(guide, LoginVideoActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void optionalUpdateShowsMessageUpgradeOpensDownloadAndCloseGoesOn() {
        // Launch's options call these two values latest and oldest. This pair is expected to offer
        // an update the user may skip.
        BackendServer.setVersions("1.1.0", "1.0.0");
        SplashActivity splash = splash();
        Dialog dialog = updateDialog();
        assertTrue(dialogMessage(dialog).startsWith("发现新版本1.1.0"));
        dialog.findViewById(R.id.btn_upgrade).performClick();
        // The upgrade button starts an ACTION_VIEW intent whose url ends with the download path
        // for version 1.1.0.
        Intent download = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith(":27221/download/channelp-1.1.0.apk"));
        // Closing dismisses the dialog, and the splash then goes on to the guide.
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
        follow(splash, GuideActivity.class);
    }

    @Test
    public void forcedUpdateClosesTheAppOnCloseAndOnBack() {
        BackendServer.setVersions("2.0.0", "1.5.0");
        SplashActivity splash = splash();
        updateDialog().findViewById(R.id.img_close).performClick();
        // Lets delayed main-thread work run before checking that the splash finished without
        // opening another screen.
        idleFor(3000);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The second launch checks that the back key on the dialog acts like its close button.
        SplashActivity again = splash();
        updateDialog().onBackPressed();
        idleFor(3000);
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void backBeforeTheVersionReplyOpensNoScreenAfterwards() {
        // Only create() runs, so the activity is never started or resumed before back is pressed
        // and it is destroyed.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        splash.get().onBackPressed();
        splash.destroy();
        waitForReplies();
        idleFor(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void backendDownGoesOnToTheNextScreen() {
        // These versions would force an update, yet with the server stopped the splash still goes
        // on to GuideActivity.
        BackendServer.setVersions("2.0.0", "1.5.0");
        BackendServer.stop();
        try {
            Intent next = waitForNextActivity(splash());
            assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // The server is restarted in finally, so it runs again even when the assertion fails.
            BackendServer.start();
        }
    }
}
