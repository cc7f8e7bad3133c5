/*
 * Covers a trainee's client detail page: showing a customer with tags and follow-up records,
 * dialing, posting a follow-up, linking another customer by phone, and editing the grade. The open
 * helper builds the page for a customerId and waits for rl_client_info to turn visible, so each
 * test starts on loaded data. The shows helper searches a view tree for visible text, so list rows
 * can be found without knowing their layout. setUp resets the server and signs in the default
 * trainee. One test signs in again as a different trainee before opening a page.
 */
package com.calsalia.channelp.trainee.client.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.common.view.widget.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForNextActivity;
import static com.calsalia.channelp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClientDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signInAsTrainee();
    }

    private ActivityController<ClientDetailActivity> open(String customerId) {
        // The page is given the customer id and the left title text. The controller is returned so
        // a test can later pause and resume the same page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientDetailActivity.class)
                .putExtra("customerId", customerId).putExtra("title_left_text", "客户列表");
        ActivityController<ClientDetailActivity> c = Robolectric.buildActivity(ClientDetailActivity.class, intent).setup();
        waitFor(() -> c.get().findViewById(R.id.rl_client_info).getVisibility() == View.VISIBLE);
        return c;
    }

    /**
     * Depth-first search: a view that is not VISIBLE ends the search for its whole subtree, so
     * text under a GONE parent is not found. The match is on the whole string, so 约周六看房 matches
     * only a TextView holding exactly that.
     */
    static boolean shows(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), s)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void detailShowsCustomerAndCallOpensDialer() {
        ClientDetailActivity a = open("C001").get();
        assertEquals("赵先生", text(a, R.id.item_customer_name));
        assertEquals("13700000001", text(a, R.id.iv_phone));
        assertEquals("三居室，预算五百万", text(a, R.id.tv_require));
        TagFlowLayout tags = (TagFlowLayout) a.findViewById(R.id.flow_layout);
        // C001 carries two tags, and the second reads 学区.
        assertEquals(2, tags.getChildCount());
        assertEquals("学区", ((TextView) tags.getChildAt(1)).getText().toString());
        // The follow-up record list is awaited separately from the header fields, which open has
        // already waited for.
        waitFor(() -> shows(a.findViewById(R.id.recycler_client_list_info), "已带看样板间，意向强烈"));
        // Before any link is made the associate icon is hidden; the linking test below shows it on
        // a freshly opened page.
        assertEquals(View.GONE, a.findViewById(R.id.img_associate).getVisibility());
        click(a, R.id.iv_phone);
        // Calling goes through a yes/no dialog. Confirm sends ACTION_DIAL, which only opens the
        // dialer with the number filled in.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes_or_no_confirm).performClick();
        Intent dial = waitForNextActivity(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13700000001"), dial.getData());
    }

    @Test
    public void followUpIsPostedAndShownEmptyRefused() {
        ClientDetailActivity a = open("C002").get();
        click(a, R.id.tv_save);
        // With nothing typed, save is refused with this toast.
        waitForToast("请输入跟进内容");
        ((EditText) a.findViewById(R.id.et_input_content)).setText("  ");
        click(a, R.id.tv_save);
        // Two spaces get a different refusal message, so blank text is handled apart from empty
        // text.
        waitForToast("请填写跟进内容");
        // No dialog is left showing after the blank refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) a.findViewById(R.id.et_input_content)).setText("约周六看房");
        click(a, R.id.tv_save);
        waitForToast("跟进成功");
        waitFor(() -> shows(a.findViewById(R.id.recycler_client_list_info), "约周六看房"));
    }

    /**
     * Opens the link dialog from the header right button, fills in the phone and relation, and
     * presses OK. The dialog is returned to the caller.
     */
    private Dialog linkDialog(ClientDetailActivity a, String phone, String relation) {
        click(a, R.id.ll_head_common_right);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_content)).setText(phone);
        ((EditText) d.findViewById(R.id.et_relationship)).setText(relation);
        d.findViewById(R.id.btn_ok).performClick();
        return d;
    }

    @Test
    public void linkCustomerThenLinkedListShowsIt() {
        ClientDetailActivity a = open("C001").get();
        linkDialog(a, "123", "配偶");
        // A three-digit phone is refused with a toast.
        waitForToast("请输入正确的手机号码");
        linkDialog(a, "13700000002", "配偶");
        // The outcome is shown in a message dialog, which is awaited as the latest dialog before
        // its text is read.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_message) != null);
        assertEquals("关联成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_message)).getText().toString());
        // A second page for C001 is opened so that its own load shows the associate entry.
        ClientDetailActivity again = open("C001").get();
        click(again, R.id.img_associate);
        AssociateListActivity list = follow(again, AssociateListActivity.class);
        waitFor(() -> shows(list.findViewById(R.id.recyaler_associate_list), "13700000002"));
        assertTrue(shows(list.findViewById(R.id.recyaler_associate_list), "配偶"));
    }

    @Test
    public void linkingAPhoneThatIsNoCustomerOpensCustomerInput() {
        ClientDetailActivity a = open("C001").get();
        // A phone that matches no customer leads to CustomerInputActivity with type 2 and that
        // phone, the same extras CustomerInputActivityTest passes.
        linkDialog(a, "13900000009", "配偶");
        Intent next = waitForNextActivity(a);
        assertEquals(CustomerInputActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));
        assertEquals("13900000009", next.getStringExtra("phone"));
    }

    @Test
    public void editGradeIsSavedAndShownInDetail() {
        // Signs in as trainee E1002, whose customer C004 starts with grade E and requirement 投资.
        TestSupport.signInAsTrainee("E1002", "13800000002", "3", "P01", "T01");
        ActivityController<ClientDetailActivity> detail = open("C004");
        assertEquals("E", text(detail.get(), R.id.tv_intent));
        click(detail.get(), R.id.ll_head_common_right);
        EditActivity edit = follow(detail.get(), EditActivity.class);
        waitFor(() -> text(edit, R.id.et_last_name).equals("李"));
        assertEquals("投资", text(edit, R.id.et_require_content));
        click(edit, R.id.grade_f);
        click(edit, R.id.tv_head_common_right_text);
        waitForToast("保存成功");
        assertTrue(edit.isFinishing());
        // Pausing and resuming the same controller makes the detail page show the new grade F,
        // while the requirement stays 投资.
        detail.pause().resume();
        waitFor(() -> text(detail.get(), R.id.tv_intent).equals("F"));
        assertEquals("投资", text(detail.get(), R.id.tv_require));
    }
}
