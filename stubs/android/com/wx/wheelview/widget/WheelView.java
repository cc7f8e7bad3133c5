/* Stand-in for the WheelView library: a ListView showing wheelSize rows of its data; the middle
 * row is the selected one and is drawn with the selected colour and size. Scrolling snaps the
 * nearest row into the middle, tapping a row selects it, and setSelection selects by data index;
 * each new selection is reported through OnWheelItemSelectedListener (the current one also when
 * the listener is set). The wheel does not wrap around (callers pass setLoop(false)). */
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin {
        None
    }

    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private BaseWheelAdapter<T> mWheelAdapter;
    private List<T> mList;
    private int mWheelSize = 3;
    private boolean mLoop;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private int mSelection;
    private int mReportedSelection = -1;
    private int mItemHeight;
    private OnWheelItemSelectedListener<T> mListener;
    private final InnerAdapter mInnerAdapter = new InnerAdapter();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(mInnerAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - mWheelSize / 2;
                if (index >= 0 && index < dataCount()) {
                    setSelection(index);
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0) {
                    return;
                }
                // The row at the top of the window is followed by wheelSize / 2 rows, so its
                // position equals the data index of the row in the middle.
                int position = getFirstVisiblePosition();
                if (-getChildAt(0).getTop() > mItemHeight / 2) {
                    position++;
                }
                setSelection(position);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    private int dataCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        if (mList != null) {
            mWheelAdapter.setData(mList);
        }
        mInnerAdapter.notifyDataSetChanged();
    }

    public void setWheelData(List<T> list) {
        mList = list;
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(list);
        }
        mInnerAdapter.notifyDataSetChanged();
    }

    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        mInnerAdapter.notifyDataSetChanged();
        requestLayout();
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
        mInnerAdapter.notifyDataSetChanged();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
        mReportedSelection = -1;
        reportSelection();
    }

    /** Selects the item with this data index and moves it to the middle row. */
    @Override
    public void setSelection(int selection) {
        int count = dataCount();
        mSelection = count == 0 ? 0 : Math.max(0, Math.min(count - 1, selection));
        super.setSelectionFromTop(mSelection, 0);
        mInnerAdapter.notifyDataSetChanged();
        reportSelection();
    }

    private void reportSelection() {
        if (mListener != null && mSelection < dataCount() && mSelection != mReportedSelection) {
            mReportedSelection = mSelection;
            mListener.onItemSelected(mSelection, mList.get(mSelection));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mItemHeight * mWheelSize, MeasureSpec.EXACTLY));
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView textView = findTextView(group.getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }

    /** The data rows with wheelSize / 2 blank rows before and after them. */
    private class InnerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = mWheelAdapter == null ? 0 : dataCount();
            return count == 0 ? 0 : count + mWheelSize / 2 * 2;
        }

        @Override
        public Object getItem(int position) {
            int index = position - mWheelSize / 2;
            return index >= 0 && index < dataCount() ? mList.get(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - mWheelSize / 2;
            return index >= 0 && index < dataCount() ? 1 : 0;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position - mWheelSize / 2;
            View view;
            if (index >= 0 && index < dataCount()) {
                view = mWheelAdapter.getView(index, convertView, parent);
                TextView textView = findTextView(view);
                if (textView != null) {
                    boolean selected = index == mSelection;
                    int color = selected ? mStyle.selectedTextColor : mStyle.textColor;
                    int size = selected ? mStyle.selectedTextSize : mStyle.textSize;
                    if (color != -1) {
                        textView.setTextColor(color);
                    }
                    if (size != -1) {
                        textView.setTextSize(size);
                    }
                }
            } else {
                view = convertView != null ? convertView : new View(parent.getContext());
            }
            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, mItemHeight));
            return view;
        }
    }
}
