/*
 * Shows a searchable customer list as swipeable pages with a matching tab strip, and chooses the
 * page set from role ids stored in shared preferences. initView reads those ids and the views, and
 * doBusiness then may send a count query and builds one ClientListFragement per tab. The search
 * box passes its trimmed text to every page on each edit. Pressing Enter posts one EventBusEvent
 * per page that marks the input as a phone number or a name. The strip and the pager follow each
 * other, and a dot on a tab is set from the network result or a Handler message and cleared when
 * the user reaches that tab.
 */
package com.calsalia.channelp.trainee.client.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.manager.ChannelPlatformApplication;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.ClientListResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.fragment.BaseFragment;
import com.calsalia.channelp.trainee.client.TabEntity;
import com.calsalia.channelp.trainee.client.adapter.ClientListAdapter;
import com.calsalia.channelp.trainee.event.ClientListEvent;
import com.calsalia.channelp.trainee.event.EventBusEvent;
import com.calsalia.channelp.trainee.recordlist.adapter.CustomerListCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * The handlers below expect initView to have set the view fields and role ids, and initFragement
 * to have set the pager adapter.
 */
public class CustomerFragement extends BaseFragment implements View.OnClickListener {
    private TabLayout.Tab mTab;
    private EditText mEt_search;
    private ViewPager mVp_view;
    /**
     * Page titles for the adapter, filled in initFragement in the same order as mFragmentList.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Page i of the pager is entry i, and the search code casts every entry to
     * ClientListFragement, so only that type may be added.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ClientListAdapter mClientListAdapter;
    private CommonTabLayout mTabs_view;
    /**
     * One entry per page, so a tab position is the same as a pager position.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private Random mRandom = new Random();
    /**
     * Resolved from the application's resources when the fragment is created; its length of four
     * sets the page count for sub roles 1, 2 and 4.
     */
    private String[] mTitles = {
            ChannelPlatformApplication.getInstance().getResources().getString(R.string.all),
            ChannelPlatformApplication.getInstance().getResources().getString(R.string.first_floor),
            ChannelPlatformApplication.getInstance().getResources().getString(R.string.second_floor),
            ChannelPlatformApplication.getInstance().getResources().getString(R.string.subscribe)
    };

    /**
     * Three labels used for sub roles 3 and 5, where index 2 is the follow-up tab that can carry a
     * dot.
     */
    private String[] mCall_Num_Titles = {
            ChannelPlatformApplication.getInstance().getResources().getString(R.string.all),
            ChannelPlatformApplication.getInstance().getResources().getString(R.string.protect),
            ChannelPlatformApplication.getInstance().getResources().getString(R.string.follow_up)
    };

    private TextWatcher etSearchListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The icon is updated first, so it matches the text even when the page loop below
            // fails.
            changeClearIcon();
            // Each page receives the current trimmed query, which keeps pages that are not visible
            // filtered the same way.
            for (int i = 0; i < mVp_view.getAdapter().getCount(); i++) {
                ((ClientListFragement) mFragmentList.get(i)).setSearchContent(mEt_search.getText().toString().trim());
            }

