/*
 * Builds the trainee home screen: it reads the employee, project, city and role ids from shared
 * preferences, builds record tabs and pages from the role ids, and requests the homepage data. The
 * homepage response fills the banner carousel, the weekly mission list and a reward block with a
 * live countdown. Pull-to-refresh repeats that request and posts the current record mode over
 * EventBus. The countdown timer is cancelled in onPause and onDestroy, and onResume rebuilds it
 * from the stored response. The banner plays only between onStart and onStop, and scrolling fades
 * the top bar in over the banner.
 */
package com.calsalia.channelp.trainee.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.WebViewActivity;
import com.calsalia.channelp.common.constant.Constant;
import com.calsalia.channelp.common.manager.ChannelPlatformApplication;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.GetNumIndexResp;
import com.calsalia.channelp.common.network.http.response.UnreadMsgCountResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.MyGlideImageLoader;
import com.calsalia.channelp.common.util.ReservedSharedPref;
import com.calsalia.channelp.common.util.TimeFormatUtils;
import com.calsalia.channelp.common.util.Utils;
import com.calsalia.channelp.common.view.fragment.BaseFragment;
import com.calsalia.channelp.common.view.widget.EnterDialog;
import com.calsalia.channelp.common.view.widget.RewardPop;
import com.calsalia.channelp.student.activity.SelectCityActivity;
import com.calsalia.channelp.student.bean.EventAction;
import com.calsalia.channelp.trainee.client.TabEntity;
import com.calsalia.channelp.trainee.client.activity.CustomerListActivity;
import com.calsalia.channelp.trainee.client.adapter.ClientListAdapter;
import com.calsalia.channelp.trainee.dailylog.activity.DailyLogActivity;
import com.calsalia.channelp.trainee.groupachievement.activity.GroupFightMapActivity;
import com.calsalia.channelp.trainee.groupachievement.adapter.GetNumWeekJobAdapter;
import com.calsalia.channelp.trainee.home.activity.MessageActivity;
import com.calsalia.channelp.trainee.recordlist.activity.RecordListActivity;
import com.calsalia.channelp.trainee.recordlist.adapter.OnItemClickListener;
import com.calsalia.channelp.trainee.recordlist.fragment.IndexRecordFragment;
import com.calsalia.channelp.trainee.salary.activity.SalaryQueryActivity;
import com.calsalia.channelp.trainee.signin.activity.EverydaySignInActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 实习生首页
 */

public class IndexFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener, OnTabSelectListener {
    public TextView mTvInternSignIn;
    public TextView mTvQuerySalary;
    public TextView mTvGroupingFightMap;
    public TextView mTvDailyLog;
    /**
     * Pull-to-refresh container; its indicator is stopped by the homepage listener only when a
     * pull started the request.
     */
    public XRefreshView mXRefreshView;

    private Context mContext;
    private Banner mBanner;
    private CommonTabLayout mTabs_index_view;
    private ViewPager mViewPager;
    private LinearLayout mLinear_week_fight;
    private TextView mTv_client_list;
    private TextView mTv_today_record;
    /**
     * Missions of the weekly challenge, replaced by each response that carries them and handed to
     * a new adapter in initWeekInfo.
     */
    private List<GetNumIndexResp.DataBean.WeekMissionBean.MissionsBean> mMissions;

    private GetNumWeekJobAdapter mGetNumWeekJobAdapter;
    private OnItemClickListener mOnItemClickListener;
    //tab标题
    List<String> imgs = new ArrayList<>();
    /**
     * Page titles passed to the ViewPager adapter, filled in initRankinfo; the tab bar labels come
     * from mTitles or mCallTitle in the same order.
     */
    private List<String> titles = new ArrayList<>();
    private ImageView mImg_red_dot;
    /**
     * The employee, city and project ids are read in initView and sent with every homepage
     * request, including refreshes.
     */
    private String mEmployeeId;
    private String mCityCode;
    private String mProjectId;
    /**
     * Role ids decide in initRankinfo whether record tabs exist and which of them are built.
     */
    private String mBigRoleId;
    private String mSubRoleId;
    private View mView_divider;
    private View mView_reward;
    private TextView mTv_group_name;

