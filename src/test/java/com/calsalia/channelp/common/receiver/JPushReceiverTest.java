/*
 * Checks the JPush receiver's routing. Opening a notification starts the visitor home screen with
 * exactly the new-task and clear-top flags, and a plain received-notification broadcast starts no
 * screen.
 */
package com.calsalia.channelp.common.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calsalia.channelp.student.activity.VisitorMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    @Test
    public void openedNotificationOpensVisitorHomeAndOtherActionsOnlyLog() {
        Application app = RuntimeEnvironment.getApplication();
        JPushInterface.openNotification(app, null);
        // Runs anything posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VisitorMainActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared exactly, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());

        new JPushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED"));
        // The opened notification's intent was already taken from the same shadow above, so null
        // here means the received broadcast started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
