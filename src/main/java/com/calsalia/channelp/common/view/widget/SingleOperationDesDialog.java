/*
 * Wraps an AlertDialog built from a custom layout that shows a message and one action text.
 * Tapping the action hands the dialog to the caller's listener, which decides whether to close it.
 */
package com.calsalia.channelp.common.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.calsalia.channelp.R;

public class SingleOperationDesDialog {
    private AlertDialog mAlertDialog;
    private OnDialogOperationClickListener mOnDialogOperationClickListener;

    public SingleOperationDesDialog(Context context, String content, String operation, @NonNull OnDialogOperationClickListener onDialogOperationClickListener) {
        mOnDialogOperationClickListener = onDialogOperationClickListener;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_single_operation_des_layout, null);
        builder.setView(view);
        mAlertDialog = builder.create();
        mAlertDialog.setCancelable(true);
        // A back press cancels the dialog, but touches outside it do not.
        mAlertDialog.setCanceledOnTouchOutside(false);
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tvDialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);
        TextView tvDialogOperation = (TextView) view.findViewById(R.id.tv_dialog_operation);
        tvDialogContent.setText(content);
        tvDialogOperation.setText(operation);
        tvDialogOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check matters once dismissDialog has cleared the listener.
                if (mOnDialogOperationClickListener != null) {
                    mOnDialogOperationClickListener.onOperationClick(mAlertDialog);
                }
            }
        });
    }

    public void showDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
        }
    }

    /**
     * Releases both the dialog and the listener, so after this call showDialog does nothing and
     * the instance cannot be shown again.
     */
    public void dismissDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }

        if (mOnDialogOperationClickListener != null) {
            mOnDialogOperationClickListener = null;
        }
    }

    public interface OnDialogOperationClickListener {
        void onOperationClick(AlertDialog alertDialog);
    }
}
