/*
 * Drives the bank-card upload screen as a visitor and as a trainee, each test starting from
 * freshServer. The visitor test fills in a card number, two passwords that differ and a camera
 * photo. It checks that a too-short card keeps the header save text untappable, and that a
 * full-length card lets the tap reach the password comparison. The trainee test opens the screen
 * from the personal info page, which shows a masked card. It checks that an unchanged card is
 * refused and a wrong account password is refused. A right password then saves the card, closes
 * the screen and updates the mask on the info page.
 */
package com.calsalia.channelp.student.activity;

import android.widget.EditText;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.trainee.mine.activity.TraineePersonalInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForToast;
import static com.calsalia.channelp.student.activity.StudentSteps.pickPhoto;
import static com.calsalia.channelp.student.activity.StudentSteps.signInAsVisitor;
import static com.calsalia.channelp.student.activity.StudentSteps.takePhoto;
import static com.calsalia.channelp.student.activity.StudentSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadBankCardActivityTest {

    @Before
    public void setUp() {
        freshServer();
    }

    @Test
    public void visitorCardIsCheckedAndPasswordsMustMatch() throws IOException {
        signInAsVisitor("E2003", "13900000003");
        UploadBankCardActivity bank = Robolectric.buildActivity(UploadBankCardActivity.class).setup().get();
        EditText card = bank.findViewById(R.id.et_input_bank_card_num);
        // Eight digits is too short to complete the form, so the save text must stay untappable
        // even after the photo is taken below.
        card.setText("6222 0202");
        ((EditText) bank.findViewById(R.id.et_set_account_psw)).setText("123456");
        ((EditText) bank.findViewById(R.id.et_confirm_account_psw)).setText("654321");
        takePhoto(bank, R.id.iv_bank_card_pic);
        assertFalse(bank.findViewById(R.id.tv_head_common_right_text).isClickable());
        // A 19-digit number in groups of four completes the form, so the clickable assert inside
        // tap passes and the tap reaches the password check.
        card.setText("6222 0202 0011 2233 448");
        tap(bank, R.id.tv_head_common_right_text);
        // The set and confirm passwords were 123456 and 654321, so this toast is expected and the
        // screen stays open.
        assertTrue(ShadowToast.showedToast("两次输入的密码不一致"));
        assertFalse(bank.isFinishing());
    }

    @Test
    public void traineeChangesCardFromPersonalInfo() throws IOException {
        TestSupport.signInAsTrainee();
        TraineePersonalInfoActivity info = Robolectric.buildActivity(TraineePersonalInfoActivity.class).setup().get();
        // The mask keeps the first four and last four digits: the seeded card has 19 digits, and 4
        // + 11 stars + 4 = 19.
        waitFor(() -> "6222***********3445".equals(text(info, R.id.tv_bank_id)));
        tap(info, R.id.rl_bank_id);
        UploadBankCardActivity bank = follow(info, UploadBankCardActivity.class);
        assertEquals("保存", text(bank, R.id.tv_head_common_right_text));
        // The field is prefilled with the current card in groups of four.
        assertEquals("6222 0202 0011 2233 445", text(bank, R.id.et_input_bank_card_num));
        pickPhoto(bank, R.id.iv_bank_card_pic);
        EditText psw = bank.findViewById(R.id.et_input_account_psw);
        psw.setText("123456");
        tap(bank, R.id.tv_head_common_right_text);
        // The card number is the same and only the photo is new, and that still counts as
        // unchanged.
        assertTrue(ShadowToast.showedToast("银行卡信息未修改"));

        ((EditText) bank.findViewById(R.id.et_input_bank_card_num)).setText("6222020200112233999");
        psw.setText("111111");
        tap(bank, R.id.tv_head_common_right_text);
        // A wrong account password shows a toast and leaves the screen open, so the save can be
        // retried with the same form.
        waitForToast("银行卡密码错误");
        assertFalse(bank.isFinishing());
        psw.setText("123456");
        tap(bank, R.id.tv_head_common_right_text);
        waitForToast("银行卡信息已更新");
        assertTrue(bank.isFinishing());
        // The info page is expected to show the new card masked the same way: 6222 plus 11 stars
        // plus 3999.
        waitFor(() -> "6222***********3999".equals(text(info, R.id.tv_bank_id)));
    }
}