            // The event carries the untrimmed text, so if the box holds only spaces those spaces
            // are posted and not an empty string.
            if (TextUtils.isEmpty(mEt_search.getText().toString().trim())) {
                EventBus.getDefault().post(new ClientListEvent(mEt_search.getText().toString(), null, null));
            }
        }
    };

    /**
     * Query parameters for the count request: first page, 20 rows, category "0".
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private String category = "0";
    public String mBigRoleId;
    public String mSubRoleId;
    /**
     * Need-follow count from the latest successful count response.
     */
    private int mNeedFollowCount;
    private ImageView mIv_clear;

    private String mEmployeeId;

    private void changeClearIcon() {
        // The check uses trimmed text, so a box that holds only spaces hides the clear icon.
        if (!TextUtils.isEmpty(mEt_search.getText().toString().trim())) {
            mIv_clear.setVisibility(View.VISIBLE);
        } else {
            mIv_clear.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_layout;
    }

    @Override
    protected void initView(View view) {

        // Read here because doBusiness and the tab listeners compare these ids with equals and
        // need them to be non-null.
        mEmployeeId = MainSharedPref.getEmployeeId();

        mEt_search = view.findViewById(R.id.et_search);

        mBigRoleId = MainSharedPref.getBigRoleId();
        mSubRoleId = MainSharedPref.getSubRoleId();
        mTabs_view = view.findViewById(R.id.tabs_view);
        mVp_view = view.findViewById(R.id.vp_view);
        mIv_clear = view.findViewById(R.id.iv_clear);
        // The Enter-key listener is attached here, while the text watcher and click listener are
        // attached in initListener.
        initEdit();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void doBusiness(Bundle saveInstanceState) {
        // Only sub roles 3 and 5 ask for the need-follow count, because their follow-up tab at
        // index 2 is the one the response marks with a dot.
        if (mSubRoleId.equals("3") || mSubRoleId.equals("5")) {
            RequestCenter.queryCustomersForTrainee("", "", "", category, String.valueOf(currentPage)
                    , String.valueOf(pageSize), mEmployeeId, mQueryCustomerNetListener);
        }
        // Pages are built after the request is sent, and the callback uses only mTabs_view, which
        // initView has already set.
        initFragement();
    }

    @Override
    protected void initListener() {
        mEt_search.addTextChangedListener(etSearchListener);
        mIv_clear.setOnClickListener(this);
    }

    private void initFragement() {
        // Pages are built only for big role "5" together with the sub roles listed; any other role
        // leaves the pager without an adapter.
        if (mBigRoleId.equals("5")) {
            if (mSubRoleId.equals("1")
                    || mSubRoleId.equals("2")
                    || mSubRoleId.equals("4")) {
                titles.add(getResources().getString(R.string.all));
                titles.add(getResources().getString(R.string.first_floor));
                titles.add(getResources().getString(R.string.second_floor));
                titles.add(getResources().getString(R.string.subscribe));
                for (int i = 0; i < mTitles.length; i++) {
                    ClientListFragement clientListFragement =
                            ClientListFragement.newInstance(i);
                    mFragmentList.add(clientListFragement);
                    // The copy lets the anonymous callback capture this page's index.
                    final int finalI = i;
                    clientListFragement.setCustomerListCallback(new CustomerListCallback() {
                        @Override
                        public boolean refreshCustomerList(int index) {
                            return index == finalI;
                        }
                    });
                }
                for (int i = 0; i < mTitles.length; i++) {
                    mTabEntities.add(new TabEntity(mTitles[i]));
                }
                mClientListAdapter = new ClientListAdapter(getChildFragmentManager(), titles, mFragmentList);
                mVp_view.setAdapter(mClientListAdapter);
                // A limit of five is more than the four pages, so every page stays created and
                // keeps its search state while hidden.
                mVp_view.setOffscreenPageLimit(5);
                mTabs_view.setTabData(mTabEntities);
                dealViewPageTab();
            } else if (mSubRoleId.equals("5")
                    || mSubRoleId.equals("3")) {
                // Three pages here, where the third is the follow-up tab.
                titles.add(getResources().getString(R.string.all));
                titles.add(getResources().getString(R.string.protect));
                titles.add(getResources().getString(R.string.follow_up));
                for (int i = 0; i < mCall_Num_Titles.length; i++) {
                    ClientListFragement clientListFragement =
                            ClientListFragement.newInstance(i);
                    mFragmentList.add(clientListFragement);
                    final int finalI = i;
                    clientListFragement.setCustomerListCallback(new CustomerListCallback() {
                        @Override
                        public boolean refreshCustomerList(int index) {
                            return index == finalI;
                        }
                    });
                }
                for (int i = 0; i < mCall_Num_Titles.length; i++) {
                    mTabEntities.add(new TabEntity(mCall_Num_Titles[i]));
                }
                mClientListAdapter = new ClientListAdapter(getChildFragmentManager(), titles, mFragmentList);
                mVp_view.setAdapter(mClientListAdapter);
                mVp_view.setOffscreenPageLimit(5);
                mTabs_view.setTabData(mTabEntities);
                dealViewPageTab();
            }
        }
    }

    private void dealViewPageTab() {
        mTabs_view.setTabData(mTabEntities);
        // Choosing a tab moves the pager, and opening the last tab for the role (2 for sub roles 3
        // and 5, 3 for 1, 2 and 4) clears its dot.
        mTabs_view.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mVp_view.setCurrentItem(position);
                if (mSubRoleId.equals("5") || mSubRoleId.equals("3")) {
                    if (position == 2) {
                        mTabs_view.hideMsg(2);
                    }
                } else if (mSubRoleId.equals("1")
                        || mSubRoleId.equals("2") || mSubRoleId.equals("4")) {
                    if (position == 3) {
                        mTabs_view.hideMsg(3);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mVp_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any swipe hides the soft keyboard; the manager may be null, so it is checked
                // first.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
                // Clears the same dot during swiping, so reaching the tab by swipe acts like
                // tapping it; position is the page at the left edge of the scroll.
                if (mSubRoleId.equals("5") || mSubRoleId.equals("3")) {
                    if (position == 2) {
                        mTabs_view.hideMsg(2);
                    }
                } else if (mSubRoleId.equals("1")
                        || mSubRoleId.equals("2") || mSubRoleId.equals("4")) {
                    if (position == 3) {
                        mTabs_view.hideMsg(3);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip on the page a swipe settles on.
                mTabs_view.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the first page.
        mVp_view.setCurrentItem(0);
    }

    private void initEdit() {
        mEt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key-down of Enter, and returning false lets the EditText handle the
                // key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // The emptiness check uses untrimmed text, so input of only spaces passes it
                    // and is later treated as a name, because a space is not a digit.
                    String content = mEt_search.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        UiUtil.showToast(getString(R.string.input_content_can_not_null));
                    } else {
                        // matches() needs the whole string to be digits, so "13800" is treated as
                        // phone and "Li 5" as name; an empty string would match but has already
                        // been rejected above.
                        Pattern p = Pattern.compile("[0-9]*"); // 正则表达式，判断是不是全数字
                        Matcher m = p.matcher(content); // 作匹配
                        // Each page gets the trimmed text plus its own event keyed by page index,
                        // and that event carries the untrimmed content.
                        for (int i = 0; i < mVp_view.getAdapter().getCount(); i++) {
                            ((ClientListFragement) mFragmentList.get(i)).setSearchContent(mEt_search.getText().toString().trim());
                            if (m.matches()) {
                                EventBus.getDefault().post(new EventBusEvent(i, "phone", content));
                            } else {
                                EventBus.getDefault().post(new EventBusEvent(i, "name", content));
                            }
                        }

                    }

                }
                return false;
            }
        });
    }

    /**
     * Created with no Looper argument, so it runs on the thread that constructs the fragment.
     * getInt returns 0 when "key" is absent, so such a message shows no dot; exceptions from
     * showDot are only printed.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            int needCount = b.getInt("key");

            if (needCount > 0) {
                try {
                    mTabs_view.showDot(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };

    /**
     * Callback for the count request sent in doBusiness; a failure changes nothing here.
     */
    private BaseListener mQueryCustomerNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            // Both the response and its data are null-checked before the count is read, so a
            // missing payload leaves the tabs as they are.
            ClientListResp clientListResp = (ClientListResp) responseObj;
            if (clientListResp != null) {
                if (clientListResp.getData() != null) {
                    mNeedFollowCount = clientListResp.getData().getNeedFollowCount();
                    if (mNeedFollowCount > 0) {
                        // Index 2 is the follow-up tab for sub roles 3 and 5, the only roles that
                        // send this request.
                        mTabs_view.showDot(2);
                    }
                }
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // Clearing the text fires the watcher, which hides the icon, gives each page an
                // empty query and posts an empty ClientListEvent.
                mEt_search.setText("");
                break;
            default:
                break;
        }
    }
}
