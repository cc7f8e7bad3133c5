/*
 * Builds the white 45dp title bar of a plugin screen, with a cancel text on the left and a centred
 * single-line title, and reports cancellation to a stored AuthorizeHelper. Style strings are
 * decoded once in the static block and read by index when a() builds the bar. The title and helper
 * must be set through the two a(...) setters before a() runs, since a() reads c once. Both the
 * cancel listener b and onBackPress reach the same private b(), which calls onAuthCancle only when
 * d is set and e is false.
 */
package cn.jiguang.share.weibo.a;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.share.android.auth.AuthorizeHelper;
import cn.jiguang.share.android.ui.PluginActivity;
import cn.jiguang.share.android.utils.AndroidUtils;

public class a extends PluginActivity {

    private static final String[] A;

    protected String c;
    protected TextView b;
    protected TextView a;
    protected AuthorizeHelper d;
    private boolean e;

    static {
        // encoded style strings: each character is XORed with a repeating five-value mask
        String[] values = {"", "", "", ""};
        for (int n = 0; n < values.length; n++) {
            char[] chars = values[n].toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask depends only on the character position: position 7 gives 7 % 5 = 2, so
                // it is XORed with 86, and the cycle restarts every five characters.
                switch (i % 5) {
                    case 0:
                        mask = 4;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                chars[i] = (char) (mask ^ chars[i]);
                i++;
            } while (i < chars.length);
            // Each decoded entry is interned and written back in place, so A[n] keeps the order of
            // the encoded array.
            values[n] = new String(chars).intern();
        }
        // Indexes used below: A[0] and A[3] are the cancel text colours, A[1] its label, and A[2]
        // the title colour.
        A = values;
    }

    /**
     * Returns a new RelativeLayout on each call and reassigns the a and b fields to the newest
     * views.
     */
    protected View a() {

        RelativeLayout rl = new RelativeLayout(getContext());
        rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AndroidUtils.dp2px(getContext(), 45)));
        rl.setBackgroundColor(Color.WHITE);

        // cancel
        a = new TextView(getContext());
        a.setClickable(true);
        a.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Color.parseColor throws IllegalArgumentException if a decoded entry is not a valid
        // colour string.
        a.setTextColor(AndroidUtils.createColorStateList(
                Color.parseColor(A[0]),
                Color.parseColor(A[3])));
        a.setText(A[1]);
        RelativeLayout.LayoutParams lcancel =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        lcancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lcancel.addRule(RelativeLayout.CENTER_VERTICAL);
        lcancel.leftMargin = AndroidUtils.dp2px(getContext(), 10);
        lcancel.rightMargin = AndroidUtils.dp2px(getContext(), 10);
        a.setLayoutParams(lcancel);
        rl.addView(a);

        // title
        b = new TextView(getContext());
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        b.setTextColor(Color.parseColor(A[2]));
        b.setEllipsize(TextUtils.TruncateAt.END);
        b.setSingleLine(true);
        b.setGravity(Gravity.CENTER);
        // The 160dp cap, single line and END ellipsis keep a long title centred and truncated
        // instead of running under the cancel text.
        b.setMaxWidth(AndroidUtils.dp2px(getContext(), 160));
        RelativeLayout.LayoutParams ltitle =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        ltitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        b.setLayoutParams(ltitle);
        rl.addView(b);
        // c is read once here, so a later a(String) call does not change a bar that is already
        // built.
        b.setText(c);

        // The listener reports the cancel through b() and then finishes this activity.
        a.setOnClickListener(new b(this));
        return rl;
    }

    // lets the cancel listener reach the private cancel callback
    static void access$3800(a activity) {
        activity.b();
    }

    /**
     * Shared by the cancel click and the back key; nothing is sent when d is null, and a true e
     * suppresses the notification.
     */
    private void b() {
        if (!e && d != null) {
            d.onAuthCancle();
        }
    }

    /**
     * Stores the helper that b() notifies; without it, cancelling only closes the screen.
     */
    public void a(AuthorizeHelper authorizeHelper) {
        this.d = authorizeHelper;
    }

    /**
     * Sets the title that a() copies into the title view; call it before a().
     */
    public void a(String title) {
        this.c = title;
    }

    @Override
    public void onBackPress() {
        super.onBackPress();
        // The cancel notification follows the base back handling, matching the click path, which
        // notifies before finish().
        b();
    }
}
