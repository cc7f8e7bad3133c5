/*
 * Checks the application flow screen for one visitor across three server-side statuses. Each load
 * waits for the flow title from the backend. It then finds which of the three step views carries
 * the ic_doing icon and what the action button does: reapply in place, open the join form, or open
 * the material screen.
 */
package com.calsalia.channelp.student.activity;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.view.widget.CommonJobApplyStateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForToast;
import static com.calsalia.channelp.student.activity.StudentSteps.signInAsVisitor;
import static com.calsalia.channelp.student.activity.StudentSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobApplyFlowActivityTest {

    @Before
    public void setUp() {
        freshServer();
        signInAsVisitor("E2002", "13900000002");
    }

    @Test
    public void flowShowsEachStateAndItsAction() {
        JobApplyFlowActivity flow = open("面试未通过");
        assertEquals("参加面试", currentStep(flow));
        assertEquals("未通过", text(flow, R.id.tv_state_second_des));
        tap(flow, R.id.tv_flow_action);
        // Reapplying stays on the same screen. After the toast, the title and the current step
        // update in place.
        waitForToast("已重新申请，请等待审核");
        waitFor(() -> "材料审核中".equals(text(flow, R.id.tv_flow_title)));
        assertEquals("提交报名", currentStep(flow));
        assertEquals("待审核", text(flow, R.id.tv_state_first_des));

        // Each status change is followed by a newly built screen, which reads the new state from
        // the server.
        BackendServer.setTraineeStatus("E2002", 6);
        JobApplyFlowActivity rejected = open("材料审核未通过");
        assertEquals("重新报名", text(rejected, R.id.tv_flow_action));
        tap(rejected, R.id.tv_flow_action);
        follow(rejected, JoinUsActivity.class);

        BackendServer.setTraineeStatus("E2002", 7);
        JobApplyFlowActivity offer = open("已发送offer");
        assertEquals("确认入职", currentStep(offer));
        tap(offer, R.id.tv_flow_action);
        follow(offer, CompletePersonalInfoActivity.class);
    }

    /** The step drawn as the current one. */
    private static String currentStep(JobApplyFlowActivity flow) {
        for (int id : new int[]{R.id.sv_left, R.id.sv_center, R.id.sv_right}) {
            CommonJobApplyStateView step = flow.findViewById(id);
            // Robolectric's drawable shadow records the resource id an image was created from,
            // which is how the current step is told apart. mIvTop and mTvState are read directly
            // from the view.
            if (shadowOf(step.mIvTop.getDrawable()).getCreatedFromResId() == R.mipmap.ic_doing) {
                return step.mTvState.getText().toString();
            }
        }
        // Null when no step shows the doing icon, which makes the caller's equality check fail.
        return null;
    }

    private static JobApplyFlowActivity open(String title) {
        JobApplyFlowActivity flow = Robolectric.buildActivity(JobApplyFlowActivity.class).setup().get();
        // The title is set from the server reply, so waiting for the expected title also shows the
        // status was read.
        waitFor(() -> title.equals(text(flow, R.id.tv_flow_title)));
        return flow;
    }
}
