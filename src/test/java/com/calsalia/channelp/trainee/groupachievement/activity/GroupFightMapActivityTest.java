/*
 * Opens the group ranking map from the trainee home screen and checks its ranking list and project
 * switcher against seeded BackendServer data. setUp stores the project name in shared preferences,
 * and the map shows it in its header. The test reads ranks, team names and positions from the
 * laid-out rows. It then expands the single area, picks its second project and waits for the
 * ranking to reload for that project while the area list closes.
 */
package com.calsalia.channelp.trainee.groupachievement.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.trainee.home.activity.InternHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupFightMapActivityTest {

    @Before
    public void setUp() {
        freshServer();
        TestSupport.signInAsTrainee();
        // Stored before the home screen opens, so the map's header must show this same name.
        MainSharedPref.setProjectName("滨江花园项目");
    }

    private static String cell(RecyclerView rv, int row, int id) {
        // Reads only rows that are already laid out, so callers wait on getChildCount first.
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void rankingIsSortedByPositionAndAnotherProjectReloadsIt() {
        InternHomeActivity home = Robolectric.buildActivity(InternHomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.tv_grouping_fight_map) != null);
        home.findViewById(R.id.tv_grouping_fight_map).performClick();
        GroupFightMapActivity map = follow(home, GroupFightMapActivity.class);

        RecyclerView ranking = map.findViewById(R.id.rv_group_fight_map);
        // Waits for both ranked teams and for the project arrow, so the header and the rows are
        // filled before they are read.
        waitFor(() -> ranking.getChildCount() == 2
                && map.findViewById(R.id.iv_group_fight_map_project_more).getVisibility() == View.VISIBLE);
        assertEquals("滨江花园项目", text(map, R.id.tv_group_fight_map_project));
        assertEquals("1", cell(ranking, 0, R.id.tv_group_fight_map_rank));
        assertEquals("先锋队", cell(ranking, 0, R.id.tv_group_fight_map_team));
        assertEquals("猛虎队", cell(ranking, 1, R.id.tv_group_fight_map_team));
        // The row ranked first has the larger position value, so the list is ordered by position
        // from high to low.
        assertTrue(Integer.parseInt(cell(ranking, 0, R.id.tv_group_fight_map_position))
                > Integer.parseInt(cell(ranking, 1, R.id.tv_group_fight_map_position)));

        click(map, R.id.rl_group_fight_map_project);
        RecyclerView areas = map.findViewById(R.id.rv_group_fight_map_project);
        // Opening the switcher shows exactly one area. Clicking its item expands the area's own
        // project list, which has two entries.
        waitFor(() -> areas.getVisibility() == View.VISIBLE && areas.getChildCount() == 1);
        assertEquals("华东区域", cell(areas, 0, R.id.tv_city_name));
        areas.getChildAt(0).findViewById(R.id.rl_city_item).performClick();
        RecyclerView projects = areas.getChildAt(0).findViewById(R.id.rv_project_item);
        waitFor(() -> projects.getVisibility() == View.VISIBLE && projects.getChildCount() == 2);
        assertEquals("西湖雅苑项目", cell(projects, 1, R.id.tv_name));
        // Choosing the second project reloads the ranking with its one team, updates the header
        // and hides the area list.
        projects.getChildAt(1).performClick();

        waitFor(() -> ranking.getChildCount() == 1);
        assertEquals("西湖队", cell(ranking, 0, R.id.tv_group_fight_map_team));
        assertEquals("西湖雅苑项目", text(map, R.id.tv_group_fight_map_project));
        assertEquals(View.GONE, areas.getVisibility());
    }
}
