/*
 * Loads a list of schools from the network, sorts them by the first character of each item's spell
 * and shows them in a RecyclerView beside a letter side bar used to jump between sections.
 * doBusiness shows a loading view and sends the request; the listener stores the reply in
 * mOriginalData and passes it to refreshSchoolList, which rebuilds mDataBeanList, the list handed
 * to the adapter in initView. Typing in the search field filters mOriginalData into mTempDataList
 * and refreshes from that, while an empty query restores the full list. Tapping a row posts the
 * chosen item on the default EventBus and closes the screen.
 */
package com.calsalia.channelp.student.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.SchoolListResp;
import com.calsalia.channelp.common.util.SchoolFirstLetterComparator;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.UnsureNumSideBar;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.student.adapter.SchoolMessageAdapter;
import com.calsalia.channelp.trainee.recordlist.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SchoolListActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtSearch;
    private ImageView mIvClear;
    public TextView mTvCancel;
    private RecyclerView mRvSchool;
    public TextView mTvLetter;
    public UnsureNumSideBar mUnSureNumSideBar;
    private InputMethodManager mInputMethodManager;

    private SchoolMessageAdapter mSchoolMessageAdapter;
    private SchoolFirstLetterComparator mFirstLetterComparator;

    /**
     * Only a code of 0 with a non-empty list replaces mOriginalData; any other reply shows the
     * server message, and a null reply or null data shows nothing. The loading view is dismissed
     * on both success and failure.
     */
    public BaseListener mSchoolListNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            SchoolListResp schoolListResp = (SchoolListResp) responseObj;
            if (schoolListResp != null && schoolListResp.getData() != null) {
                if (schoolListResp.getCode() == 0 && schoolListResp.getData() != null && schoolListResp.getData().size() != 0) {
                    // mOriginalData keeps the response's own list, and refreshSchoolList sorts
                    // that list in place, so later searches walk it in sorted order.
                    mOriginalData = schoolListResp.getData();
                    refreshSchoolList(mOriginalData);
                } else {
                    UiUtil.showToast(schoolListResp.getMessage());
                }
            }
            LoadingView.dismissLoading();
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            LoadingView.dismissLoading();
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.activity_school_list_layout;
    }

    @Override
    protected void initVariable() {
        mInputMethodManager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initView() {
        mRvSchool = (RecyclerView) findViewById(R.id.rv_school);
        mRvSchool.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSchoolMessageAdapter = new SchoolMessageAdapter();
        // refreshSchoolList clears and refills mDataBeanList in place rather than assigning a new
        // list, then calls notifyDataSetChanged.
        mSchoolMessageAdapter.setListResps(mDataBeanList);
        mRvSchool.setAdapter(mSchoolMessageAdapter);
        mSchoolMessageAdapter.setOnItemClickListener(mOnItemClickListener);

        mTvLetter = (TextView) findViewById(R.id.tv_letter);
        mUnSureNumSideBar = (UnsureNumSideBar) findViewById(R.id.sideBar);
        // The side bar is given mTvLetter here; its letters are only filled in later by
        // refreshSchoolList.
        mUnSureNumSideBar.setTextView(mTvLetter);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        // refreshSchoolList sorts with this comparator, so it is created before the request that
        // leads to that call is sent.
        mFirstLetterComparator = new SchoolFirstLetterComparator();
        LoadingView.showLoading(this, true);
        RequestCenter.getSchoolMessage(mSchoolListNetListener);
    }

    @Override
    protected void initListener() {
        mEtSearch.addTextChangedListener(mTextChangeListener);
        mEtSearch.setOnFocusChangeListener(mEtOnFocusChangeListener);
        mIvClear.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mUnSureNumSideBar.setOnTouchingLetterChangedListener(mOnTouchingLetterChangedListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                mEtSearch.setText("");
                break;
            case R.id.tv_cancel:
                mInputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                finish();
                break;
        }
    }

    /**
     * Collects each distinct first character of the items' spells, sorts the letters and the
     * items, and replaces the contents of mDataBeanList. Each spell needs at least one character
     * for substring(0, 1). A null argument clears the list and gives the side bar no letters.
     * Example: spells "BEIDA", "ANHUI", "BEIHANG" yield letters [A, B].
     */
    private void refreshSchoolList(List<SchoolListResp.DataBean> originalData) {
        List<String> firstLetterList = new ArrayList<>();
        mDataBeanList.clear();
        if (originalData != null) {
            for (int i = 0; i < originalData.size(); i++) {
                String firstLetter = originalData.get(i).getSchoolSpell().substring(0, 1);
                if (!firstLetterList.contains(firstLetter)) {
                    firstLetterList.add(firstLetter);
                }
            }
            Collections.sort(firstLetterList);
            // This sorts the caller's list itself, which is either mOriginalData or mTempDataList.
            Collections.sort(originalData, mFirstLetterComparator);
            mDataBeanList.addAll(originalData);
        }
        mUnSureNumSideBar.setLetterList(firstLetterList);
        mUnSureNumSideBar.invalidate();
        mSchoolMessageAdapter.notifyDataSetChanged();
    }

    public List<SchoolListResp.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * position indexes mDataBeanList, so the posted item is the row shown, whether or not a filter
     * is active.
     */
    public OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            mInputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
            EventBus.getDefault().post(mDataBeanList.get(position));
            finish();
        }
    };

    private UnsureNumSideBar.OnTouchingLetterChangedListener mOnTouchingLetterChangedListener = new UnsureNumSideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            // getPositionForSection returns -1 when no row starts with the touched letter;
            // scrolling is skipped in that case.
            if (mSchoolMessageAdapter.getPositionForSection(s) != -1) {
                mRvSchool.scrollToPosition(mSchoolMessageAdapter.getPositionForSection(s));
            }
        }
    };

    private View.OnFocusChangeListener mEtOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Focus shows the keyboard with SHOW_FORCED, and losing focus hides it again
                // through the field's window token.
                mInputMethodManager.showSoftInput(mEtSearch, InputMethodManager.SHOW_FORCED);
            } else {
                mInputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
            }
        }
    };

    private List<SchoolListResp.DataBean> mOriginalData = new ArrayList<>();
    /**
     * Reused on every edit and cleared before each filter pass, so results never accumulate across
     * keystrokes.
     */
    private List<SchoolListResp.DataBean> mTempDataList = new ArrayList<>();
    private TextWatcher mTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // With nothing loaded, each edit shows the no-result toast and empties the list; only
            // the clear icon still follows whether the trimmed text is empty.
            if (mOriginalData.size() == 0) {
                UiUtil.showToast(getString(R.string.no_search_result));
                refreshSchoolList(null);
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty trimmed query, such as all spaces, hides the clear icon and redisplays
                // the whole loaded list.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    mIvClear.setVisibility(View.GONE);
                    refreshSchoolList(mOriginalData);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                    mTempDataList.clear();
                    for (int i = 0; i < mOriginalData.size(); i++) {
                        // An item matches when its name contains the trimmed query, or its spell
                        // contains the upper-cased query; the else-if stops an item matching both
                        // from being added twice. Example: query "bei" matches spell "BEIDA"
                        // through "BEI".
                        if (mOriginalData.get(i).getSchoolName().contains(editable.toString().trim())) {
                            mTempDataList.add(mOriginalData.get(i));
                        } else if (mOriginalData.get(i).getSchoolSpell().contains(editable.toString().trim().toUpperCase())) {
                            mTempDataList.add(mOriginalData.get(i));
                        }
                    }
                    // When nothing matches, the toast is shown and the list is emptied instead of
                    // keeping the previous results.
                    if (mTempDataList.size() != 0) {
                        refreshSchoolList(mTempDataList);
                    } else {
                        UiUtil.showToast(getString(R.string.no_search_result));
                        refreshSchoolList(null);
                    }
                }
            }
        }
    };
}
