/*
 * The constructor only stores its arguments; onCreate inflates the layout and applies them, so
 * they must be set before the dialog is first shown.
 */
package com.calsalia.channelp.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.view.listener.CallBackCustomOnClickListener;

/**
 * 版本升级对话框：显示升级说明，关闭(img_close)和升级(btn_upgrade)的点击交给listener。
 * 按返回键取消时给handler发送what=500，页面由此继续（升级标识为2即强制升级时页面关闭）。
 */
public class UpdateAppVersionDialog extends Dialog implements View.OnClickListener {

    /**
     * Public so the receiving handler can compare msg.what with it.
     */
    public static final int MSG_DIALOG_CANCELED = 500;

    private Handler mHandler;
    private String mMessage;
    private int mUpgradeFlag;
    private CallBackCustomOnClickListener mListener;

    public UpdateAppVersionDialog(Context context, Handler handler, String message, int upgradeFlag,
                                  int theme, CallBackCustomOnClickListener listener) {
        super(context, theme);
        this.mHandler = handler;
        this.mMessage = message;
        this.mUpgradeFlag = upgradeFlag;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_app_version);
        TextView tvMessage = (TextView) findViewById(R.id.tv_update_version_message);
        tvMessage.setText(mMessage);
        // Both clicks go to the same listener, which must tell them apart by view id; the dialog
        // does not dismiss itself on either.
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.btn_upgrade).setOnClickListener(this);
        // Outside taps are ignored, so with cancelable left at its default, the back key is the
        // only built-in path to onCancel.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A null handler just means the cancel goes unreported.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_DIALOG_CANCELED);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(v);
        }
    }
}
