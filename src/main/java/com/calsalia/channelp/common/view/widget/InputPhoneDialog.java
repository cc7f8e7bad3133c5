/*
 * Dialog built from the dialog_input_phone layout with OK and cancel buttons and an optional
 * relation section. Both button clicks go to the single LeaveMyDialogListener, which tells them
 * apart by the clicked view's id. setVisibleRelation shows or hides the section once the views
 * exist.
 */
package com.calsalia.channelp.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calsalia.channelp.R;

public class InputPhoneDialog extends Dialog implements View.OnClickListener {


    private LeaveMyDialogListener listener;
    private Button btn_ok, btn_quxiao;
    private LinearLayout linear_relation;

    public InputPhoneDialog(@NonNull Context context) {
        super(context);
    }

    public InputPhoneDialog(@NonNull Context context, @StyleRes int themeResId, LeaveMyDialogListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_phone);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_quxiao = (Button) findViewById(R.id.btn_quxiao);
        linear_relation = (LinearLayout) findViewById(R.id.linear_relation);
        btn_ok.setOnClickListener(this);
        btn_quxiao.setOnClickListener(this);
    }

    /**
     * Does nothing if called before onCreate, since linear_relation is still null then; call it
     * after the dialog has been shown.
     */
    public void setVisibleRelation(int visible) {
        if (linear_relation != null) {
            linear_relation.setVisibility(visible);
        }
    }

    @Override
    public void onClick(View v) {
        // Needs the constructor that takes a listener; the single-argument constructor leaves
        // listener null.
        listener.onClick(v);
    }


    public interface LeaveMyDialogListener {
        public void onClick(View v);
    }
}