    private ClientListAdapter mClientListAdapter;
    private RewardPop mRewardPop;
    private RecyclerView mRecycler_home_getnumber;
    /**
     * Reward description shown in the popup when the reward amount is tapped; it stays null until
     * a response carries a reward.
     */
    private String mIntro;
    private long mEndTime;
    /**
     * Last accepted homepage response, kept so onResume can rebuild the countdown without a new
     * request.
     */
    private GetNumIndexResp mGetNumIndexResp;

    /**
     * Banner entries of the latest response; the click handler reads them by position, so they
     * must match the images given to the banner.
     */
    private List<GetNumIndexResp.DataBean.BannersBean> mBanners;
    private RelativeLayout mReal_count_down_timer;

    private TextView mTv_reward;
    private TextView tvCountdown;
    private TextView tvDay;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    /**
     * At most one countdown runs: it is cancelled before a replacement is made, when the reward
     * has expired, in onPause and in onDestroy.
     */
    private CountDownTimer mCountDownTimer;
    private RelativeLayout mRl_message;
    private NestedScrollView mNestedScrollView;
    private RelativeLayout mAppBarLayout;
    private ImageView mImg_record;

    //recycler选项改变名字
    private String[] mTitles = {
            ChannelPlatformApplication.getInstance().

                    getResources().

                    getString(R.string.first_floor),
            ChannelPlatformApplication.getInstance().

                    getResources().

                    getString(R.string.second_floor),
            ChannelPlatformApplication.getInstance().

                    getResources().
                    getString(R.string.subscribe),
            ChannelPlatformApplication.getInstance().

                    getResources().
                    getString(R.string.optimum_conversion_rate),


    };
    /**
     * Tab labels for sub-roles 3 and 5, which start at the second floor; they match the pages "2"
     * to "4" built for those roles.
     */
    private String[] mCallTitle = {
            ChannelPlatformApplication.getInstance().

                    getResources().

                    getString(R.string.second_floor),
            ChannelPlatformApplication.getInstance().

                    getString(R.string.subscribe),
            ChannelPlatformApplication.getInstance().

                    getResources().

                    getString(R.string.optimum_conversion_rate),


    };
    /**
     * One IndexRecordFragment per tab, in tab order, shared with the ViewPager adapter.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private TextView mTv_record;
    private TextView mTv_visitor_sel_city;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index_layout;
    }

    @Override
    protected void initView(View view) {
        // Looks up every view and reads the stored ids; listeners are attached later in
        // initListener.
        mAppBarLayout = (RelativeLayout) view.findViewById(R.id.bar_home);
        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.nested_scroll_view);
        mXRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview_trainee_home);
        // Configured right after lookup, before any refresh can start.
        configXRefreshView();

        mBanner = (Banner) view.findViewById(R.id.banner);
        mView_divider = view.findViewById(R.id.view_divider);
        mView_reward = view.findViewById(R.id.view_reward);
        mBigRoleId = MainSharedPref.getBigRoleId();
        mSubRoleId = MainSharedPref.getSubRoleId();

        mLinear_week_fight = (LinearLayout) view.findViewById(R.id.linear_week_fight);
        mImg_red_dot = (ImageView) view.findViewById(R.id.img_red_dot);
        mTv_visitor_sel_city = (TextView) view.findViewById(R.id.tv_visitor_sel_city);
        mTv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
        mReal_count_down_timer = (RelativeLayout) view.findViewById(R.id.real_count_down_timer);
        mTv_reward = (TextView) view.findViewById(R.id.tv_reward);
        tvCountdown = (TextView) view.findViewById(R.id.tv_countdown);
        tvDay = (TextView) view.findViewById(R.id.tv_day);
        tvHour = (TextView) view.findViewById(R.id.tv_hour);
        tvMinute = (TextView) view.findViewById(R.id.tv_minute);
        tvSecond = (TextView) view.findViewById(R.id.tv_second);
        mRl_message = (RelativeLayout) view.findViewById(R.id.rl_message);
        mTv_client_list = (TextView) view.findViewById(R.id.tv_client_list);
        mTv_today_record = (TextView) view.findViewById(R.id.tv_today_record);
        mImg_record = (ImageView) view.findViewById(R.id.img_record);
        mRecycler_home_getnumber = (RecyclerView) view.findViewById(R.id.recycler_home_getnumber);
        // The list lies inside the NestedScrollView, so it does not scroll by itself and the outer
        // view scrolls the whole page.
        mRecycler_home_getnumber.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecycler_home_getnumber.setLayoutManager(layoutManager);
        mRecycler_home_getnumber.setHasFixedSize(true);
        mTabs_index_view = (CommonTabLayout) view.findViewById(R.id.tabs_index_view);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_index_view);
        mTvInternSignIn = (TextView) view.findViewById(R.id.tv_intern_sign_in);
        mTvQuerySalary = (TextView) view.findViewById(R.id.tv_query_salary);
        mTvGroupingFightMap = (TextView) view.findViewById(R.id.tv_grouping_fight_map);
        mTvDailyLog = (TextView) view.findViewById(R.id.tv_daily_log);
        mTv_record = (TextView) view.findViewById(R.id.tv_record);


        // Cached once here; a city or project change made elsewhere is not picked up until this
        // view is built again.
        mEmployeeId = MainSharedPref.getEmployeeId();
        mProjectId = MainSharedPref.getProjectId();
        mCityCode = ReservedSharedPref.getCityCode();
        mContext = getContext();

    }

    @Override
    protected void initListener() {
        // The scroll listener fades the top bar, and the refresh listener reloads the data.
        mNestedScrollView.setOnScrollChangeListener(onScrollChangeListener);
        mXRefreshView.setXRefreshViewListener(mXRefreshViewListener);
        mTv_visitor_sel_city.setOnClickListener(this);

        mRl_message.setOnClickListener(this);

        mTv_reward.setOnClickListener(this);
        mImg_record.setOnClickListener(this);

        // The shortcut entries are wired in their own method and share onClick with the views
        // above.
        initTextView();
    }

    private void configXRefreshView() {
        // Keeps the refresh header shown for 1000 ms after refreshing ends; only pull-down refresh
        // is enabled, and load-more is off in every form.
        mXRefreshView.setPinnedTime(1000);
        //是否支持左右滑动
        mXRefreshView.setMoveForHorizontal(true);
        //是否支持加载
        mXRefreshView.setPullLoadEnable(false);
        //是否支持自动加载
        mXRefreshView.setAutoLoadMore(false);
        //是否支持释放加载
        mXRefreshView.enableReleaseToLoadMore(false);

    }

    /**
     * Routes taps on the shortcut entries to onClick, which opens the screen matching each view
     * id.
     */
    private void initTextView() {
        mTv_client_list.setOnClickListener(this);
        mTvInternSignIn.setOnClickListener(this);
        mTvQuerySalary.setOnClickListener(this);
        mTvGroupingFightMap.setOnClickListener(this);
        mTv_today_record.setOnClickListener(this);
        mTvDailyLog.setOnClickListener(this);

    }

