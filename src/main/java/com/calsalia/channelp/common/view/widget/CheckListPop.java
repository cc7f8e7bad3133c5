/*
 * Bottom popup that lets the user pick several free-time entries from a list and report the picks
 * to a Handler. The constructor binds the given list to a CheckListAdapter, whose rows toggle each
 * entry's checked flag. showPopWindow pre-checks entries by schedule name, dims the host window
 * and shows the popup, or dismisses it when it is already showing. Confirm sends the checked
 * entries in a Message and clears all flags, cancel only clears them, and every dismissal restores
 * the window's brightness. The context must be an Activity, because the window is reached through
 * a cast.
 */
package com.calsalia.channelp.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.network.http.response.GetWorkLogResp;

import java.util.ArrayList;
import java.util.List;

public class CheckListPop extends PopupWindow implements View.OnClickListener {

    public TextView mTvConfirm;
    public TextView mTvTitle;
    public TextView mTvCancel;
    public CheckListAdapter mCheckListAdapter;
    public RecyclerView mRvList;
    public List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean> mCheckedBeanList = new ArrayList<>();

    private Handler mHandler;
    private Context mContext;

    public CheckListPop(@NonNull Context context, @NonNull List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean> checkedBeans, Handler handler) {
        super(context);
        this.mContext = context;
        this.mCheckedBeanList = checkedBeans;
        this.mHandler = handler;
        View view = View.inflate(mContext, R.layout.popupwindow_check_list_layout, null);
        initView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(view);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // A non-null background lets a touch outside the popup or the back key dismiss it.
        this.setBackgroundDrawable(new ColorDrawable());
        // Runs on every dismissal, whether it comes from the buttons, an outside touch or
        // showPopWindow, so the dimming set in showPopWindow is undone each time.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // popupWindow关闭时，还原背景色
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
    }

    private void initView(View view) {
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mRvList = view.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        mCheckListAdapter = new CheckListAdapter(mCheckedBeanList);
        mRvList.setAdapter(mCheckListAdapter);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    public void setTitle(@NonNull String title) {
        mTvTitle.setText(title);
    }

    public void setLeftText(@NonNull String leftText) {
        mTvCancel.setText(leftText);
    }

    public void setRightText(@NonNull String rightText) {
        mTvConfirm.setText(rightText);
    }

    public void showPopWindow(View parent, @NonNull List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean> checkedBeans) {
        // Calling this while the popup is showing acts as a toggle and closes it instead.
        if (!this.isShowing()) {
            if (checkedBeans != null) {
                // Entries are matched by schedule name, so every entry that shares a name with one
                // in checkedBeans is checked. Flags that are already set stay as they are.
                for (int i = 0; i < checkedBeans.size(); i++) {
                    for (int j = 0; j < mCheckedBeanList.size(); j++) {
                        if (TextUtils.equals(checkedBeans.get(i).getScheduleName(), mCheckedBeanList.get(j).getScheduleName())) {
                            mCheckedBeanList.get(j).setChecked(true);
                        }
                    }
                }
            }

            mCheckListAdapter.notifyDataSetChanged();
            // 设置弹框屏幕背景透明
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            // Alpha 0.4 together with FLAG_DIM_BEHIND darkens the activity behind the popup until
            // onDismiss resets alpha to 1.
            lp.alpha = 0.4f;
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ((Activity) mContext).getWindow().setAttributes(lp);
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                clearCheckedState();
                this.dismiss();
                break;
            case R.id.tv_confirm:
                // Only entries whose flag is set are forwarded; an empty list is still sent when
                // nothing is checked.
                List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean> mCheckedBean = new ArrayList<>();
                for (int i = 0; i < mCheckedBeanList.size(); i++) {
                    if (mCheckedBeanList.get(i).isChecked()) {
                        mCheckedBean.add(mCheckedBeanList.get(i));
                    }
                }
                // The message is queued to the handler's looper with what left at 0 and obj
                // holding the list.
                Message message = Message.obtain();
                message.obj = mCheckedBean;
                mHandler.sendMessage(message);
                this.dismiss();
                // The sent list holds the same entry objects, so this clear sets their isChecked
                // to false. By the time the handler runs, membership in the list is what marks the
                // selection.
                clearCheckedState();
                break;
        }

    }

    /**
     * Unchecks every entry and redraws the rows, so the next showing starts only from the names
     * passed to showPopWindow.
     */
    private void clearCheckedState() {
        for (int i = 0; i < mCheckedBeanList.size(); i++) {
            mCheckedBeanList.get(i).setChecked(false);
        }
        mCheckListAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the list and gives the rows a new adapter on it, so rows toggle the beans that
     * confirm reads.
     */
    public void setCheckedBeanList(List<GetWorkLogResp.DataBean.CalendarsBean.FreetimesBean> mCheckedBeanList) {
        this.mCheckedBeanList = mCheckedBeanList;
        mCheckListAdapter = new CheckListAdapter(mCheckedBeanList);
        mRvList.setAdapter(mCheckListAdapter);
    }
}
