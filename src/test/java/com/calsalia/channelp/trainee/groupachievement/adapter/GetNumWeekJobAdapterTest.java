/*
 * Checks the home screen's weekly mission list and how its adapter binds progress rows. The first
 * test reads the three seeded mission rows, checking each title, the "done/total" text, the
 * progress percentage and the icon resource. It then clicks a row and expects the group ranking
 * screen. The second test builds the adapter without an activity and binds one holder twice, once
 * with an over-target mission and once with a below-target one, as a recycled holder would be
 * bound.
 */
package com.calsalia.channelp.trainee.groupachievement.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.trainee.groupachievement.activity.GroupFightMapActivity;
import com.calsalia.channelp.trainee.home.activity.InternHomeActivity;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.calsalia.channelp.common.network.http.response.GetNumIndexResp;
import com.calsalia.channelp.trainee.recordlist.adapter.GetNumRecyclerHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetNumWeekJobAdapterTest {

    @Before
    public void setUp() {
        freshServer();
        TestSupport.signInAsTrainee();
    }

    @Test
    public void homeShowsWeekMissionsAndAMissionOpensTheGroupRanking() {
        InternHomeActivity home = Robolectric.buildActivity(InternHomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.recycler_home_getnumber) != null
                && ((RecyclerView) home.findViewById(R.id.recycler_home_getnumber)).getChildCount() == 3);
        RecyclerView missions = home.findViewById(R.id.recycler_home_getnumber);
        // Expected title, target and icon for each row, by row index.
        String[] titles = {"一级到访", "二级到访", "认购"};
        int[] totals = {10, 5, 2};
        int[] icons = {R.mipmap.icon_first_order, R.mipmap.icon_second_order, R.mipmap.icon_subscribe_order};
        for (int i = 0; i < 3; i++) {
            View row = missions.getChildAt(i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.get_num_item_text)).getText().toString());
            // The text has the form "done/total". The target after the slash must equal the seeded
            // total.
            String[] done = ((TextView) row.findViewById(R.id.get_num_text_percent)).getText().toString().split("/");
            assertEquals(String.valueOf(totals[i]), done[1]);
            // The progress is done * 100 / total in integer division. For example, 3 done out of
            // 10 gives 30.
            assertEquals(Integer.parseInt(done[0]) * 100 / totals[i],
                    ((ProgressBar) row.findViewById(R.id.get_num_item_progress)).getProgress());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.get_num_item_img)).getDrawable()).getCreatedFromResId());
        }
        // The seed gives the first mission at least one completion, so the row is not simply
        // empty.
        assertTrue(Integer.parseInt(((TextView) missions.getChildAt(0).findViewById(R.id.get_num_text_percent))
                .getText().toString().split("/")[0]) >= 1);

        // Clicking the third mission row must open the group ranking map.
        missions.getChildAt(2).performClick();
        follow(home, GroupFightMapActivity.class);
    }

    @Test
    public void rowBelowTargetGetsItsOwnBarBackOnAHolderThatShowedOrange() {
        // Built directly with a null first argument and fed through setTestFightWeekList, so no
        // activity or network is involved.
        GetNumWeekJobAdapter adapter = new GetNumWeekJobAdapter(null, RuntimeEnvironment.getApplication());
        // The first mission is over its target (12 of 10) and the second is below it (3 of 10).
        List<GetNumIndexResp.DataBean.WeekMissionBean.MissionsBean> missions = new Gson().fromJson(
                "[{\"complete\":12,\"totals\":10,\"type\":1},{\"complete\":3,\"totals\":10,\"type\":2}]",
                new TypeToken<List<GetNumIndexResp.DataBean.WeekMissionBean.MissionsBean>>() { }.getType());
        adapter.setTestFightWeekList(missions);
        GetNumRecyclerHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Keeps the drawable the freshly created holder starts with, for an identity check later.
        Drawable bar = holder.mGet_num_item_progress.getProgressDrawable();
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // Whatever the over-target bind does to the bar, the next bind of a below-target row on
        // the same holder must put the original drawable object back, with progress 3 * 100 / 10 =
        // 30.
        assertSame(bar, holder.mGet_num_item_progress.getProgressDrawable());
        assertEquals(30, holder.mGet_num_item_progress.getProgress());
    }
}
