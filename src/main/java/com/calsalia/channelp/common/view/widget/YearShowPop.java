/*
 * Shows a full-width popup at the bottom of the activity, holding a year wheel plus cancel and
 * confirm buttons. Showing dims the activity window to 0.4 alpha, and the dismiss listener
 * restores full alpha, so each way of closing the popup undoes the dim. The wheel's selection
 * callback binds the confirm button to the selected position, which then goes to the
 * BtnClickListener. Confirm itself does not close the popup.
 */
package com.calsalia.channelp.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

public class YearShowPop extends PopupWindow implements View.OnClickListener {

    Activity context;
    private View conentView;
    private TextView mTv_cancel;
    private TextView mTv_confirm;
    private List<String> mList;
    private ChooseYearWheelView mWheelYearView;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
    BtnClickListener mBtnClickListener;

    public BtnClickListener getBtnClickListener() {
        return mBtnClickListener;
    }

    public void setBtnClickListener(BtnClickListener btnClickListener) {
        this.mBtnClickListener = btnClickListener;
    }

    public YearShowPop(final Activity context, List<String> list) {
        this.context = context;
        this.mList = list;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_year_layout, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(conentView);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that the focus and outside-touch settings can close the
        // popup.
        setBackgroundDrawable(new ColorDrawable());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dim applied in showPopWindow, whichever way the popup was closed.
                WindowManager.LayoutParams lp = context.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                context.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(lp);
            }
        });
        initWheelView();
    }

    private void initWheelView() {
        mWheelYearView = (ChooseYearWheelView) conentView.findViewById(R.id.wheelYear);
        mTv_cancel = (TextView) conentView.findViewById(R.id.tv_cancel);
        mTv_cancel.setOnClickListener(this);
        mTv_confirm = (TextView) conentView.findViewById(R.id.tv_confirm);
        mWheelYearView.init(mList);
        mWheelYearView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(final int position, Object o) {
                // Rebinding on every selection means confirm reports the latest selected position,
                // and it has no handler until the wheel reports a selection.
                mTv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mBtnClickListener must be set before the user confirms, because it is
                        // called without a null check.
                        mBtnClickListener.btnClick(position);
                    }
                });
            }

        });

    }

    public interface BtnClickListener{
        void btnClick(int position);
    }

    /**
     * Acts as a toggle: called while the popup is already showing, it dismisses it instead.
     */
    public void showPopWindow(View rootView) {
        if (!this.isShowing()) {
            WindowManager.LayoutParams lp = context.getWindow()
                    .getAttributes();
            lp.alpha = 0.4f;
            context.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            context.getWindow().setAttributes(lp);
            showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }

    }
}
