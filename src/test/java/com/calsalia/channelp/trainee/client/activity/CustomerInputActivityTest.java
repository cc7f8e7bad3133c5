/*
 * Tests the customer entry form opened for a phone with type 2. Save stays grey until the form is
 * complete, incomplete input is refused, and a phone that already belongs to a customer is
 * refused. The open helper builds the form with the phone, type and left title extras, and fill
 * sets the last and first name fields. setUp resets the server and signs in trainee E1003 first.
 */
package com.calsalia.channelp.trainee.client.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomerInputActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signInAsTrainee("E1003", "13800000003", "4", "P01", "T02");
    }

    private CustomerInputActivity open(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerInputActivity.class)
                .putExtra("phone", phone).putExtra("type", "2").putExtra("title_left_text", "首页");
        return Robolectric.buildActivity(CustomerInputActivity.class, intent).setup().get();
    }

    private void fill(CustomerInputActivity a, String lastName, String firstName) {
        ((EditText) a.findViewById(R.id.et_last_name)).setText(lastName);
        ((EditText) a.findViewById(R.id.et_first_name)).setText(firstName);
    }

    @Test
    public void saveStaysOffUntilCompleteThenAddsCustomer() {
        CustomerInputActivity a = open("13700000009");
        TextView save = (TextView) a.findViewById(R.id.tv_head_common_right_text);
        // Save starts with gray_9 text, but the click below still runs the check and shows a
        // toast, so the grey color marks the state without blocking taps.
        assertEquals(a.getResources().getColor(R.color.gray_9), save.getCurrentTextColor());
        // An empty last name leaves the form incomplete.
        fill(a, "", "先生");
        click(a, R.id.tv_head_common_right_text);
        waitForToast("请填写完整信息");
        assertFalse(a.isFinishing());
        fill(a, "吴", "先生");
        click(a, R.id.grade_f);
        click(a, R.id.rb_male);
        ((EditText) a.findViewById(R.id.et_require_content)).setText("一居室");
        // After last name, first name, grade F, male and a requirement are all set, save turns
        // gray_3.
        assertEquals(a.getResources().getColor(R.color.gray_3), save.getCurrentTextColor());
        click(a, R.id.tv_head_common_right_text);
        waitForToast("录入成功");
        // A successful entry shows its toast and closes the form.
        assertTrue(a.isFinishing());
    }

    @Test
    public void phoneAlreadyHeldIsRefused() {
        // 13700000001 is the phone that ClientDetailActivityTest shows for 赵先生, so this entry
        // counts as a duplicate and the form stays open.
        CustomerInputActivity a = open("13700000001");
        fill(a, "赵", "先生");
        click(a, R.id.rb_male);
        click(a, R.id.tv_head_common_right_text);
        waitForToast("该客户已存在，不能重复录入");
        assertFalse(a.isFinishing());
    }
}
