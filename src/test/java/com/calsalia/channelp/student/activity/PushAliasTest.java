/*
 * Checks that the first loading screen, given a stored phone number and city, routes to the
 * visitor home. It also checks that it registers E2001 as the JPush alias, the employee id
 * expected for phone 13900000001. The alias is cleared first, so the check passes only if routing
 * set it again.
 */
package com.calsalia.channelp.student.activity;

import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.ReservedSharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.freshServer;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushAliasTest {

    @Before
    public void setUp() {
        freshServer();
    }

    @Test
    public void routingSetsTheEmployeeIdAsPushAlias() {
        // Sequence 0 with a null alias clears any alias left by an earlier test, so a stale E2001
        // cannot satisfy the assertion.
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 0, null);
        // Phone and city go straight into the preferences instead of through login, so only the
        // routing step is exercised.
        MainSharedPref.setMobilePhone("13900000001");
        ReservedSharedPref.setCityName("上海");
        ReservedSharedPref.setCityCode("310100");
        FirstLoadingPageActivity loading = Robolectric.buildActivity(FirstLoadingPageActivity.class).setup().get();
        follow(loading, VisitorMainActivity.class);
        assertEquals("E2001", JPushInterface.getAlias());
    }
}