    /**
     * The popup is created before the request, so a reward tap always finds it, and the tabs are
     * built before any data arrives.
     */
    @Override
    protected void doBusiness(Bundle saveInstanceState) {
        //实习生首页的头布局  网络请求 Start

        mTv_visitor_sel_city.setText(ReservedSharedPref.getCityName());
        initCountTime();

        initRankinfo();

        // The result is applied by mTraineeGetHomepageListener; mIsPullToRefresh is false here, so
        // this first load does not stop the refresh indicator.
        RequestCenter.traineeGetHomepage(mEmployeeId, mCityCode, mProjectId, mTraineeGetHomepageListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asked again on every resume, so the red dot follows message changes made while another
        // screen was open.
        RequestCenter.studentUnreadMessageCount(mUnreadMsgCountNetListener);
        // The countdown stopped in onPause starts again from the time left to the reward's end.
        if (mCountDownTimer != null) {
            // mGetNumIndexResp is non-null here, because a timer is only created by setRewardInfo,
            // which is always called with the stored response.
            setRewardInfo(mGetNumIndexResp);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops ticks while the fragment is not in the foreground; onResume starts a new timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 开始轮播
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 结束轮播
        mBanner.stopAutoPlay();
    }

    private void initCountTime() {
        // One popup for the fragment's lifetime; each reward tap copies mIntro into it before
        // showing it.
        mRewardPop = new RewardPop(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer writes into the views of a destroyed fragment.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


    /**
     * Builds a fresh adapter for each response that carries missions; the fragment is its click
     * listener, so a mission tap reaches onItemClick.
     */
    private void initWeekInfo() {
        mGetNumWeekJobAdapter = new GetNumWeekJobAdapter(mOnItemClickListener, getActivity());
        mGetNumWeekJobAdapter.setTestFightWeekList(mMissions);
        mRecycler_home_getnumber.setAdapter(mGetNumWeekJobAdapter);
        mGetNumWeekJobAdapter.setOnItemClickListener(this);
    }

    /**
     * 记录排行tab初始化
     */
    private void initRankinfo() {

        // Only big role "5" gets record tabs; for other roles no pager adapter is set and the tab
        // bar gets no data.
        if (mBigRoleId.equals("5")) {
            if (mSubRoleId.equals("1") || mSubRoleId.equals("2") || mSubRoleId.equals("4")) {
                titles.add(getResources().getString(R.string.first_floor));
                titles.add(getResources().getString(R.string.second_floor));
                titles.add(getResources().getString(R.string.subscribe));
                titles.add(getResources().getString(R.string.optimum_conversion_rate));
                // Counts from 1 to titles.size(), so four tabs give pages "1", "2", "3" and "4" in
                // the same order as the titles.
                for (int i = 1; i <= titles.size(); i++) {
                    IndexRecordFragment indexRecordFragment = IndexRecordFragment.getInstance(String.valueOf(i));
                    mFragments.add(indexRecordFragment);
                }
                for (int i = 0; i < titles.size(); i++) {
                    // Tab labels come from mTitles, which holds the same four strings in the same
                    // order as titles.
                    mTabEntities.add(new TabEntity(mTitles[i]));
                }
            } else if (mSubRoleId.equals("3") || mSubRoleId.equals("5")) {
                titles.add(getResources().getString(R.string.second_floor));
                titles.add(getResources().getString(R.string.subscribe));
                titles.add(getResources().getString(R.string.optimum_conversion_rate));
                // Runs from 2 to mCallTitle.length + 1, which is 4, giving pages "2", "3" and "4",
                // so each page keeps the parameter it has in the four-tab layout.
                for (int i = 2; i <= mCallTitle.length + 1; i++) {  //设置二级页面写死
                    IndexRecordFragment indexRecordFragment = IndexRecordFragment.getInstance(String.valueOf(i));
                    mFragments.add(indexRecordFragment);
                }
                for (int i = 0; i < mCallTitle.length; i++) {
                    mTabEntities.add(new TabEntity(mCallTitle[i]));
                }
            }
            // The adapter pairs titles and mFragments by index, so both lists must be filled in
            // the same order and to the same length.
            mClientListAdapter = new ClientListAdapter(getChildFragmentManager(), titles, mFragments);
            mViewPager.setAdapter(mClientListAdapter);
            // For sub-roles outside 1 to 5 both lists stay empty, and the tab bar is left without
            // data.
            if (mTabEntities.size() > 0) {
                mTabs_index_view.setTabData(mTabEntities);
            }
            // Five is more than the four pages at most, so every record page is kept alive once it
            // has been created.
            mViewPager.setOffscreenPageLimit(5);
            dealViewPageTab();
        }
    }

    /**
     * Keeps the tab bar and the pager in step both ways: a tap on a tab turns the page, and a
     * swipe moves the selected tab.
     */
    private void dealViewPageTab() {

        if (mTabEntities.size() > 0) {
            mTabs_index_view.setTabData(mTabEntities);
        }
        //tab点击的监听,与vp绑定
        mTabs_index_view.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        //vp滑动时，tab的响应改变
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabs_index_view.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the first tab each time the tabs are built.
        mViewPager.setCurrentItem(0);
    }


    @Override
    public void onClick(View view) {
        // Every target screen gets the home page label for its back title.
        Bundle bundle = new Bundle();
        bundle.putString("title_left_text", getString(R.string.home_page));
        switch (view.getId()) {
            case R.id.img_record:       //切换图标
                // times starts at 1, so the first tap makes it 2 (even) and shows the last-week
                // icon and label; the next tap makes it 3 (odd) and shows the week icon and the
                // yesterday label.
                times++;
                if (times % 2 == 0) {
                    mImg_record.setImageResource(R.mipmap.icon_last_week);
                    mTv_record.setText(getString(R.string.last_week_record));

                } else {
                    mImg_record.setImageResource(R.mipmap.icon_week);
                    mTv_record.setText(getString(R.string.yesterday_record_txt));
                }
                // Broadcasts the new mode at once, so the record pages switch without a refresh.
                updateRecordList();
                break;
            case R.id.rl_message:   //消息
                startActivity(MessageActivity.class, bundle);
                break;
            case R.id.tv_visitor_sel_city://选择
                startActivity(SelectCityActivity.class, bundle);
                break;
            case R.id.tv_today_record:
                startActivity(RecordListActivity.class, bundle);
                break;

            case R.id.tv_intern_sign_in:
                startActivity(EverydaySignInActivity.class, bundle);
                break;
            case R.id.tv_query_salary:
                startActivity(SalaryQueryActivity.class, bundle);
                break;
            case R.id.tv_grouping_fight_map:
                startActivity(GroupFightMapActivity.class, bundle);
                break;
            case R.id.tv_daily_log:
                startActivity(DailyLogActivity.class, bundle);
                break;
            case R.id.tv_client_list: // 客户列表
                startActivity(CustomerListActivity.class, bundle);
                break;
            case R.id.tv_reward:
                // Before a response has brought a reward, mIntro is null.
                mRewardPop.mTv_reward_content.setText(mIntro);
                mRewardPop.showPopWindow(view);
                break;
        }
    }

    /**
     * Posts "2" while times is even (last-week mode) and "1" while it is odd (yesterday mode); a
     * refresh posts the same value, so the chosen mode is kept.
     */
    private void updateRecordList() {

        if (times % 2 == 0) {
            EventBus.getDefault().post(new EventAction(null, "2", null));
        } else {
            EventBus.getDefault().post(new EventAction(null, "1", null));
        }
    }

    private BaseListener mTraineeGetHomepageListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            //奖励信息 第1步解析
            GetNumIndexResp getNumIndexResp = (GetNumIndexResp) responseObj;
            // Only a response with code 0 and data changes the screen; in every other case the old
            // content stays, but the refresh indicator is still stopped below.
            if (getNumIndexResp != null && getNumIndexResp.getData() != null
                    && getNumIndexResp.getCode() == 0) {//请求正常

                //奖励信息 第2步展示
                mGetNumIndexResp = getNumIndexResp;
                setRewardInfo(getNumIndexResp);

                // Cleared first so that repeated refreshes do not add the images again.
                imgs.clear();
                if (getNumIndexResp.getData().getBanners() != null) {     //图片资源
                    mBanners = getNumIndexResp.getData().getBanners();
                    for (int i = 0; i < mBanners.size(); i++) {

                        imgs.add(mBanners.get(i).getBannerImage());
                    }
                    // The image loader must be set before update and start load the URLs.
                    mBanner.setImageLoader(new MyGlideImageLoader());
                    mBanner.update(imgs);
                    mBanner.start();  //开始轮播
                    mBanner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("web_view_type", Constant.WebViewType.TRAINEE_BANNER_DETAIL);
                            bundle.putString("title_left_text", getString(R.string.home_page));
                            bundle.putString("webview_title", mBanners.get(position).getBannerTitle());
                            bundle.putString("web_view_url", mBanners.get(position).getBannerUrl());
                            // The whole banner entry is passed as well, beside its title and URL.
                            bundle.putSerializable("web_view_advertorial_detail", mBanners.get(position));


                            startActivity(WebViewActivity.class, bundle);

                        }
                    });
                }

                //4. 抢坑信息
                GetNumIndexResp.DataBean.WeekMissionBean weekMission = getNumIndexResp.getData().getWeekMission();
                // A response without a weekly mission hides the section and its divider; with one,
                // both are shown again.
                if (weekMission == null) {
                    mLinear_week_fight.setVisibility(View.GONE);
                    mView_divider.setVisibility(View.GONE);
                } else {
                    mLinear_week_fight.setVisibility(View.VISIBLE);
                    mView_divider.setVisibility(View.VISIBLE);
                    if (weekMission.getTeam() != null) {
                        String team = weekMission.getTeam();
                        mTv_group_name.setText(team);
                    }

                    // When missions are missing, the adapter set by an earlier response stays in
                    // place.
                    if (weekMission.getMissions() != null) {
                        mMissions = weekMission.getMissions();
                        initWeekInfo();
                    }
                }
            }

            // Runs whether or not the data was accepted, so a pull-started refresh always ends its
            // indicator.
            if (mIsPullToRefresh) {
                mXRefreshView.stopRefresh();
                mIsPullToRefresh = false;
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            if (mIsPullToRefresh) {
                mXRefreshView.stopRefresh();
                mIsPullToRefresh = false;
            }

        }
    };
    /**
     * Set by onRefresh and cleared when the homepage request answers, so only a request started by
     * a pull stops the refresh indicator.
     */
    private boolean mIsPullToRefresh = false;
    private XRefreshView.XRefreshViewListener mXRefreshViewListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh(boolean isPullDown) {
            super.onRefresh(isPullDown);
            mIsPullToRefresh = true;
            // Reloads the homepage and posts the current record mode again, so the record pages
            // reload too.
            RequestCenter.traineeGetHomepage(mEmployeeId, mCityCode, mProjectId, mTraineeGetHomepageListener);
            updateRecordList();

        }

    };


    public BaseListener mUnreadMsgCountNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            UnreadMsgCountResp unreadMsgCountResp = (UnreadMsgCountResp) responseObj;
            // A null response or null data leaves the red dot as it was.
            if (unreadMsgCountResp == null || unreadMsgCountResp.getData() == null) {
                return;
            }
            if (unreadMsgCountResp.getCode() == 0) {//请求正常
                int msgCount = unreadMsgCountResp.getData().getMsgCount();
                // Any count above zero shows the dot; zero hides it.
                if (msgCount > 0) {
                    mImg_red_dot.setVisibility(View.VISIBLE);
                } else {
                    mImg_red_dot.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
        }
    };


    @Override
    public void onItemClick(View view, int position) {
        // Any mission tap shows the enter-group dialog and opens the group fight map 2000 ms
        // later; the position is not used.
        final EnterDialog alertDialog = new EnterDialog(getActivity(), R.style.mydialog11);
        alertDialog.show();

        TextView tv_content = (TextView) alertDialog.findViewById(R.id.tv_content);
        tv_content.setText(getString(R.string.enter_group));

        // The Handler is made without a looper, so this runs on the thread that handled the tap.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The screen may have closed during the delay; a detached fragment can neither
                // read strings nor start screens.
                if (!isAdded()) {
                    return;
                }
                alertDialog.dismiss();

                Bundle bundle = new Bundle();
                bundle.putString("title_left_text", getString(R.string.home_page));

                startActivity(GroupFightMapActivity.class, bundle);
            }
        }, 2000);
    }

    //奖励信息 第3步
    private void setRewardInfo(GetNumIndexResp getNumIndexResp) {

        // getData is non-null here: the success listener checks it, and onResume passes the stored
        // response, which passed that same check.
        GetNumIndexResp.DataBean.RewardBean reward = getNumIndexResp.getData().getReward();

        //奖励信息
        //奖金背景 奖励详情 倒计时TV
        //1. 判断奖励信息的情况
        if (reward == null || "".equals(reward)) {
            mReal_count_down_timer.setVisibility(View.GONE);
        } else {
            //根据时间戳 做一个倒计时
            mEndTime = reward.getEndTime();  //抽奖结束时间
            final long currentTime = System.currentTimeMillis();
            //时间戳差值  初始化倒计时的时间
            final long time = mEndTime - currentTime;
            // An expired reward hides the block and stops any running timer.
            if (time <= 0) {
                //倒计时完毕后 关闭计时器 且 隐藏奖励布局
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mReal_count_down_timer.setVisibility(View.GONE);
            } else {

                mReal_count_down_timer.setVisibility(View.VISIBLE);
                // A refresh replaces the running countdown, so the old one is stopped first.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // Because it starts from the time left, a restart from onResume goes on from the
                // current time instead of starting over.
                mCountDownTimer = new CountDownTimer(time, mCountDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //显示倒计时TV
                        TimeFormatUtils.dealTime(ChannelPlatformApplication.mApplicationContext, millisUntilFinished, tvDay, tvHour, tvMinute, tvSecond);
                    }

                    @Override
                    public void onFinish() {
                        // At the end only the seconds field is changed, to the day_time string;
                        // the other fields keep their last values.
                        tvSecond.setText(mContext.getResources().getString(R.string.day_time));
                    }

                }.start();
            }
            // Title, amount and intro are set in both branches, so they change even when the
            // reward has already expired.
            String title = reward.getTitle();
            tvCountdown.setText(title);
            String money = reward.getMoney();
            mIntro = reward.getIntro();
            // The amount is shown with a leading plus sign, for example "+50" when getMoney
            // returns "50".
            mTv_reward.setText("+" + money);
        }

    }

    /**
     * 倒计时
     */
    private long millisInFuture;
    /**
     * Tick length in milliseconds for the reward countdown, so the shown time changes once a
     * second.
     */
    private long mCountDownInterval = 1000;

    // 静态 CommonTabLayout 测试
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    @Override
    public void onTabSelect(int position) {
        // Shows the position as a toast; the tab bar itself is given the anonymous listener in
        // dealViewPageTab.
        Toast.makeText(getActivity(), "onTabSelect&position--->" + position, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTabReselect(int position) {
        Toast.makeText(getActivity(), "onTabReselect&position--->" + position, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the top bar's alpha from the scroll: 0 up to 50 dp, 255 beyond the banner height minus
     * 50 dp, and linear in between. With 50 dp = 150 px, a 750 px banner gives height 600, and
     * scrollY 375 gives (375-150)*255/450 = 127.
     */
    NestedScrollView.OnScrollChangeListener onScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            int h = Utils.dp2px(mContext, 50);
            //最大高度
            int height = mBanner.getHeight() - h;
            int alphaValue = -1;
            if (mNestedScrollView.getScrollY() <= h) {
                alphaValue = 0;
            } else if (mNestedScrollView.getScrollY() > height) {
                alphaValue = 255;
            } else {
                alphaValue = (mNestedScrollView.getScrollY() - h) * 255 / (height - h);
            }

            // White with the computed alpha, so the bar is clear over the top of the banner and
            // fully white once the banner has scrolled past.
            mAppBarLayout.setBackgroundColor(Color.argb(alphaValue, 255, 255, 255));

        }
    };
    /**
     * Tap counter for the record toggle; it starts odd, so before any tap a refresh posts "1".
     */
    private int times = 1;
}
