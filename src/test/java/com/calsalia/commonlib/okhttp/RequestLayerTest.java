/*
 * Tests of the HTTP request layer, as reached through RequestCenter, against the stub backend.
 * record builds a listener that appends to successes or failures, so each test can check which
 * callback ran and with what. The tests check three things: a login the backend refuses still
 * reaches onSuccess; a stopped server reaches onFailure; and a second work-log request drops the
 * reply to the first.
 */
package com.calsalia.commonlib.okhttp;

import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.response.LoginResp;
import com.calsalia.commonlib.okhttp.exception.OkHttpException;
import com.calsalia.commonlib.okhttp.listener.DisposeDataListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.idleFor;
import static com.calsalia.channelp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    private final List<Object> successes = new ArrayList<>();
    private final List<Object> failures = new ArrayList<>();

    /**
     * With an empty tag the listener records the reply object itself; otherwise it records the
     * tag, so the test can tell which request answered.
     */
    private DisposeDataListener record(final String tag) {
        return new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                successes.add(tag.isEmpty() ? responseObj : tag);
            }

            @Override
            public void onFailure(Object reasonObj) {
                failures.add(reasonObj);
            }
        };
    }

    @Before
    public void setUp() {
        freshServer();
    }

    @Test
    public void refusedReplyReachesOnSuccessWithItsCode() {
        // The refused login is delivered as a LoginResp with a nonzero code, not as a failure.
        RequestCenter.login("13912340000", "123456", "1", record(""));
        waitFor(() -> !successes.isEmpty());
        assertNotEquals(0, ((LoginResp) successes.get(0)).getCode());
        assertTrue(failures.isEmpty());
    }

    @Test
    public void serverNotRunningReachesOnFailure() {
        // The server is restarted in finally, so a failed assertion cannot leave it stopped for
        // later tests.
        BackendServer.stop();
        try {
            RequestCenter.sendCode("13912340000", "0", record(""));
            waitFor(() -> !failures.isEmpty());
            assertTrue(((OkHttpException) failures.get(0)).getEmsg() instanceof String);
            assertTrue(successes.isEmpty());
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void newerWorkLogRequestReplacesTheOneUnderWay() {
        RequestCenter.traineeGetWorkLog("E1001", "2095-09-01", record("older"));
        RequestCenter.traineeGetWorkLog("E1001", "2095-10-01", record("newer"));
        waitFor(() -> !successes.isEmpty());
        // Waiting another 500 ms gives the older reply time to arrive if it were still live, so a
        // count of one shows it was dropped.
        idleFor(500);
        assertEquals(1, successes.size());
        assertEquals("newer", successes.get(0));
        assertTrue(failures.isEmpty());
    }
}
