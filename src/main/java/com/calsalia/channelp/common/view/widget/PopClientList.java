/*
 * Full-screen pop-up that offers four text rows over a translucent background. The constructor
 * casts the context to an Activity, inflates the menu and wires every row to this click handler.
 * It also records the activity's root content view as the default anchor. Tapping a row highlights
 * it, passes the row's text to the OnCallBackImagePath callback and dismisses; a touch released
 * above the content panel also dismisses. showPopWdByLocation slides the panel in at the bottom,
 * while showPopWindow toggles the window at a top offset and highlights the row picked by a type
 * index.
 */
package com.calsalia.channelp.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsalia.channelp.R;

public class PopClientList extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private View mMenuView;
    private View topView;
    private TextView mTv_all;
    private TextView mTv_subscribe;
    private TextView tv_first_floor;
    private TextView tv_second_floor;
    private String imagePath;
    /**
     * Receives the text of the tapped row; it must be set through setOnCallBackImagePath before
     * any row is tapped.
     */
    public OnCallBackImagePath callBackImagePath;
    private Context context;

    private View showParentView;

    public PopClientList(Context context) {
        super(context);
        this.context = context;
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        activity = (Activity) context;
        initPopWdSelectPhoneDialog(context);
    }

    private void initPopWdSelectPhoneDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popw_select_sex, null);

        topView = mMenuView.findViewById(R.id.pop_layout);

        tv_first_floor = (TextView) mMenuView.findViewById(R.id.tv_first_floor);
        tv_second_floor = (TextView) mMenuView.findViewById(R.id.tv_second_floor);
        mTv_subscribe = (TextView) mMenuView.findViewById(R.id.tv_subscribe);
        mTv_all = (TextView) mMenuView.findViewById(R.id.tv_all);
        tv_first_floor.setOnClickListener(this);
        tv_second_floor.setOnClickListener(this);
        mTv_subscribe.setOnClickListener(this);
        mTv_all.setOnClickListener(this);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000 );
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Anchor for showPopWdByLocation is the first child of the activity's content frame, so
        // the constructor must run after the activity has set its content view.
        showParentView = (((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // 点击内容区域上方时关闭弹窗
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Top edge of the content panel relative to mMenuView, the same frame as
                // event.getY() because the listener is on mMenuView.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();

                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Example: with the panel's top at 900 px, a release at y = 400 dismisses,
                    // while one at y = 950 keeps the window open.
                    if (y < height) {

                        dismiss();
                    }
                }

                // Returning true consumes the event for every action, so only an ACTION_UP above
                // the panel closes the window.
                return true;

            }

        });
    }

    public void showPopWdByLocation(
    ) {
        // The animation starts on the panel just before showAtLocation, so it plays as the window
        // appears.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);

        topView.startAnimation(animation);
            this.showAtLocation(showParentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
    }


    @Override
    public void onClick(View view) {
        // Each case highlights the tapped row with gray_3 text on a gray_f8 background, sends that
        // row's text to the callback and closes; highlights from earlier taps are never cleared.
        switch (view.getId()) {

            case R.id.tv_all:
                mTv_all.setTextColor(activity.getResources().getColor(R.color.gray_3));
                mTv_all.setBackgroundColor(activity.getResources().getColor(R.color.gray_f8));
                callBackImagePath.setImagePath(mTv_all.getText().toString());
                this.dismiss();
                break;
            case R.id.tv_first_floor:
                tv_first_floor.setTextColor(activity.getResources().getColor(R.color.gray_3));
                tv_first_floor.setBackgroundColor(activity.getResources().getColor(R.color.gray_f8));
                callBackImagePath.setImagePath(tv_first_floor.getText().toString());
                this.dismiss();
                break;

            case R.id.tv_second_floor:
                tv_second_floor.setTextColor(activity.getResources().getColor(R.color.gray_3));
                tv_second_floor.setBackgroundColor(activity.getResources().getColor(R.color.gray_f8));
                callBackImagePath.setImagePath(tv_second_floor.getText().toString());
                this.dismiss();
                break;
            case R.id.tv_subscribe:
                mTv_subscribe.setTextColor(activity.getResources().getColor(R.color.gray_3));
                mTv_subscribe.setBackgroundColor(activity.getResources().getColor(R.color.gray_f8));
                callBackImagePath.setImagePath(mTv_subscribe.getText().toString());
                this.dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnCallBackImagePath {
        public void setImagePath(String imagePath);
    }

    public void setOnCallBackImagePath(OnCallBackImagePath onCallBackImagePath) {
        this.callBackImagePath = onCallBackImagePath;
    }


    /**
     * If the window is already showing, it is dismissed, but the highlight for type is still
     * applied below.
     */
    public void showPopWindow(View parent, int type) {
        if (!this.isShowing()) {
            // Example for the x offset: a parent layout width of 200 gives 200 / 2 + 304 + 312 =
            // 716.
            this.showAtLocation(parent, Gravity.TOP, parent.getLayoutParams().width / 2 + 304 + 312, 0);
        } else {
            this.dismiss();
        }
        // Types 0 to 3 pick tv_all, tv_first_floor, tv_second_floor or tv_subscribe; any other
        // value highlights nothing.
        if (type == 0) {
            mTv_all.setTextColor(activity.getResources().getColor(R.color.gray_3));
            mTv_all.setBackgroundColor(activity.getResources().getColor(R.color.gray_f8));
        } else if (type == 1) {
            tv_first_floor.setTextColor(activity.getResources().getColor(R.color.gray_3));
            tv_first_floor.setBackgroundColor(activity.getResources().getColor(R.color.gray_f8));
        } else if (type == 2) {
            tv_second_floor.setTextColor(activity.getResources().getColor(R.color.gray_3));
            tv_second_floor.setBackgroundColor(activity.getResources().getColor(R.color.gray_f8));
        } else if (type == 3) {
            mTv_subscribe.setTextColor(activity.getResources().getColor(R.color.gray_3));
            mTv_subscribe.setBackgroundColor(activity.getResources().getColor(R.color.gray_f8));

        }
    }
}
