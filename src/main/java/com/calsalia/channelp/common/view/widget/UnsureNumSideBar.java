/*
 * Draws a vertical strip of strings, one per equal-height slot, and maps the touch height to a
 * slot index. While a finger is down or moving, each move into a new valid slot highlights it,
 * reports its string to the listener and shows it in the optional TextView. Lifting the finger
 * clears the highlight and hides that TextView. The list is supplied from outside and may have any
 * length.
 */
package com.calsalia.channelp.common.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class UnsureNumSideBar extends View {
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private List<String> mFirstLetterList = new ArrayList<>();//字母list
    /**
     * Index of the highlighted slot, or -1 when no finger is down.
     */
    private int choose = -1;//选中
    private Paint paint = new Paint();
    private TextView mTextDialog;

    /**
     * The list is kept by reference and read on every draw and touch, so it is used from the next
     * redraw on.
     */
    public void setLetterList(List<String> letterList){
        mFirstLetterList = letterList;
    }

    /**
     * 为SideBar设置显示字母的TextView
     *
     * @param mTextDialog
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }


    public UnsureNumSideBar(Context context) {
        this(context, null);
    }

    public UnsureNumSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnsureNumSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFirstLetterList==null || mFirstLetterList.size()==0){
            return;
        }
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer division: a 260 px tall view with 26 entries gives 10 px per slot, and any
        // remainder is left blank at the bottom.
        int singleHeight = height / mFirstLetterList.size();// 获取每一个字母的高度

        for (int i = 0; i < mFirstLetterList.size(); i++) {
            paint.setColor(getContext().getResources().getColor(R.color.gray_3));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(Utils.sp2px(getContext(), 11));
            // 选中的状态
            if (i == choose) {
                paint.setColor(getContext().getResources().getColor(R.color.orange));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(mFirstLetterList.get(i)) / 2;
            // The slot centre plus half the text width approximates a baseline that centres the
            // glyph; for slot 2 with 10 px slots, that is 25 plus half the width.
            float yPos = singleHeight * i + singleHeight / 2 + paint.measureText(mFirstLetterList.get(i)) / 2;
            canvas.drawText(mFirstLetterList.get(i), xPos, yPos, paint);
            // The reset stops the highlight colour and fake bold of the chosen slot from carrying
            // over to the next entry.
            paint.reset();// 重置画笔
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = choose;// 上次点击的位置
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Example: touching y = 130 on a 260 px view with 26 entries gives slot 13. Touches above
        // or below the view give out-of-range values, which the checks below skip.
        final int c = (int) (y / getHeight() * mFirstLetterList.size());// 点击y坐标所占总高度的比例*字母列表的长度就等于点击的字母位置.

        switch (action) {
            case MotionEvent.ACTION_UP:
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;

            // Down, move and cancel all land here. Only entering a different valid slot fires the
            // callback, so holding still on one entry reports it once.
            default:
                if (oldChoose != c) {
                    if (c >= 0 && c < mFirstLetterList.size()) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(mFirstLetterList.get(c));
                        }
                        if (mTextDialog != null) {
                            mTextDialog.setText(mFirstLetterList.get(c));
                            mTextDialog.setVisibility(View.VISIBLE);
                        }

                        choose = c;
                        invalidate();
                    }
                }

                break;
        }
        // Consumes every event so the view keeps receiving the move and up events of the gesture.
        return true;
    }

    /**
     * 向外公开的方法
     *
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * 接口
     *
     */
    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }


}
