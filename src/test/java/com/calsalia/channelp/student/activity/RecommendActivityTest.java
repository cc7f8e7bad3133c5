/*
 * Signs in as a trainee on a fresh stub server and polls until the recommend screen shows the
 * recommendation code ZW1001 taken from the profile.
 */
package com.calsalia.channelp.student.activity;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @Test
    public void showsRecommendationCodeFromProfile() {
        TestSupport.freshServer();
        TestSupport.signInAsTrainee();
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        // waitFor keeps polling because the code arrives after an asynchronous profile request.
        waitFor(() -> "ZW1001".equals(text(recommend, R.id.tv_recommend_code)));
    }
}
