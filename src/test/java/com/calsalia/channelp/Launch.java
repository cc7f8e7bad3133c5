/*
 * Walks the app from its launcher intent through each screen it reaches and prints what it sees;
 * this is a manual run rather than an assertion. launch builds each started activity and prints
 * its title and visible texts. When -Dphone is set, act plays the user's part. waitForNext then
 * advances the main looper until another activity starts. Dialogs met while waiting are printed
 * once and closed, and intents without a component are printed instead of started.
 */
package com.calsalia.channelp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Launches the app from its launcher against the backend stand-in and prints each screen it reaches
 * (not a test: surefire's default includes skip it). Run: mvn -B test -Dtest=Launch
 * Options: -Dphone=13912345678 logs that number in as a new user would; -Dversions=latest,oldest sets
 * the stand-in's versions (an update dialog is printed, then closed); -Dbackend=down starts no stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * This is null unless -Dphone is given; act only acts when it is set.
     */
    private final String phone = System.getProperty("phone");
    /**
     * Records dialogs already printed, because getLatestDialog keeps returning the same dialog
     * after it has been handled.
     */
    private final List<Dialog> seen = new ArrayList<>();

    @Test
    public void launch() {
        if (!"down".equals(System.getProperty("backend"))) {
            BackendServer.start();
            String versions = System.getProperty("versions");
            if (versions != null) {
                // The value must hold two comma-separated versions, latest first. A value without
                // a comma throws at index 1.
                BackendServer.setVersions(versions.split(",")[0], versions.split(",")[1]);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());
        // Resolves the launcher activity declared for the package. If there is none, the loop
        // never runs and the last line reports that no new screen starts.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        while (next != null) {
            // An intent without a component, such as a download link opened by ACTION_VIEW, is
            // only printed, and the walk keeps waiting on the current screen.
            if (next.getComponent() == null) {
                System.out.println("== opens " + next.getAction() + " " + next.getDataString());
                next = waitForNext(current);
                continue;
            }
            try {
                // The intent is passed on so the activity sees its extras, and setup() runs
                // create, start and resume.
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            System.out.println("== screen: " + current.getClass().getName() + " \"" + current.getTitle() + "\"");
            System.out.println("   " + texts(current.getWindow().getDecorView()));
            act(current);
            next = waitForNext(current);
        }
        // A finishing last screen means the app closed itself. Otherwise the last wait ran out
        // with nothing new.
        System.out.println(current != null && current.isFinishing() ? "== the app closed" : "== no new screen starts");
    }

    /** What a user does on a screen when -Dphone is given. */
    private void act(Activity a) {
        if (phone == null) {
            return;
        }
        if (a instanceof GuideActivity) {
            ((ViewPager) a.findViewById(R.id.vp_guide)).setCurrentItem(3, false);
            a.findViewById(R.id.view).performClick();
        } else if (a.getClass().getSimpleName().equals("LoginVideoActivity")) {
            a.findViewById(R.id.tv_login).performClick();
        } else if (a.getClass().getSimpleName().equals("LoginActivity")) {
            ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
            a.findViewById(R.id.tv_get_code).performClick();
            String[] code = new String[1];
            // Polls for up to ten seconds for the code the server recorded for this phone. The
            // one-element array lets the lambda store it.
            run(() -> (code[0] = BackendServer.lastCode(phone)) != null);
            System.out.println("   code for " + phone + ": " + code[0]);
            ((EditText) a.findViewById(R.id.et_identifying_code)).setText(code[0]);
            a.findViewById(R.id.tv_login).performClick();
        }
    }

    /** Runs the looper until a screen starts (its intent), or nothing more happens for a while (null). */
    private Intent waitForNext(Activity current) {
        Intent[] next = new Intent[1];
        run(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && !seen.contains(d)) {
                seen.add(d);
                System.out.println("   dialog: " + texts(d.getWindow().getDecorView()));
                View close = d.findViewById(R.id.img_close);
                View cancel = d.findViewById(R.id.tv_yes_or_no_cancel);
                // A close button is clicked in every run. The yes/no cancel button is only clicked
                // in phone mode, so otherwise such a dialog stays open.
                if (close != null) {
                    close.performClick();
                } else if (cancel != null && phone != null) {
                    cancel.performClick();
                }
            }
            // A non-null intent ends the wait. After ten seconds with nothing started, null is
            // returned.
            return (next[0] = shadowOf(current).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    private static void run(java.util.function.BooleanSupplier until) {
        // The deadline is ten seconds of wall time. The condition is checked before each round, so
        // a condition that already holds idles nothing.
        long end = System.currentTimeMillis() + 10000;
        while (!until.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs the main-looper tasks due in the next 20 ms, then sleeps 10 ms of real time so
            // background threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, just as a timeout would.
                return;
            }
        }
    }

    private static String texts(View v) {
        // isShown requires the view and all its ancestors to be visible. A matching TextView,
        // including an EditText or Button, is printed without descending further. Example: a
        // layout holding a visible "A" and a hidden "B" prints "[A] ".
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            return "[" + ((TextView) v).getText() + "] ";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
