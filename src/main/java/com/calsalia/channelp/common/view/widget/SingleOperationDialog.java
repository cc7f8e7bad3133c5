/*
 * Wraps a platform AlertDialog built from a layout with a title text and one tappable operation
 * text. Tapping the operation passes the dialog to the supplied listener, which decides what
 * happens next, including whether to dismiss it. showDialog can be called repeatedly until
 * dismissDialog, which drops both the dialog and the listener; after that, showing does nothing
 * and taps are ignored.
 */
package com.calsalia.channelp.common.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.calsalia.channelp.R;

public class SingleOperationDialog {


    private AlertDialog mAlertDialog;
    private OnDialogOperationClickListener mOnDialogOperationClickListener;

    public SingleOperationDialog(Context context, String dialogTitle, String operation, @NonNull OnDialogOperationClickListener onDialogOperationClickListener) {
        this.mOnDialogOperationClickListener = onDialogOperationClickListener;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_single_operation_layout, null);
        builder.setView(view);
        mAlertDialog = builder.create();
        // The back key may close the dialog, but a touch outside it does not.
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mTvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tvDialogOperation = (TextView) view.findViewById(R.id.tv_dialog_operation);
        mTvDialogTitle.setText(dialogTitle);
        tvDialogOperation.setText(operation);
        tvDialogOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is cleared by dismissDialog, so a tap arriving after that point is
                // dropped.
                if (mOnDialogOperationClickListener != null) {
                    mOnDialogOperationClickListener.onOperationClick(mAlertDialog);
                }
            }
        });

    }

    public void showDialog(){
        if(mAlertDialog!=null) {
            mAlertDialog.show();
        }
    }

    /**
     * Nulls the dialog, so this object cannot be shown again; build a new instance instead.
     */
    public void dismissDialog(){
        if(mAlertDialog!=null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        if(mOnDialogOperationClickListener!=null){
            mOnDialogOperationClickListener=null;
        }

    }

    public interface OnDialogOperationClickListener{
        void onOperationClick(AlertDialog dialog);
    }

    public  TextView mTvDialogTitle;

    /**
     * Writes straight to the title view kept from the constructor, so the change appears even
     * while the dialog is open.
     */
    public void setDialogTitle(String title) {
        mTvDialogTitle.setText(title);
    }
}
