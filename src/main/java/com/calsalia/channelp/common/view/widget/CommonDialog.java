/*
 * Shows a message dialog; the constructor stores the text and onCreate applies it.
 */
package com.calsalia.channelp.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calsalia.channelp.R;

/**
 * 提示对话框：显示一段文字，点击确定关闭。
 */
public class CommonDialog extends Dialog {

    private String mMessage;

    public CommonDialog(Context context, int theme, String message) {
        super(context, theme);
        // A null message shows as empty text.
        this.mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_message);
        TextView tvMessage = (TextView) findViewById(R.id.tv_common_dialog_message);
        tvMessage.setText(mMessage);
        // Confirm is the only control added here; the back key and outside taps keep the Dialog
        // defaults.
        findViewById(R.id.tv_common_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
