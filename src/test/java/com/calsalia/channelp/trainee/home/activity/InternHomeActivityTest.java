/*
 * Exercises the trainee home screen's tabs, its back-to-exit behaviour, the quick customer-entry
 * dialog and recreation. Each helper call to home signs in with a given employee and sub-role
 * before building the activity, because the visible tabs depend on the sub-role. shown finds the
 * first added fragment of a class and reports whether it is visible. enterPhone drives the entry
 * dialog and returns it so callers can check whether it stayed open. The phone numbers used are
 * seeded in BackendServer to reach the new, existing, graded and taken-by-another-employee
 * branches.
 */
package com.calsalia.channelp.trainee.home.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.trainee.client.activity.CustomerInputActivity;
import com.calsalia.channelp.trainee.client.fragment.CustomerFragement;
import com.calsalia.channelp.trainee.home.fragment.IndexFragment;
import com.calsalia.channelp.trainee.mine.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForNextActivity;
import static com.calsalia.channelp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InternHomeActivityTest {

    @Before
    public void setUp() {
        freshServer();
    }

    private InternHomeActivity home(String employeeId, String phone, String subRole) {
        TestSupport.signInAsTrainee(employeeId, phone, subRole, "P01", "T01");
        return Robolectric.buildActivity(InternHomeActivity.class).setup().get();
    }

    private boolean shown(InternHomeActivity home, Class<?> cls) {
        // Only the first fragment of the class is checked. If none has been added yet the result
        // is false.
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.isVisible();
            }
        }
        return false;
    }

    @Test
    public void tabsFollowSubRoleAndBackTwiceCloses() {
        // Sub-role 3 gets the customer tab and no quick-entry button. Sub-role 4, checked at the
        // end, gets the reverse.
        InternHomeActivity home = home("E1002", "13800000002", "3");
        assertEquals(View.VISIBLE, home.findViewById(R.id.rb_customer).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.img_input).getVisibility());
        assertTrue(shown(home, IndexFragment.class));
        click(home, R.id.rb_customer);
        assertTrue(shown(home, CustomerFragement.class));
        assertFalse(shown(home, IndexFragment.class));
        click(home, R.id.rb_mine);
        assertTrue(shown(home, MineFragment.class));
        click(home, R.id.rb_index);
        assertTrue(shown(home, IndexFragment.class));
        assertFalse(shown(home, MineFragment.class));
        // The first back press only shows the exit hint and keeps the screen open. The second one
        // finishes it.
        home.onBackPressed();
        waitForToast("再按一次退出程序");
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        InternHomeActivity other = home("E1003", "13800000003", "4");
        assertEquals(View.VISIBLE, other.findViewById(R.id.img_input).getVisibility());
        assertEquals(View.INVISIBLE, other.findViewById(R.id.rb_customer).getVisibility());
    }

    private Dialog enterPhone(InternHomeActivity home, String phone) {
        // The dialog is the latest one shown after the quick-entry click. OK is pressed whatever
        // was typed, so the input check runs for every call.
        click(home, R.id.img_input);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(phone);
        dialog.findViewById(R.id.btn_ok).performClick();
        return dialog;
    }

    @Test
    public void quickEntryChecksPhoneAndOpensCustomerInput() {
        InternHomeActivity home = home("E1001", "13800000001", "1");
        // An empty number and a malformed one each give their own toast and leave the dialog open.
        Dialog dialog = enterPhone(home, "");
        waitForToast(home.getString(R.string.empty_phone_num_hint));
        assertTrue(dialog.isShowing());
        dialog = enterPhone(home, "12345");
        waitForToast("请输入正确的手机号码");
        assertTrue(dialog.isShowing());

        // An unknown number closes the dialog and opens customer input with type "2" and the typed
        // phone.
        dialog = enterPhone(home, "13711112222");
        assertFalse(dialog.isShowing());
        Intent add = waitForNextActivity(home);
        assertEquals(CustomerInputActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("2", add.getStringExtra("type"));
        assertEquals("13711112222", add.getStringExtra("phone"));

        // A number seeded as this employee's customer opens the input screen with type "3" and the
        // stored name and requirements filled in.
        enterPhone(home, "13700000001");
        Intent edit = waitForNextActivity(home);
        assertEquals("3", edit.getStringExtra("type"));
        assertEquals("赵", edit.getStringExtra("lastName"));
        assertEquals("三居室，预算五百万", edit.getStringExtra("requirements"));

        enterPhone(home, "13700000002");
        CustomerInputActivity view = TestSupport.follow(home, CustomerInputActivity.class);
        assertTrue(((RadioButton) view.findViewById(R.id.grade_f)).isChecked());
        assertEquals(View.VISIBLE, view.findViewById(R.id.grade_f).getVisibility());

        // A number already entered by another employee opens a message dialog instead of a new
        // screen.
        enterPhone(home, "13700000004");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_message) != null);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_message);
        assertEquals("该客户已被李娜录入", message.getText().toString());
    }

    @Test
    public void recreatedScreenKeepsOneHomePageAndSwitchesTabs() {
        TestSupport.signInAsTrainee("E1002", "13800000002", "3", "P01", "T01");
        ActivityController<InternHomeActivity> controller = Robolectric.buildActivity(InternHomeActivity.class).setup();
        click(controller.get(), R.id.rb_mine);
        // Recreating after switching to the Mine tab must not add a second IndexFragment.
        // Switching back to Index must then show it and hide Mine.
        controller.recreate();
        InternHomeActivity home = controller.get();
        int pages = 0;
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            pages += f instanceof IndexFragment ? 1 : 0;
        }
        assertEquals(1, pages);
        click(home, R.id.rb_index);
        assertTrue(shown(home, IndexFragment.class));
        assertFalse(shown(home, MineFragment.class));
    }
}
