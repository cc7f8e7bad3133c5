/*
 * Shows a two-button confirm dialog built from a layout. The constructor fills in the texts and
 * wires both buttons and the back key to the listener; showDialog and dismissDialog toggle the
 * dialog. Button taps do not close it themselves, so the listener receives the AlertDialog and
 * must dismiss it, for example through dismissDialog.
 */
package com.calsalia.commonlib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calsalia.channelp.R;

/**
 * 带确定和取消两个按钮的对话框。按钮点击交给listener，由调用方决定何时关闭。
 */
public class DialogWithYesOrNo {

    private AlertDialog mAlertDialog;
    private OnDialogConfirmClickListener mListener;

    public DialogWithYesOrNo(Context context, String title, String content, String confirmText,
                             String cancelText, OnDialogConfirmClickListener listener) {
        this.mListener = listener;
        View view = View.inflate(context, R.layout.dialog_with_yes_or_no_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        mAlertDialog = builder.create();
        // Outside taps are ignored, but the dialog stays cancelable, so the back key still cancels
        // and closes it.
        mAlertDialog.setCanceledOnTouchOutside(false);
        // 返回键等同于点击取消
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    // On this path the dialog is already closing because it was cancelled. A tap
                    // on the cancel button below leaves the dialog open.
                    mListener.onCancelClick(mAlertDialog);
                }
            }
        });

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_yes_or_no_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_yes_or_no_content);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_yes_or_no_confirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_yes_or_no_cancel);
        tvTitle.setText(title);
        // 内容为空时只显示标题
        if (!TextUtils.isEmpty(content)) {
            // When content is null or empty, the content view keeps the visibility set in the
            // layout.
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        }
        tvConfirm.setText(confirmText);
        tvCancel.setText(cancelText);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The dialog is handed over so the listener decides whether to close it.
                    mListener.onConfirmClick(mAlertDialog);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancelClick(mAlertDialog);
                }
            }
        });
    }

    public void showDialog() {
        // The isShowing guards make a repeated show or dismiss do nothing.
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    public void dismissDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public interface OnDialogConfirmClickListener {
        void onConfirmClick(AlertDialog dialog);

        void onCancelClick(AlertDialog dialog);
    }
}
