/*
 * Tests the forgot-password screen for a signed-in trainee: requesting a code turns the get-code
 * button into a per-second countdown, and submitting through the header's right text is checked
 * against mismatched passwords, a wrong code taken from BackendServer, and the correct code.
 * Further tests check that empty input is refused by a toast while malformed input makes submit
 * unclickable, and that get-code clickability follows the countdown rather than the code field.
 */
package com.calsalia.channelp.trainee.mine.activity;

import android.view.View;
import android.widget.EditText;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.idleFor;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForToast;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgetPswActivityTest {

    private ForgetPswActivity screen;

    @Before
    public void setUp() {
        freshServer();
        TestSupport.signInAsTrainee();
        screen = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
    }

    /**
     * Fills all three fields and returns the submit view, so a caller can check its clickability
     * right after the input changes.
     */
    private View fill(String code, String psw, String confirm) {
        ((EditText) screen.findViewById(R.id.et_identifying_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_set_new_psw)).setText(psw);
        ((EditText) screen.findViewById(R.id.et_confirm_account_psw)).setText(confirm);
        return screen.findViewById(R.id.tv_head_common_right_text);
    }

    /**
     * Asserts clickability before clicking, because the screen turns submit off for malformed
     * input and a click on it would prove nothing.
     */
    private void complete() {
        assertTrue(screen.findViewById(R.id.tv_head_common_right_text).isClickable());
        click(screen, R.id.tv_head_common_right_text);
    }

    @Test
    public void resetsPasswordWithSmsCode() {
        click(screen, R.id.tv_get_code);
        // The label changes to the "digits + 秒" form only after the code request starts the
        // countdown.
        waitFor(() -> text(screen, R.id.tv_get_code).matches("\\d+秒"));
        String countdown = text(screen, R.id.tv_get_code);
        idleFor(1000);
        assertNotEquals(countdown, text(screen, R.id.tv_get_code));
        // Reads the code that BackendServer recorded for the signed-in phone number.
        String code = BackendServer.lastCode("13800000001");

        fill(code, "654321", "654320");
        complete();
        waitForToast(screen.getString(R.string.two_input_pws_not_the_same));
        // Builds a different six-digit code: add 1, wrap at 1000000, add 1000000, then drop the
        // leading 1 to keep zeros; "999999" gives "000000" and "012345" gives "012346".
        fill(String.valueOf((Integer.parseInt(code) + 1) % 1000000 + 1000000).substring(1), "654321", "654321");
        complete();
        waitForToast("验证码错误");
        // A wrong code leaves the screen open, while the successful reset below finishes it.
        assertFalse(screen.isFinishing());
        fill(code, "654321", "654321");
        complete();
        waitForToast("密码重置成功");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyOrIllegalInputIsRefused() {
        // With every field empty, submit is still clickable, which complete asserts, and the
        // refusal comes as a toast.
        complete();
        waitForToast(screen.getString(R.string.verify_code_or_psw_cannot_be_null));
        // A password with letters, or a four-digit code, turns submit off, while a six-digit code
        // with a six-digit password turns it on.
        assertFalse(fill("123456", "12ab", "12ab").isClickable());
        assertFalse(fill("1234", "123456", "123456").isClickable());
        assertTrue(fill("123456", "123456", "123456").isClickable());
    }

    @Test
    public void getCodeFollowsTheCountdownNotTheCodeField() {
        ((EditText) screen.findViewById(R.id.et_identifying_code)).setText("12");
        assertTrue(screen.findViewById(R.id.tv_get_code).isClickable());
        click(screen, R.id.tv_get_code);
        waitFor(() -> text(screen, R.id.tv_get_code).matches("\\d+秒"));
        ((EditText) screen.findViewById(R.id.et_identifying_code)).setText("123456");
        assertFalse(screen.findViewById(R.id.tv_get_code).isClickable());
    }
}
