/*
 * Walks a visitor through completing personal material. The screen loads the profile from the
 * local backend. The ID page and the bank card page each take a number and photos and send back a
 * masked number. Submitting shows a done dialog, and its button logs the visitor out to the login
 * video. The test then sets the server-side status, signs in again, and checks that typed fields
 * and the masked ID return while the photos must be uploaded again.
 */
package com.calsalia.channelp.student.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.util.MainSharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stubserver.BackendServer;

import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForToast;
import static com.calsalia.channelp.student.activity.StudentSteps.pickPhoto;
import static com.calsalia.channelp.student.activity.StudentSteps.signInAsVisitor;
import static com.calsalia.channelp.student.activity.StudentSteps.tap;
import static com.calsalia.channelp.student.activity.StudentSteps.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CompletePersonalInfoActivityTest {

    @Before
    public void setUp() {
        // Resets server data first so the E2003 record starts from its seeded state.
        freshServer();
        signInAsVisitor("E2003", "13900000003");
    }

    @Test
    public void materialHandedInLogsOutAndAskedAgainNeedsNewPhotos() throws IOException {
        CompletePersonalInfoActivity material = open();
        assertEquals("女", text(material, R.id.tv_sex));
        assertEquals("北京大学", text(material, R.id.tv_school));
        assertEquals("2018年", text(material, R.id.tv_attend_school_year));
        ((EditText) material.findViewById(R.id.et_college)).setText("信息学院");
        ((EditText) material.findViewById(R.id.et_major)).setText("软件工程");
        // Submit stays unclickable while ID and bank data are still missing, even with college and
        // major filled in.
        assertFalse(material.findViewById(R.id.tv_head_common_right_text).isClickable());

        tap(material, R.id.item_upload_id);
        UploadIdAndStudentCardInfoActivity id = follow(material, UploadIdAndStudentCardInfoActivity.class);
        ((EditText) id.findViewById(R.id.et_input_id_num)).setText("110101199003071234");
        pickPhoto(id, R.id.iv_id_pic_front);
        pickPhoto(id, R.id.iv_id_pic_back);
        pickPhoto(id, R.id.iv_student_card_pic);
        tap(id, R.id.tv_head_common_right_text);
        // Saving finishes the sub-screen. The material row shows the 18-digit number with its
        // first four and last four digits kept and ten stars between them.
        assertTrue(id.isFinishing());
        assertEquals("1101**********1234", row(material, R.id.item_upload_id));

        tap(material, R.id.item_upload_bank_card);
        UploadBankCardActivity bank = follow(material, UploadBankCardActivity.class);
        ((EditText) bank.findViewById(R.id.et_input_bank_card_num)).setText("6222020200112233448");
        ((EditText) bank.findViewById(R.id.et_set_account_psw)).setText("123456");
        ((EditText) bank.findViewById(R.id.et_confirm_account_psw)).setText("123456");
        pickPhoto(bank, R.id.iv_bank_card_pic);
        tap(bank, R.id.tv_head_common_right_text);
        assertTrue(bank.isFinishing());
        // The 19-digit card number is masked the same way: 4 digits, 11 stars, 4 digits.
        assertEquals("6222***********3448", row(material, R.id.item_upload_bank_card));

        tap(material, R.id.tv_head_common_right_text);
        // The done dialog only appears after the submit reply arrives, so the wait also requires
        // its content view, not just any latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals("资料已填写完成，请等待审核", ((TextView) done.findViewById(R.id.tv_dialog_content)).getText().toString());
        tapInDialog(R.id.tv_dialog_operation);
        follow(material, LoginVideoActivity.class);
        assertTrue(material.isFinishing());
        // The dialog's button cleared the login flag, which is why signInAsVisitor has to run
        // again below.
        assertFalse(MainSharedPref.getIsLogin());

        // Changes the stored status for E2003 on the server before reopening, so the new screen
        // loads in that state with the first round's data.
        BackendServer.setTraineeStatus("E2003", 7);
        signInAsVisitor("E2003", "13900000003");
        CompletePersonalInfoActivity again = open();
        assertEquals("信息学院", text(again, R.id.et_college));
        assertEquals("1101**********1234", row(again, R.id.item_upload_id));
        tap(again, R.id.tv_head_common_right_text);
        // Photos are not kept between rounds, so submitting with only the saved numbers gives the
        // photo toast.
        waitForToast("请上传照片");
    }

    /**
     * Reads the value text on the right of an included item row.
     */
    private static String row(CompletePersonalInfoActivity material, int itemId) {
        return ((TextView) material.findViewById(itemId).findViewById(R.id.tv_right)).getText().toString();
    }

    private static CompletePersonalInfoActivity open() {
        CompletePersonalInfoActivity material = Robolectric.buildActivity(CompletePersonalInfoActivity.class).setup().get();
        // setup returns before the profile reply arrives. Waiting for the name field, which that
        // reply fills, makes the later field checks see loaded data.
        waitFor(() -> "周敏".equals(text(material, R.id.tv_name)));
        return material;
    }
}
