/*
 * Checks the school picker reached from the join form. Schools are listed in pinyin order of their
 * names, and the search box matches both pinyin fragments and Chinese text. Tapping a row finishes
 * the list and writes the school into the form's school item. setUp sets E2001's trainee status to
 * 0 on the stub and signs in as that visitor through StudentSteps, which gives access to the join
 * form.
 */
package com.calsalia.channelp.student.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calsalia.channelp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.BackendServer;

import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.student.activity.StudentSteps.signInAsVisitor;
import static com.calsalia.channelp.student.activity.StudentSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SchoolListActivityTest {

    @Before
    public void setUp() {
        freshServer();
        BackendServer.setTraineeStatus("E2001", 0);
        signInAsVisitor("E2001", "13900000001");
    }

    @Test
    public void schoolsSortedBySpellSearchableAndTapHandsSchoolToForm() {
        JoinUsActivity form = Robolectric.buildActivity(JoinUsActivity.class).setup().get();
        // The form's city reading 上海 marks that the form has loaded, and only then is the school
        // item tapped.
        waitFor(() -> "上海".equals(text(form, R.id.tv_practice_city)));
        tap(form, R.id.item_school);
        SchoolListActivity list = follow(form, SchoolListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_school);
        waitFor(() -> rv.getChildCount() == 5);
        // Pinyin order: bei, fu, shang, tong, zhe. This differs from the order of the character
        // codes.
        assertEquals(Arrays.asList("北京大学", "复旦大学", "上海交通大学", "同济大学", "浙江大学"), rows(rv));

        EditText search = list.findViewById(R.id.et_search);
        // "zhe" matches only 浙江大学 by spelling, while 同济 below matches by characters.
        search.setText("zhe");
        waitFor(() -> rows(rv).equals(Arrays.asList("浙江大学")));
        search.setText("同济");
        waitFor(() -> rows(rv).equals(Arrays.asList("同济大学")));

        // After filtering, the only laid-out child is 同济大学, and tapping it sends that name back to
        // the form's tv_right.
        tap(rv.getChildAt(0));
        assertTrue(list.isFinishing());
        assertEquals("同济大学", ((TextView) form.findViewById(R.id.item_school).findViewById(R.id.tv_right)).getText().toString());
    }

    /**
     * Reads only laid-out children, so it reports what is visible, not the adapter's full
     * contents.
     */
    private static List<String> rows(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_school)).getText().toString());
        }
        return names;
    }
}
