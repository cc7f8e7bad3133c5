/*
 * Builds toasts that show a text in the group_op_result layout instead of the platform's default
 * look. Each overload keeps its own static Toast. It creates that toast on the first call, and
 * later calls only swap in a freshly inflated view with the new text, so repeated calls reuse one
 * toast object.
 */
package com.calsalia.channelp.common.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalia.channelp.R;

public class InfoToast {
    /**
     * 自定义布局的Toast,调用系统Toast类
     */
    private static Toast mToast1;
    private static Toast mToast2;
    private static Toast mToast3;

    public static Toast makeText(Context context, String text, int duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_op_result, null);
        TextView mTextView = view.findViewById(R.id.group_op_result_text);
        // Duration is applied only when the toast is first created, so later calls with another
        // duration keep the first one.
        if (mToast2 == null) {
            mToast2 = new Toast(context);
            mToast2.setDuration(duration);
        }
        mTextView.setText(text);
        mToast2.setView(view);
        return mToast2;
    }

    public static Toast makeText(Context context, String text, int gravity, int xOffset, int yOffset, int duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_op_result, null);
        TextView mTextView = (TextView) view.findViewById(R.id.group_op_result_text);
        // Gravity and offsets, like the duration, are fixed by the first call of this overload.
        if (mToast3 == null) {
            mToast3 = new Toast(context);
            mToast3.setDuration(duration);
            mToast3.setGravity(gravity, xOffset, yOffset);
        }
        mTextView.setText(text);
        mToast3.setView(view);
        return mToast3;
    }

}
