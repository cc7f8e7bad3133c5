/*
 * Shows a trainee's customers as pager tabs whose set depends on the role ids stored in
 * MainSharedPref, with a search box that passes its text to every page. initView reads the ids and
 * registers with EventBus. doBusiness then calls initFragement, which builds one
 * ClientListFragement per tab, wires the adapter and tab strip through dealViewPageTab, and fires
 * a first customer query whose listener may put a dot on a tab. The tab strip and pager follow
 * each other's position. Search text reaches the pages through setSearchContent and EventBus
 * posts, and onDestroy undoes the EventBus registration.
 */
package com.calsalia.channelp.trainee.client.activity;

import android.content.Context;
import android.os.Bundle;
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
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.manager.ChannelPlatformApplication;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.ClientListResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.trainee.client.TabEntity;
import com.calsalia.channelp.trainee.client.adapter.ClientListAdapter;
import com.calsalia.channelp.trainee.client.fragment.ClientListFragement;
import com.calsalia.channelp.trainee.event.ClientListEvent;
import com.calsalia.channelp.trainee.event.EventBusEvent;
import com.calsalia.channelp.trainee.event.RedDotEvent;
import com.calsalia.channelp.trainee.event.RedDotGetNumEvent;
import com.calsalia.channelp.trainee.recordlist.adapter.CustomerListCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen that holds the tab strip, pager, search box and the role-dependent page list built once
 * in initFragement.
 */
