/*
 * Checks the login video screen. Its VideoView points at the raw resource bg_video_login through
 * an android.resource URI and is in the START state right after setup. Tapping the login text
 * opens LoginActivity, and the video screen finishes itself.
 */
package com.calsalia.channelp.student.activity;

import android.widget.VideoView;

import com.calsalia.channelp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.freshServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginVideoActivityTest {

    @Before
    public void setUp() {
        freshServer();
    }

    @Test
    public void playsThePlaceholderAndLoginOpensLoginScreen() {
        LoginVideoActivity video = Robolectric.buildActivity(LoginVideoActivity.class).setup().get();
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.bg_video_login));
        assertEquals("android.resource://com.calsalia.channelp/" + R.raw.bg_video_login, player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        click(video, R.id.tv_login);
        follow(video, LoginActivity.class);
        // Checked after follow, so the screen is expected to finish as part of handing over to
        // login.
        assertTrue(video.isFinishing());
    }
}
