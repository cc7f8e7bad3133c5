/*
 * Checks the visitor's ID and student card form. The header done text turns tappable only once the
 * ID number is accepted and all three photos are in. The back button asks for confirmation before
 * leaving an unfinished form. setUp resets the server and signs in visitor E2003 before the test.
 */
package com.calsalia.channelp.student.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.calsalia.channelp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.student.activity.StudentSteps.pickPhoto;
import static com.calsalia.channelp.student.activity.StudentSteps.signInAsVisitor;
import static com.calsalia.channelp.student.activity.StudentSteps.takePhoto;
import static com.calsalia.channelp.student.activity.StudentSteps.tap;
import static com.calsalia.channelp.student.activity.StudentSteps.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadIdAndStudentCardInfoActivityTest {

    @Before
    public void setUp() {
        freshServer();
        signInAsVisitor("E2003", "13900000003");
    }

    @Test
    public void doneNeedsValidIdAndThreePhotosAndLeavingAsksFirst() throws IOException {
        UploadIdAndStudentCardInfoActivity id = Robolectric.buildActivity(UploadIdAndStudentCardInfoActivity.class).setup().get();
        EditText number = id.findViewById(R.id.et_input_id_num);
        number.setText("110101199013071234");
        pickPhoto(id, R.id.iv_id_pic_front);
        pickPhoto(id, R.id.iv_id_pic_back);
        // Front and back ID photos alone are not enough to enable done.
        assertFalse(id.findViewById(R.id.tv_head_common_right_text).isClickable());
        takePhoto(id, R.id.iv_student_card_pic);
        // All three photos are now in, yet done stays off, so the first ID number is what blocks
        // it.
        assertFalse(id.findViewById(R.id.tv_head_common_right_text).isClickable());
        // The grouped number with spaces and a trailing X is accepted, and done turns tappable.
        number.setText("1101 0119 9003 0712 3X");
        assertTrue(id.findViewById(R.id.tv_head_common_right_text).isClickable());

        tap(id, R.id.ll_head_common_left);
        // With the form not yet saved, back shows a yes/no dialog with this text.
        assertEquals("身份信息尚未填写完整，确定要退出吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes_or_no_content)).getText().toString());
        // Cancel only closes the dialog, so the screen stays open.
        tapInDialog(R.id.tv_yes_or_no_cancel);
        assertFalse(id.isFinishing());
        tap(id, R.id.ll_head_common_left);
        // Confirm leaves the screen.
        tapInDialog(R.id.tv_yes_or_no_confirm);
        assertTrue(id.isFinishing());
    }
}