public class CustomerListActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout.Tab mTab;
    private CommonTabLayout mTabs_view;
    private ViewPager mVp_view;
    /**
     * Page titles handed to ClientListAdapter; filled in the same order as mFragmentList.
     */
    private List<String> titles = new ArrayList();
    private List<Fragment> mFragmentList = new ArrayList<>();
    public String mCategory = "0";
    public String mBigRoleId;
    public String mSubRoleId;
    public EditText mEt_search;
    private ImageView mIc_clear;
    /**
     * Used only for the first query in initFragement, which asks for page 1 with 20 rows.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    //底部选项卡添加标题和idx
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ClientListAdapter mClientListAdapter;
    /**
     * Labels for the four-tab layout, read from the application's resources when the activity is
     * constructed, so the application instance must already exist; index i labels the page built
     * with newInstance(i).
     */
    private String[] mTitles = {
            ChannelPlatformApplication.getInstance().getResources().getString(R.string.all),
            ChannelPlatformApplication.getInstance().getResources().getString(R.string.first_floor),
            ChannelPlatformApplication.getInstance().getResources().getString(R.string.second_floor),
            ChannelPlatformApplication.getInstance().getResources().getString(R.string.subscribe)};

    /**
     * Labels for the three-tab layout, indexed the same way as mTitles.
     */
    private String[] mCall_Num_Titles = {
            ChannelPlatformApplication.getInstance().getResources().getString(R.string.all),
            ChannelPlatformApplication.getInstance().getResources().getString(R.string.protect),
            ChannelPlatformApplication.getInstance().getResources().getString(R.string.follow_up)};

    private TextView mImg_back;
    private String mEmployeeId;
    private ImageView mImg_red_dot;
    /**
     * Holds the follow-up count from the latest query response; a value above 0 puts a dot on the
     * follow-up tab.
     */
    private int mNeedFollowCount = 0;

    @Override
    protected int bindLayout() {
        return R.layout.activity_customer_list_layout;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView() {
        mEmployeeId = MainSharedPref.getEmployeeId();
        mEt_search = (EditText) findViewById(R.id.et_search);
        mBigRoleId = MainSharedPref.getBigRoleId();
        mSubRoleId = MainSharedPref.getSubRoleId();
        mTabs_view = (CommonTabLayout) findViewById(R.id.tabs_view);
        mVp_view = (ViewPager) findViewById(R.id.vp_view);
        mImg_back = (TextView) findViewById(R.id.img_back);
        mImg_back.setText("首页");
        mIc_clear = (ImageView) findViewById(R.id.iv_clear);
        // Attaches the enter-key search handler once the search box has been found.
        initEdit();
        // Lets the two RedDotEvent and RedDotGetNumEvent handlers below receive posts on the main
        // thread until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(RedDotEvent v) {
        // A positive count shows a dot at index 2. A zero count does nothing here, so a dot
        // already shown stays until the tab is selected or swiped to.
        int needFollowCount = (int) v.getData1();
        if (needFollowCount > 0) {
            mTabs_view.showDot(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(RedDotGetNumEvent v) {
        // Same as the handler above but for index 3, the last tab in the four-tab layout.
        int needFollowCount = (int) v.getData1();
        if (needFollowCount > 0) {
            mTabs_view.showDot(3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        // Relies on initView having already set mBigRoleId and mSubRoleId, because initFragement
        // calls equals on them.
        initFragement();
    }

    private void initFragement() {
        // Only big role "5" builds pages. Any other role, or sub role outside 1 to 5, leaves the
        // pager without an adapter and sends no query.
        if (mBigRoleId.equals("5")) {
            // Sub roles "1", "2" and "4" get four tabs; "5" and "3" get three.
            if (mSubRoleId.equals("1") || mSubRoleId.equals("2") || mSubRoleId.equals("4")) {
                titles.add(getResources().getString(R.string.all));
                titles.add(getResources().getString(R.string.first_floor));
                titles.add(getResources().getString(R.string.second_floor));
                titles.add(getResources().getString(R.string.subscribe));
                for (int i = 0; i < 4; i++) {
                    // Each page is built with its own index. Its callback answers true only for
                    // that index, so asking page 2 with type 2 gives true and with type 0 gives
                    // false; finalI is needed because the anonymous class can capture only an
                    // effectively final copy of i.
                    ClientListFragement clientListFragement = ClientListFragement.newInstance(i);
                    mFragmentList.add(clientListFragement);
                    int finalI = i;
                    clientListFragement.setCustomerListCallback(new CustomerListCallback() {
                        @Override
                        public boolean refreshCustomerList(int type) {
                            return type == finalI;
                        }
                    });
                }
                //添加tabn导航栏信息,和tabs同步
                for (int i = 0; i < 4; i++) {
                    mTabEntities.add(new TabEntity(mTitles[i]));
                }
                // The adapter uses titles while the tab strip below uses mTitles; both hold the
                // same four strings in the same order.
                mClientListAdapter = new ClientListAdapter(getSupportFragmentManager(), titles, mFragmentList);
                mVp_view.setAdapter(mClientListAdapter);
                // A limit of 5 is above both tab counts, so every page stays alive when it is off
                // screen.
                mVp_view.setOffscreenPageLimit(5);
                //向tab中添加数据
                mTabs_view.setTabData(mTabEntities);
                dealViewPageTab();
                //查询我的客户,然后决定是否展示小红点
                RequestCenter.queryCustomersForTrainee("", "", String.valueOf(0), String.valueOf(0),
                        String.valueOf(currentPage), String.valueOf(pageSize), mEmployeeId, mQueryCustomersFourTabNetListener);
            } else if (mSubRoleId.equals("5") || mSubRoleId.equals("3")) {
                // 全部/保护/待跟进
                titles.add(getResources().getString(R.string.all));
                titles.add(getResources().getString(R.string.protect));
                titles.add(getResources().getString(R.string.follow_up));
                for (int i = 0; i < 3; i++) {
                    ClientListFragement clientListFragement = ClientListFragement.newInstance(i);
                    mFragmentList.add(clientListFragement);
                    int finalI = i;
                    clientListFragement.setCustomerListCallback(new CustomerListCallback() {
                        @Override
                        public boolean refreshCustomerList(int type) {
                            return type == finalI;
                        }
                    });
                }
                for (int i = 0; i < 3; i++) {
                    mTabEntities.add(new TabEntity(mCall_Num_Titles[i]));
                }
                mClientListAdapter = new ClientListAdapter(getSupportFragmentManager(), titles, mFragmentList);
                mVp_view.setAdapter(mClientListAdapter);
                mVp_view.setOffscreenPageLimit(5);
                mTabs_view.setTabData(mTabEntities);
                dealViewPageTab();
                // Same first query as the four-tab branch, sent with empty strings, zeros, page 1
                // and size 20, but answered by the listener that dots index 2.
                RequestCenter.queryCustomersForTrainee("", "", String.valueOf(0), String.valueOf(0),
                        String.valueOf(currentPage), String.valueOf(pageSize), mEmployeeId, mQueryCustomersNetListener);
            }
        }
    }

    /**
     * Keeps the tab strip and pager in step both ways and clears the follow-up tab's message badge
     * when that tab becomes current.
     */
    private void dealViewPageTab() {
        mTabs_view.setTabData(mTabEntities);
        mTabs_view.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tap on a tab moves the pager; onPageSelected below then sets the same tab as
                // current again.
                mVp_view.setCurrentItem(position);
                if (mSubRoleId.equals("5") || mSubRoleId.equals("3")) {
                    // Index 2 is the follow-up tab in the three-tab layout and index 3 the last
                    // tab in the four-tab one.
                    if (position == 2) {
                        mTabs_view.hideMsg(2);
                    }
                } else if (mSubRoleId.equals("1") || mSubRoleId.equals("2") || mSubRoleId.equals("4")) {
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
                // Closes the soft keyboard on every scroll callback, so a swipe never leaves it
                // open over the new page.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Reaching the follow-up page by swiping clears its badge, just like tapping its
                // tab.
                if (mSubRoleId.equals("5") || mSubRoleId.equals("3")) {
                    if (position == 2) {
                        mTabs_view.hideMsg(2);
                    }
                } else if (mSubRoleId.equals("1") || mSubRoleId.equals("2") || mSubRoleId.equals("4")) {
                    if (position == 3) {
                        mTabs_view.hideMsg(3);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the tab strip indicator to match the page after a swipe.
                mTabs_view.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mVp_view.setCurrentItem(0);
    }

    /**
     * Handles the first query in the three-tab layout. A null response or null data leaves
     * mNeedFollowCount unchanged and shows no dot.
     */
    private BaseListener mQueryCustomersNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            ClientListResp clientListResp = (ClientListResp) responseObj;
            if (clientListResp != null && clientListResp.getData() != null) {
                mNeedFollowCount = clientListResp.getData().getNeedFollowCount();
                if (mNeedFollowCount > 0) {
                    mTabs_view.showDot(2);
                }
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            // Only the base handling runs on failure, so no dot is shown.
            super.onFailure(reasonObj);
        }
    };

    /**
     * Four-tab counterpart of mQueryCustomersNetListener; it puts the dot on index 3 instead of 2.
     */
    public BaseListener mQueryCustomersFourTabNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            ClientListResp clientListResp = (ClientListResp) responseObj;
            if (clientListResp != null && clientListResp.getData() != null) {
                mNeedFollowCount = clientListResp.getData().getNeedFollowCount();
                if (mNeedFollowCount > 0) {
                    mTabs_view.showDot(3);
                }
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
        }
    };

    @Override
    protected void initListener() {
        mImg_back.setOnClickListener(this);
        mEt_search.addTextChangedListener(etSearchListener);
        mIc_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The keyboard is hidden before finish so it does not stay open over the previous
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.iv_clear:
                // Clearing the text fires afterTextChanged, which hides this icon and resets the
                // search in every page.
                mEt_search.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Reacts only once the text is already changed; the search itself runs on the enter key in
     * initEdit.
     */
    private TextWatcher etSearchListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            changeClearIcon();
            // Runs only when the trimmed text is empty. Each page's search content is then reset
            // and a ClientListEvent carries the raw text, which can be spaces such as "  ". Typing
            // non-empty text starts no search.
            if (TextUtils.isEmpty(mEt_search.getText().toString().trim())) {
                String s = null;
                s = mEt_search.getText().toString();
                // mFragmentList holds one page per tab, and stays empty for a role that builds no
                // tabs (the pager then has no adapter).
                for (int i = 0; i < mFragmentList.size(); i++) {
                    ClientListFragement item = (ClientListFragement) mFragmentList.get(i);
                    item.setSearchContent(mEt_search.getText().toString().trim());
                }
                EventBus.getDefault().post(new ClientListEvent(s, null, null));
            }

        }
    };

    /**
     * Shows the clear icon only for non-blank text, so "  " hides it while "a" shows it.
     */
    private void changeClearIcon() {
        if (!TextUtils.isEmpty(mEt_search.getText().toString().trim())) {
            mIc_clear.setVisibility(View.VISIBLE);
        } else {
            mIc_clear.setVisibility(View.GONE);
        }
    }

    private void initEdit() {
        mEt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking for ACTION_DOWN stops the search from running a second time on the key
                // release.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    /*隐藏软键盘*/
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    String content = mEt_search.getText().toString();
                    // The check uses the untrimmed text, so "  " passes and is searched as a name.
                    if (TextUtils.isEmpty(content)) {
                        UiUtil.showToast(getString(R.string.input_content_can_not_null));
                    } else {
                        // 纯数字按手机号搜索,否则按姓名搜索
                        Pattern p = Pattern.compile("[0-9]*");
                        // matches() needs the whole string to be digits. "13800" is searched as a
                        // phone number and "Li3" as a name; the empty string would match but is
                        // already rejected above.
                        Matcher m = p.matcher(content);
                        // Posts one EventBusEvent per page index, so each page gets its own event
                        // with the untrimmed text, while setSearchContent stores the trimmed text.
                        for (int i = 0; i < mFragmentList.size(); i++) {
                            ClientListFragement item = (ClientListFragement) mFragmentList.get(i);
                            item.setSearchContent(mEt_search.getText().toString().trim());
                            if (m.matches()) {
                                EventBus.getDefault().post(new EventBusEvent(i, "phone", content));
                            } else {
                                EventBus.getDefault().post(new EventBusEvent(i, "name", content));
                            }
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // the enter key itself.
                return false;
            }
        });
    }
}
