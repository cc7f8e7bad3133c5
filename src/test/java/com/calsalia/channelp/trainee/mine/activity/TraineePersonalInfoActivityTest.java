/*
 * Checks that the trainee profile screen shows the profile from the server, with the ID and bank
 * numbers masked, and then walks through a bank card update. The test fills the card number and
 * password in UploadBankCardActivity, writes a PNG and hands it back as the image picker's result,
 * and submits. It then expects the profile's masked bank number to change and the upload screen to
 * finish.
 */
package com.calsalia.channelp.trainee.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.student.activity.UploadBankCardActivity;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TraineePersonalInfoActivityTest {

    @Before
    public void setUp() {
        freshServer();
        TestSupport.signInAsTrainee();
        // The storage write permission is granted in setUp, so every test runs the picture steps
        // with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void showsProfileAndNewBankCardAfterUpdate() throws IOException {
        TraineePersonalInfoActivity info = Robolectric.buildActivity(TraineePersonalInfoActivity.class).setup().get();
        // The profile loads after setup, so the name is waited for before any field is read.
        waitFor(() -> "张伟".equals(text(info, R.id.tv_name)));
        assertEquals("男", text(info, R.id.tv_sex));
        assertEquals("复旦大学", text(info, R.id.tv_school_name));
        assertEquals("2016年", text(info, R.id.tv_attend_school_year));
        assertEquals("上海", text(info, R.id.tv_internship_city));
        assertEquals("经济学院", text(info, R.id.tv_college));
        assertEquals("市场营销", text(info, R.id.tv_major));
        // The masked ID keeps the first four and last four characters with ten stars between them,
        // 18 characters in all.
        assertEquals("3101**********1234", text(info, R.id.tv_id_num));
        // The masked bank number has four digits, eleven stars and four digits, 19 characters,
        // matching a 19-digit card number.
        assertEquals("6222***********3445", text(info, R.id.tv_bank_id));

        click(info, R.id.rl_bank_id);
        // follow returns the UploadBankCardActivity instance that the row click started, so the
        // test can fill its fields.
        UploadBankCardActivity bank = follow(info, UploadBankCardActivity.class);
        ((EditText) bank.findViewById(R.id.et_input_bank_card_num)).setText("6222 0202 0011 2233 999");
        ((EditText) bank.findViewById(R.id.et_input_account_psw)).setText("123456");
        // A real 40x30 PNG is written to the cache directory, so the path in the picker result
        // points to a readable image.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(bank, R.id.iv_bank_card_pic);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_head_img_select_photo).performClick();
        // The select-photo item starts an activity for result; the intent is kept so the answer
        // can be sent back to the same request.
        ShadowActivity.IntentForResult picker = shadowOf(bank).getNextStartedActivityForResult();
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The answer carries one ImageItem list under "extra_result_items", the shape the image
        // picker returns.
        shadowOf(bank).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", items));
        click(bank, R.id.tv_head_common_right_text);
        // The digits entered, without spaces, are 6222020200112233999, 19 in all, so the new mask
        // is "6222" + 11 stars + "3999".
        waitFor(() -> "6222***********3999".equals(text(info, R.id.tv_bank_id)));
        // After the upload, the bank screen finishes and the profile screen shows the new number.
        assertTrue(bank.isFinishing());
    }
}
