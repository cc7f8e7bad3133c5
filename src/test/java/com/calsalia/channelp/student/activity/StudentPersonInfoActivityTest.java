/*
 * Tests the personal info screen opened with a title text and a traineeStatus extra. With status
 * 1, the school and the attendance year can be edited and saved. Status 5 shows the profile with
 * no edit control, and status 6 allows changing and saving the name. A save is confirmed by the
 * 修改成功 toast, by the screen finishing, and by a new instance reading the changed values back from
 * the stub. right() reads an item's tv_right text.
 */
package com.calsalia.channelp.student.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.wx.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentPersonInfoActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    private static StudentPersonInfoActivity open(int traineeStatus) {
        // Builds the same extras the profile screen sends: the left title text and the status int.
        Intent intent = new Intent().putExtra("title_left_text", "我的").putExtra("traineeStatus", traineeStatus);
        return Robolectric.buildActivity(StudentPersonInfoActivity.class, intent).setup().get();
    }

    private static String right(StudentPersonInfoActivity info, int itemId) {
        return ((TextView) info.findViewById(itemId).findViewById(R.id.tv_right)).getText().toString();
    }

    @Test
    public void changedSchoolAndYearAreSavedAndKept() {
        TestSupport.signInAsVisitor();
        StudentPersonInfoActivity info = open(1);
        waitFor(() -> "复旦大学".equals(right(info, R.id.item_school)));
        assertEquals("2018", right(info, R.id.item_attent_school_year));
        // The sex choice is GONE for this profile.
        assertEquals(View.GONE, info.findViewById(R.id.sex_male).getVisibility());
        // The first tap on the header's right control enters edit mode. The second tap, after the
        // changes, saves.
        click(info, R.id.ll_head_common_right);
        click(info, R.id.item_school);
        SchoolListActivity schools = follow(info, SchoolListActivity.class);
        RecyclerView rv = (RecyclerView) schools.findViewById(R.id.rv_school);
        // A one-element array lets the polling lambda hand out the row it finds. The null check
        // skips children that have no tv_school.
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView name = (TextView) rv.getChildAt(i).findViewById(R.id.tv_school);
                if (name != null && "同济大学".equals(name.getText().toString())) {
                    row[0] = rv.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        waitFor(() -> "同济大学".equals(right(info, R.id.item_school)));
        click(info, R.id.item_attent_school_year);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) pop.findViewById(R.id.wheelYear)).setSelection(Calendar.getInstance().get(Calendar.YEAR) - 2019);
        pop.findViewById(R.id.tv_confirm).performClick();
        assertEquals("2019", right(info, R.id.item_attent_school_year));
        click(info, R.id.ll_head_common_right);
        waitForToast("修改成功");
        assertTrue(info.isFinishing());
        // A new instance must show the saved school and year, which proves they were stored on the
        // server and not just kept on screen.
        StudentPersonInfoActivity again = open(1);
        waitFor(() -> "同济大学".equals(right(again, R.id.item_school)));
        assertEquals("2019", right(again, R.id.item_attent_school_year));
    }

    @Test
    public void signedUpStatusShowsProfileWithoutEdit() {
        TestSupport.signInAsVisitor("E2002", "13900000002", "310100", "上海");
        StudentPersonInfoActivity info = open(5);
        waitFor(() -> "同济大学".equals(right(info, R.id.item_school)));
        // With status 5 the header shows no edit text and the school item is disabled.
        assertFalse(info.findViewById(R.id.tv_head_common_right_text).isShown());
        assertFalse(info.findViewById(R.id.item_school).isEnabled());
    }

    @Test
    public void rejectedStatusSavesAChangedNameAlone() {
        TestSupport.signInAsVisitor("E2004", "13900000004", "330100", "杭州");
        StudentPersonInfoActivity info = open(6);
        waitFor(() -> "吴昊".equals(((TextView) info.findViewById(R.id.item_name).findViewById(R.id.et_right)).getText().toString()));
        // The same two-tap pattern: enter edit mode, change only the name to 吴昊天, then tap again
        // to save.
        click(info, R.id.ll_head_common_right);
        ((EditText) info.findViewById(R.id.item_name).findViewById(R.id.et_right)).setText("吴昊天");
        click(info, R.id.ll_head_common_right);
        waitForToast("修改成功");
        assertTrue(info.isFinishing());
        StudentPersonInfoActivity again = open(6);
        waitFor(() -> "吴昊天".equals(((TextView) again.findViewById(R.id.item_name).findViewById(R.id.et_right)).getText().toString()));
    }
}
