/*
 * Fills the join form as a visitor whose server status is set to 0. It checks that a name
 * containing a space is refused and that submit stays unclickable until every field is set. School
 * comes from a list screen and year from a wheel popup. Leaving keeps a draft, which a reopened
 * form restores before submit opens the application flow.
 */
package com.calsalia.channelp.student.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calsalia.channelp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.student.activity.StudentSteps.signInAsVisitor;
import static com.calsalia.channelp.student.activity.StudentSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinUsActivityTest {

    @Before
    public void setUp() {
        freshServer();
        // Set before sign-in, overriding the seeded status of E2001.
        BackendServer.setTraineeStatus("E2001", 0);
        signInAsVisitor("E2001", "13900000001");
    }

    @Test
    public void draftIsKeptAndSubmitOpensTheApplicationFlow() {
        JoinUsActivity form = openForm();
        EditText name = form.findViewById(R.id.et_name);
        name.setText("陈 晨");
        // The space is rejected as soon as it is typed: the field shows the toast and is cleared
        // rather than trimmed.
        assertTrue(ShadowToast.showedToast("不能输入非法字符"));
        assertEquals("", name.getText().toString());
        name.setText("陈晨");
        ((RadioButton) form.findViewById(R.id.sex_female)).performClick();
        // Submit stays unclickable with only name and sex set, because school and year are still
        // empty.
        assertFalse(form.findViewById(R.id.tv_head_common_right_text).isClickable());

        tap(form, R.id.item_school);
        SchoolListActivity schools = follow(form, SchoolListActivity.class);
        RecyclerView rows = schools.findViewById(R.id.rv_school);
        // The school list comes from the server, so rows appear only after its reply.
        waitFor(() -> rows.getChildCount() > 0);
        // The form shows the picked school without any activity result being passed back by hand.
        tap(rows.getChildAt(0));
        assertEquals("北京大学", rightText(form, R.id.item_school));
        assertFalse(form.findViewById(R.id.tv_head_common_right_text).isClickable());

        tap(form, R.id.item_attent_school_year);
        // The year wheel opens in a popup window, found as the application shadow's latest popup.
        ListView wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wheelYear);
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            // Searches the adapter for 2018 instead of relying on a fixed position.
            if ("2018".equals(wheel.getAdapter().getItem(i))) {
                wheel.performItemClick(null, i, i);
            }
        }
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm));
        assertEquals("2018年", rightText(form, R.id.item_attent_school_year));
        // Leaving with the back header finishes the form, so the entries must survive as a draft
        // for the reopened form.
        tap(form, R.id.ll_head_common_left);
        assertTrue(form.isFinishing());

        JoinUsActivity again = openForm();
        assertEquals("陈晨", text(again, R.id.et_name));
        assertTrue(((RadioButton) again.findViewById(R.id.sex_female)).isChecked());
        assertEquals("北京大学", rightText(again, R.id.item_school));
        assertEquals("2018年", rightText(again, R.id.item_attent_school_year));
        tap(again, R.id.tv_head_common_right_text);
        JobApplyFlowActivity flow = follow(again, JobApplyFlowActivity.class);
        // The flow screen then loads 材料审核中 from the server for the submitted application.
        waitFor(() -> "材料审核中".equals(text(flow, R.id.tv_flow_title)));
    }

    private static String rightText(JoinUsActivity form, int itemId) {
        return ((TextView) form.findViewById(itemId).findViewById(R.id.tv_right)).getText().toString();
    }

    private JoinUsActivity openForm() {
        JoinUsActivity form = Robolectric.buildActivity(JoinUsActivity.class).setup().get();
        // setup returns before the form is filled, and the practice city showing 上海 is the sign
        // that loading has finished.
        waitFor(() -> "上海".equals(text(form, R.id.tv_practice_city)));
        return form;
    }
}
