/*
 * Robolectric tests of the trainee salary screen, run against the stub backend that setUp prepares
 * before each test. The first test opens the screen and checks that the figures start masked. It
 * then taps the eye icon to show them and picks another month in the picker dialog, waiting for
 * the new figures. It ends by following the explain icon to the formula screen. The second test
 * signs in with an account whose salary reply carries an expired-login code, and expects a toast,
 * a start of LoginActivity and figures that stay masked.
 */
package com.calsalia.channelp.trainee.salary.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.student.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SalaryQueryActivityTest {

    @Before
    public void setUp() {
        freshServer();
    }

    /**
     * Reads the text of the TextView with the given id inside the row-th child of the
     * RecyclerView. Children are the laid-out row views, not adapter positions, so only rows on
     * screen can be read. A missing id fails with a NullPointerException.
     */
    private static String cell(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, parent before children, it adds the view and every descendant to found. It is
     * used to reach the picker dialog's NumberPickers and its confirm button, which the test
     * cannot look up by id.
     */
    private static void collect(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void monthSalaryIsMaskedUntilEyeTappedAndAnotherMonthIsPicked() {
        TestSupport.signInAsTrainee();
        SalaryQueryActivity salary = Robolectric.buildActivity(SalaryQueryActivity.class).setup().get();
        RecyclerView rv = salary.findViewById(R.id.rv_salary);
        // Rows arrive asynchronously from the backend, so the test waits until both are laid out
        // before reading anything.
        waitFor(() -> rv.getChildCount() == 2);
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "年", text(salary, R.id.tv_year));
        // Calendar.MONTH counts from 0, hence the +1; %02d pads to two digits, so March (2) gives
        // "03月".
        assertEquals(String.format("%02d月", now.get(Calendar.MONTH) + 1), text(salary, R.id.tv_month));
        assertEquals("我的工资(渠道平台见习队)", text(salary, R.id.tv_salary_title));
        assertEquals("工作时长", cell(rv, 0, R.id.tv_left));
        // Before the eye is tapped, values show as asterisks; each field has its own fixed count
        // (3, 6 and 7 here).
        assertEquals("***", cell(rv, 1, R.id.tv_right));
        assertEquals("******", text(salary, R.id.tv_total_salary));
        assertEquals("*******", text(salary, R.id.tv_month_salary));
        // The explain icon stays hidden while the figures are masked, and shows once they are
        // revealed.
        assertEquals(View.GONE, salary.findViewById(R.id.iv_salary_explain).getVisibility());

        // Tapping iv_title_right reveals the figures; idleFor gives the UI time to redraw before
        // the rows are read again.
        click(salary, R.id.iv_title_right);
        TestSupport.idleFor(100);
        assertEquals("时薪", cell(rv, 1, R.id.tv_left));
        assertEquals("25元/h", cell(rv, 1, R.id.tv_center));
        assertEquals("底薪", cell(rv, 1, R.id.tv_right));
        assertEquals(View.VISIBLE, salary.findViewById(R.id.iv_salary_explain).getVisibility());

        // Opens the month picker; getLatestDialog returns the dialog that was just shown.
        click(salary, R.id.rl_select_month);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        List<NumberPicker> columns = new ArrayList<>();
        View confirm = null;
        // Pickers are kept in tree order, so the first is taken as the year column and the second
        // as the month column. The confirm button is found by its label text.
        for (View v : views) {
            if (v instanceof NumberPicker) {
                columns.add((NumberPicker) v);
            } else if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                confirm = v;
            }
        }
        columns.get(0).setValue(2099);
        columns.get(1).setValue(12);
        ((TextView) salary.findViewById(R.id.tv_month_salary)).setText("");
        confirm.performClick();
        // The three views may be filled separately, so the wait covers all of them before the
        // assertions run.
        waitFor(() -> "¥537.50".equals(text(salary, R.id.tv_total_salary))
                && "0.00".equals(text(salary, R.id.tv_month_salary)) && "0h".equals(cell(rv, 0, R.id.tv_center)));
        assertEquals("2099年", text(salary, R.id.tv_year));
        assertEquals("12月", text(salary, R.id.tv_month));
        assertEquals("0.00", text(salary, R.id.tv_month_salary));
        assertEquals("0h", cell(rv, 0, R.id.tv_center));
        assertEquals("0.00", cell(rv, 0, R.id.tv_right));

        click(salary, R.id.iv_salary_explain);
        // follow moves on to the SalaryCalculateActivity that tapping the explain icon started.
        SalaryCalculateActivity formulas = TestSupport.follow(salary, SalaryCalculateActivity.class);
        RecyclerView lines = formulas.findViewById(R.id.rv_salary_calculate);
        // The formula list for this account is expected to hold exactly one line.
        waitFor(() -> lines.getChildCount() == 1);
        assertEquals("月薪", cell(lines, 0, R.id.tv_left));
        assertEquals("工作时长×时薪(25元/小时)", cell(lines, 0, R.id.tv_right));
    }

    @Test
    public void expiredSignInReadsTheSalaryReplysOwnCodeAndOpensLogin() {
        // Signs in with a different account, whose salary reply, as the test name says, carries
        // the expired-login code.
        TestSupport.signInAsTrainee("E9999", "13800000009", "1", "P01", "T01");
        SalaryQueryActivity salary = Robolectric.buildActivity(SalaryQueryActivity.class).setup().get();
        waitForToast("登录已失效，请重新登录");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Figures stay masked, because the expired reply fills nothing in.
        assertEquals("******", text(salary, R.id.tv_total_salary));
    }
}
