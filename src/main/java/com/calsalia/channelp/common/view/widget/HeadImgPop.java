/*
 * Shows a full-screen popup with a panel offering take photo, pick from album and cancel. The
 * constructor inflates the content and routes all four click targets, including the dimmed
 * backdrop, to onClick. showPopWdByLocation starts the panel's enter animation and shows the popup
 * at the bottom of the activity's decor view. A listener set through setOnCallBackImagePath is
 * told which item was picked.
 */
package com.calsalia.channelp.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.calsalia.channelp.R;

/**
 * 选择图片来源的底部弹窗：拍照、从相册选择、取消。
 * 点击拍照或相册时把该项的文字(R.string.take_photo / R.string.select_photo)交给回调并关闭弹窗。
 */
public class HeadImgPop extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private View mMenuView;
    private View mPanelView;
    private OnCallBackImagePath callBackImagePath;

    public HeadImgPop(Context context) {
        super(context);
        // The context must be an Activity.
        activity = (Activity) context;
        // The content is inflated with a null parent, so its size comes from the popup's width and
        // height set below.
        mMenuView = LayoutInflater.from(activity).inflate(R.layout.pop_head_img, null);
        mPanelView = mMenuView.findViewById(R.id.ll_pop_head_img_panel);
        mMenuView.findViewById(R.id.tv_pop_head_img_take_photo).setOnClickListener(this);
        mMenuView.findViewById(R.id.tv_pop_head_img_select_photo).setOnClickListener(this);
        mMenuView.findViewById(R.id.tv_pop_head_img_cancel).setOnClickListener(this);
        // 点击面板以外的半透明区域关闭弹窗
        mMenuView.setOnClickListener(this);

        this.setContentView(mMenuView);
        // Match-parent in both directions lets the backdrop cover the screen, so taps outside the
        // panel reach mMenuView and close the popup.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    public void showPopWdByLocation() {
        // Call this after construction; it needs the activity's window to be available as the
        // anchor.
        mPanelView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in));
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // dismiss runs first in every branch, so the listener is called on a popup that is already
        // closed. Cancel, the backdrop and any other id fall through to default and only close it.
        switch (view.getId()) {
            case R.id.tv_pop_head_img_take_photo:
                dismiss();
                if (callBackImagePath != null) {
                    callBackImagePath.setImagePath(activity.getString(R.string.take_photo));
                }
                break;
            case R.id.tv_pop_head_img_select_photo:
                dismiss();
                if (callBackImagePath != null) {
                    callBackImagePath.setImagePath(activity.getString(R.string.select_photo));
                }
                break;
            default:
                dismiss();
                break;
        }
    }

    /**
     * Called from onClick on the UI thread; a null listener is allowed and is simply skipped.
     */
    public interface OnCallBackImagePath {
        void setImagePath(String imagePath);
    }

    public void setOnCallBackImagePath(OnCallBackImagePath onCallBackImagePath) {
        this.callBackImagePath = onCallBackImagePath;
    }
}
