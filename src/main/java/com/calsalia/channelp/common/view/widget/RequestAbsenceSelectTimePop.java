/*
 * Builds a bottom popup for choosing absence time slots: a list of time-range rows, plus morning,
 * afternoon and night checkboxes and an all control that select rows by type in bulk. Bulk clicks
 * write the selected flag on matching beans and refresh the adapter. Single-row taps come back
 * through the adapter listener and recompute the matching checkbox and the all state. Confirm
 * needs at least one selected row and then posts an empty event, so the choice travels only
 * through the flags on the list given to the constructor.
 */
package com.calsalia.channelp.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.trainee.dailylog.bean.RequestAbsenceBean;
import com.calsalia.channelp.trainee.event.RequestAbsenceSelectTimeEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RequestAbsenceSelectTimePop extends PopupWindow implements View.OnClickListener {
    /**
     * Sentinel passed as the type to updateItemSelectState to mean the all control; it shares that
     * parameter with the bean type constants, so it must differ from each of them.
     */
    private static final int TOTAL_CHECKED = 3;
    public RecyclerView mRvList;
    public TextView mTvCancel;
    public TextView mTvConfirm;
    public TextView mTvTitle;
    public CheckBox mCbMorning;
    public RequestAbsenceSelectTimeAdapter mRequestAbsenceSelectTimeAdapter;
    private CheckBox mCbAfternoon;
    private CheckBox mCbNight;
    private TextView mTvTotal;
    private Context mContext;
    private String mFreeTimeTitles;
    private List<RequestAbsenceBean> mRequestAbsenceBeanList;
    private RequestAbsenceSelectTimeAdapter.OnItemClickListener mOnItemClickListener = new RequestAbsenceSelectTimeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            updateOutsideSelectState(position);

        }
    };
    /**
     * Kept by hand because the all control is a TextView, not a CheckBox; its text color, gray_3
     * on and gray_9 off, is the only visible sign of this state.
     */
    private boolean mTotalChecked = false;

    /**
     * The context must be an Activity, because the dismiss listener and showPopWindow cast it to
     * reach its window.
     */
    public RequestAbsenceSelectTimePop(@NonNull final Context context, String freeTimeTitles, @NonNull List<RequestAbsenceBean> requestAbsenceBeanList) {
        super(context);
        mContext = context;
        mFreeTimeTitles = freeTimeTitles;
        mRequestAbsenceBeanList = requestAbsenceBeanList;
        View view = View.inflate(mContext, R.layout.popupwindow_request_absence_select_time_layout, null);
        initView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        setOutsideTouchable(true);
        // A non-null background is what lets the outside-touch setting dismiss the popup.
        setBackgroundDrawable(new ColorDrawable());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.4 alpha and dim flag applied in showPopWindow.
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1.0f;
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
    }

    private void initView(View view) {
        mCbMorning = (CheckBox) view.findViewById(R.id.cb_morning);
        mCbAfternoon = (CheckBox) view.findViewById(R.id.cb_afternoon);
        mCbNight = (CheckBox) view.findViewById(R.id.cb_night);
        mCbMorning.setOnClickListener(this);
        mCbAfternoon.setOnClickListener(this);
        mCbNight.setOnClickListener(this);
        mTvTotal = (TextView) view.findViewById(R.id.tv_total);
        mTvTotal.setOnClickListener(this);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mRvList = (RecyclerView) view.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        // The adapter holds the same bean list, so bulk changes made here and row taps made in the
        // adapter act on one set of flags.
        mRequestAbsenceSelectTimeAdapter = new RequestAbsenceSelectTimeAdapter(mRequestAbsenceBeanList, mOnItemClickListener);
        mRvList.setAdapter(mRequestAbsenceSelectTimeAdapter);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        initCheckBoxNum();
    }

    /**
     * Each localized label is matched by substring against the whole comma-joined string, so a
     * checkbox appears whenever its label occurs anywhere in it. The split count only decides
     * colors and whether the all control shows. For example, a two-part string holding the
     * afternoon and night labels shows those two boxes, colors afternoon gray_3 and shows the all
     * control; a one-part string hides the all control. A null string leaves the layout's
     * visibility as it is.
     */
    private void initCheckBoxNum() {
        if (mFreeTimeTitles != null) {
            String[] freeTimeTitles = mFreeTimeTitles.split(",");
            if (mFreeTimeTitles.contains(mContext.getResources().getString(R.string.morning))) {
                mCbMorning.setVisibility(View.VISIBLE);
                mCbMorning.setTextColor(mContext.getResources().getColor(R.color.gray_3));
            }

            if (mFreeTimeTitles.contains(mContext.getResources().getString(R.string.afternoon))) {
                mCbAfternoon.setVisibility(View.VISIBLE);
                if (freeTimeTitles.length == 2 && mFreeTimeTitles.contains(mContext.getString(R.string.night))) {
                    mCbAfternoon.setTextColor(mContext.getResources().getColor(R.color.gray_3));
                }
            }

            if (mFreeTimeTitles.contains(mContext.getResources().getString(R.string.night))) {
                mCbNight.setVisibility(View.VISIBLE);
                if (freeTimeTitles.length == 1) {
                    mCbNight.setTextColor(mContext.getResources().getColor(R.color.gray_3));
                }
            }

            if (freeTimeTitles.length == 1) {
                mTvTotal.setVisibility(View.GONE);
            } else {
                mTvTotal.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Acts as a toggle, so a call while showing dismisses instead. The host window is dimmed to
     * 0.4 alpha before the popup is placed at the bottom of the anchor's window.
     */
    public void showPopWindow(View view) {
        if (!isShowing()) {
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.alpha = 0.4f;
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ((Activity) mContext).getWindow().setAttributes(lp);
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // By the time a CheckBox click listener runs the box has already toggled, so isChecked
            // gives the new state to apply to rows of that type.
            case R.id.cb_afternoon:
                updateItemSelectState(mCbAfternoon.isChecked(), RequestAbsenceBean.AFTERNOON);
                break;
            case R.id.cb_morning:
                updateItemSelectState(mCbMorning.isChecked(), RequestAbsenceBean.MORNING);
                break;
            case R.id.cb_night:
                updateItemSelectState(mCbNight.isChecked(), RequestAbsenceBean.NIGHT);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                confirmRequestAbsenceTime();
                break;
            case R.id.tv_total:
                // The passed flag is ignored for the all case; updateItemSelectState flips
                // mTotalChecked itself.
                updateItemSelectState(mTotalChecked, TOTAL_CHECKED);
                break;
            default:
                break;
        }
    }

    private void updateItemSelectState(boolean selected, int type) {
        // The all control sets every bean and all three checkboxes to the new state; setChecked
        // does not fire click listeners, so this does not loop back into onClick.
        if (type == TOTAL_CHECKED) {
            mTotalChecked = !mTotalChecked;
            mTvTotal.setTextColor(mTotalChecked ? mContext.getResources().getColor(R.color.gray_3) : mContext.getResources().getColor(R.color.gray_9));
            for (int i = 0; i < mRequestAbsenceBeanList.size(); i++) {
                mRequestAbsenceBeanList.get(i).setSelected(mTotalChecked);
            }
            mCbMorning.setChecked(mTotalChecked);
            mCbAfternoon.setChecked(mTotalChecked);
            mCbNight.setChecked(mTotalChecked);
        } else {
            // A type checkbox only touches beans of its own type and leaves the all state
            // unchanged.
            for (int i = 0; i < mRequestAbsenceBeanList.size(); i++) {
                if (mRequestAbsenceBeanList.get(i).getType() == type) {
                    mRequestAbsenceBeanList.get(i).setSelected(selected);
                }
            }
        }
        if (mCbMorning != null) {
            // The whole list is rebound because any number of rows may have changed.
            mRequestAbsenceSelectTimeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With no selected bean it shows a toast and stays open; otherwise it posts the event and
     * closes.
     */
    private void confirmRequestAbsenceTime() {
        int num = 0;
        for (int i = 0; i < mRequestAbsenceBeanList.size(); i++) {
            if (mRequestAbsenceBeanList.get(i).isSelected()) {
                num++;
            }
        }
        if (num == 0) {
            UiUtil.showToast(R.string.please_choose_free_time);
        } else {
            EventBus.getDefault().post(new RequestAbsenceSelectTimeEvent());
            dismiss();
        }
    }

    /**
     * Runs after the adapter has already flipped the bean, so isSelected here is the new state;
     * the bean's type picks which header checkbox to update.
     */
    private void updateOutsideSelectState(int position) {
        CheckBox checkBox = null;
        int type = -1;
        switch (mRequestAbsenceBeanList.get(position).getType()) {
            case RequestAbsenceBean.MORNING:
                checkBox = mCbMorning;
                type = RequestAbsenceBean.MORNING;
                break;
            case RequestAbsenceBean.AFTERNOON:
                checkBox = mCbAfternoon;
                type = RequestAbsenceBean.AFTERNOON;
                break;
            case RequestAbsenceBean.NIGHT:
                checkBox = mCbNight;
                type = RequestAbsenceBean.NIGHT;
                break;
        }
        if (!mRequestAbsenceBeanList.get(position).isSelected()) {
            itemUnselectedUpdateTitle(checkBox);
        } else {
            itemSelectedUpdateTitle(checkBox, type);
        }
    }

    /**
     * Deselecting any row means neither its type nor the whole list is fully selected, so the type
     * checkbox and the all state are both cleared.
     */
    private void itemUnselectedUpdateTitle(CheckBox checkBox) {
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        }
        if (mTotalChecked) {
            mTotalChecked = false;
            mTvTotal.setTextColor(mContext.getResources().getColor(R.color.gray_9));
        }
    }

    /**
     * Recomputes only while the type checkbox is still off. One pass checks whether every row of
     * this type is selected and whether every row at all is. For example, with three morning rows
     * of which two were selected, selecting the third checks the morning box, and the all state
     * turns on only if no row of any type is left unselected.
     */
    private void itemSelectedUpdateTitle(CheckBox checkBox, int type) {
        boolean checkSingle = true;
        boolean changeTotal = true;
        if (!checkBox.isChecked()) {
            for (int i = 0; i < mRequestAbsenceBeanList.size(); i++) {
                if (mRequestAbsenceBeanList.get(i).getType() == type && !mRequestAbsenceBeanList.get(i).isSelected()) {
                    checkSingle = false;
                }

                if (!mRequestAbsenceBeanList.get(i).isSelected()) {
                    changeTotal = false;
                }
            }
            checkBox.setChecked(checkSingle);

            mTotalChecked = changeTotal;
            mTvTotal.setTextColor(mTotalChecked ? mContext.getResources().getColor(R.color.gray_3) : mContext.getResources().getColor(R.color.gray_9));
        }
    }
}
