/*
 * Drives the login screen under Robolectric against the stub BackendServer. An eleven-digit phone
 * number enables the get-code button, and the issued code enables login. A correct code passes
 * through the first loading screen to the visitor home, a wrong code leaves the screen where it
 * is, and the agreement link opens a bundled HTML page. setUp builds a new LoginActivity for each
 * test, but the first test replaces it with the one reached from the video screen, so type()
 * always writes into whatever `login` currently holds.
 */
package com.calsalia.channelp.student.activity;

import android.webkit.WebView;
import android.widget.EditText;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.idleFor;
import static com.calsalia.channelp.TestSupport.locateAt;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Target of type(). Set in setUp and reassigned in the first test to the screen opened from
     * LoginVideoActivity.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        freshServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * setText goes straight to the EditText, which fires its text watchers, so the button states
     * can be asserted right after each call.
     */
    private void type(int id, String value) {
        ((EditText) login.findViewById(id)).setText(value);
    }

    @Test
    public void newPhoneGoesFromLoginVideoToVisitorHome() {
        LoginVideoActivity video = Robolectric.buildActivity(LoginVideoActivity.class).setup().get();
        click(video, R.id.tv_login);
        login = follow(video, LoginActivity.class);
        // Ten digits keep get-code unclickable and the eleven digits below make it clickable, so
        // the gate is tested on both sides of that length.
        type(R.id.et_phone, "1371234567");
        assertFalse(login.findViewById(R.id.tv_get_code).isClickable());
        type(R.id.et_phone, "13712345678");
        assertTrue(login.findViewById(R.id.tv_get_code).isClickable());
        click(login, R.id.tv_get_code);
        waitForToast("验证码已发送");
        // After sending, the button shows a countdown ending in 秒 and stays unclickable. Idling
        // 60000 ms lets the countdown run out, and the label then reads 重新获取.
        assertTrue(text(login, R.id.tv_get_code).endsWith("秒"));
        assertFalse(login.findViewById(R.id.tv_get_code).isClickable());
        idleFor(60000);
        assertEquals("重新获取", text(login, R.id.tv_get_code));

        assertFalse(login.findViewById(R.id.tv_login).isClickable());
        // lastCode reads back the code the stub issued for this number, so the test never
        // hard-codes it.
        type(R.id.et_identifying_code, BackendServer.lastCode("13712345678"));
        assertTrue(login.findViewById(R.id.tv_login).isClickable());
        // The location is set before login because the home city is checked at the end: the
        // locator reports 上海市, and the home shows 上海 without the 市.
        locateAt(31.23, 121.47, "上海市");
        click(login, R.id.tv_login);
        FirstLoadingPageActivity loading = follow(login, FirstLoadingPageActivity.class);
        VisitorMainActivity home = follow(loading, VisitorMainActivity.class);
        assertEquals("上海", text(home, R.id.tv_visitor_main_city));
    }

    @Test
    public void wrongOrMissingCodeOpensNothing() {
        type(R.id.et_phone, "13712345678");
        click(login, R.id.tv_get_code);
        waitForToast("验证码已发送");
        type(R.id.et_identifying_code, "");
        assertFalse(login.findViewById(R.id.tv_login).isClickable());
        String code = BackendServer.lastCode("13712345678");
        // Picks a code that always differs from the issued one: if the server issued 000000 the
        // test types 111111, otherwise it types 000000.
        type(R.id.et_identifying_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.tv_login);
        waitForToast("验证码错误");
        // No started activity means the rejected code opened no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void agreementLinkOpensAgreementPage() {
        click(login, R.id.tv_agreement);
        WebViewActivity page = follow(login, WebViewActivity.class);
        assertEquals("用户协议", text(page, R.id.tv_head_common_title));
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/agreements.html", shadowOf(web).getLastLoadedUrl());
    }
}
