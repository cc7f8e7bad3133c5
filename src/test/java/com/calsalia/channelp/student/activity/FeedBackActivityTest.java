/*
 * Checks how the feedback form URL is built from the signed-in visitor's name and phone. Reached
 * from the mine screen, WebViewActivity loads the feedback URL with an encoded JSON data
 * parameter, and its right header text opens the list page with the same parameter. Started
 * directly, FeedBackActivity takes the phone from the telephony line number. Without the
 * permission it asks for READ_PHONE_STATE and reloads once the result is granted.
 */
package com.calsalia.channelp.student.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.common.activity.base.WebViewActivity;
import com.calsalia.channelp.common.constant.HttpConstant;
import com.calsalia.channelp.common.util.MainSharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signInAsVisitor();
        // This name fills truename in the JSON data of every case below.
        MainSharedPref.setEmployeeName("陈晨");
    }

    private static String loaded(android.app.Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void mineEntryOpensFeedbackPageWhoseRightTextOpensTheList() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        click(mine, R.id.linear_feedBack);
        WebViewActivity feedback = follow(mine, WebViewActivity.class);
        assertEquals("意见反馈", text(feedback, R.id.tv_head_common_title));
        // On this path the JSON has truename before phone, unlike the direct path below, so the
        // two URL builders are checked separately.
        String data = "data=" + Uri.encode("{\"truename\":\"陈晨\",\"phone\":\"13900000001\"}");
        String url = loaded(feedback, R.id.web_view);
        // startsWith allows anything appended after the data parameter. The URL is also the
        // failure message, so a mismatch shows what was loaded.
        assertTrue(url, url.startsWith(HttpConstant.URL_H5_FEED_BACK + data));
        click(feedback, R.id.tv_head_common_right_text);
        WebViewActivity list = follow(feedback, WebViewActivity.class);
        assertEquals("反馈列表", text(list, R.id.tv_head_common_title));
        assertTrue(loaded(list, R.id.web_view).startsWith(HttpConstant.URL_H5_FEED_BACK_LIST + data));
    }

    @Test
    public void startedDirectlyLoadsFormWithPhoneAndName() throws Exception {
        // Granting the permission and setting the line number before setup means the first load
        // already has the phone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number("13900000001");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        String json = "{\"phone\":\"13900000001\",\"truename\":\"陈晨\"}";
        // The direct path puts phone before truename and is compared exactly, with no suffix
        // allowed.
        assertEquals("http://203.0.113.1:9091/?form=43&data=" + URLEncoder.encode(json, "UTF-8"), loaded(feedback, R.id.webview_feed_back));
    }

    @Test
    public void firstRunAsksForPhoneStateAndReloadsFormOnceGranted() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        String form = "http://203.0.113.1:9091/?form=43&data=";
        // Without the permission, the form loads at once with an empty phone instead of waiting
        // for the user's answer.
        assertEquals(form + URLEncoder.encode("{\"phone\":\"\",\"truename\":\"陈晨\"}", "UTF-8"), loaded(feedback, R.id.webview_feed_back));
        ShadowActivity.PermissionsRequest request = shadowOf(feedback).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number("13900000001");
        // Called by hand with the recorded request code because Robolectric only records the
        // request. The activity must read the line number again when the grant arrives.
        feedback.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        String json = "{\"phone\":\"13900000001\",\"truename\":\"陈晨\"}";
        assertEquals(form + URLEncoder.encode(json, "UTF-8"), loaded(feedback, R.id.webview_feed_back));
    }
}
