/*
 * Shows a bottom pop-up holding a calendar view with cancel and confirm labels, and dims the host
 * activity while it is open. The constructor inflates the layout and sizes the window from the
 * display width. It also installs a dismiss listener that restores the activity window and wires
 * the cancel label to this click handler. showPopWindow toggles: when hidden it dims and shows,
 * and when already showing it dismisses, which runs the restore.
 */
package com.calsalia.channelp.common.view.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsalia.channelp.R;

public class CommonTimePop extends PopupWindow implements View.OnClickListener {

    private View conentView;
    /**
     * Host activity; its window is dimmed on show and restored on dismiss.
     */
    Activity context;
    private CalendarView mWheelTimer;
    private TextView mTv_cancel;
    private TextView mTv_confirm;

    @Override
    public void onClick(View view) {
        // Only the cancel label is given this listener, so tv_cancel is the one id handled.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    BtnClickListener mBtnClickListener;

    public BtnClickListener getBtnClickListener() {
        return mBtnClickListener;
    }

    public void setBtnClickListener(BtnClickListener btnClickListener) {
        mBtnClickListener = btnClickListener;
    }

    public CommonTimePop(Activity context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_time_layout, null);
        context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(conentView);
        // Width is half the display width plus 150 pixels; on a 1080-pixel-wide display that is
        // 540 + 150 = 690.
        this.setWidth(w / 2 + 150);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOnDismissListener(new OnDismissListener() {
            // Undoes the dimming from showPopWindow however the window closed: cancel, an outside
            // touch or a second showPopWindow call.
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(lp);
            }
        });
        initTimerView();
    }

    private void initTimerView() {
        mWheelTimer = conentView.findViewById(R.id.wheelTimer);
        mTv_cancel = conentView.findViewById(R.id.tv_cancel);
        mTv_cancel.setOnClickListener(this);
        mTv_confirm = conentView.findViewById(R.id.tv_confirm);
    }


    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopWindow(View parent) {
        if (!this.isShowing()) {
            // The activity window is dimmed to alpha 0.4 on each showing. onDismiss restores alpha 1.
            final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = 0.4f;
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            context.getWindow().setAttributes(lp);
            // With Gravity.BOTTOM the window sits at the bottom of the parent's window, and the x
            // offset is taken from the parent's layout width.
            this.showAtLocation(parent, Gravity.BOTTOM, parent.getLayoutParams().width, 0);
        } else {
            this.dismiss();
        }
    }


    public interface BtnClickListener {
        public void btnClick(int position);
    }
}
