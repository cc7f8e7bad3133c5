/*
 * Dialog that shows the dialog_layout content and keeps a reference to its tv_content label. Of
 * the three constructors, only the one taking a DialogOnKeyDown stores that listener. onKeyDown
 * passes every key straight to the default Dialog handling.
 */
package com.calsalia.channelp.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calsalia.channelp.R;

public class EnterDialog extends Dialog{

    private Context context;
    private TextView tv_content;


    private DialogOnKeyDown dialog_listener;

    public EnterDialog(Context context, int theme, DialogOnKeyDown listener) {
        super(context, theme);
        this.context = context;
        this.dialog_listener = listener;
    }
    public EnterDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    public EnterDialog(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        // The label exists only after onCreate, which Dialog runs the first time the dialog is
        // shown or created.
        tv_content = (TextView) findViewById(R.id.tv_content);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public interface DialogOnKeyDown{
        public boolean onKeyDown(int keyCode, KeyEvent event);

    }
}
