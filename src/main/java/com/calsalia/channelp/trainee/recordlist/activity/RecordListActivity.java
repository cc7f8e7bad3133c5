/*
 * Shows a tabbed pager of RecordFragment pages chosen by the user's role, with a header whose
 * right icon switches the query type. initVariable sets up the header and its click handlers,
 * initView reads the role ids from MainSharedPref and finds the tab strip and pager, and
 * doBusiness builds the tabs, titles and fragments from those role ids. doBusiness depends on
 * initView having run first, because both of its helpers call equals on mBigRoleId and mSubRoleId.
 * The type switch reaches the fragments only through a RecordEvent posted on the default EventBus,
 * not through direct calls.
 */
package com.calsalia.channelp.trainee.recordlist.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.TabIndicatorUtils;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.trainee.client.adapter.ClientListAdapter;
import com.calsalia.channelp.trainee.event.RecordEvent;
import com.calsalia.channelp.trainee.recordlist.fragment.RecordFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 今日战报
 */

public class RecordListActivity extends BaseActivity{
    /**
     * At most four pages are ever built, so a limit of 5 keeps every page alive once created
     * instead of rebuilding it on each swipe.
     */
    private final static int PAGE_LIMIT = 5;
    private TabLayout mTabs_record_view;
    private ViewPager mVp_record_view;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ClientListAdapter mClientListAdapter;
    private CommonHeadView mCommon_record_list_head;
    /**
     * Click counter for the right icon; only its parity is used, to pick the icon and the event
     * value.
     */
    private int times = 0;
    public String mBigRoleId;
    public String mSubRoleId;

    @Override
    protected int bindLayout() {
        return R.layout.activity_record_list_layout;
    }

    @Override
    protected void initVariable() {
        //标题栏
        mCommon_record_list_head = (CommonHeadView) findViewById(R.id.common_record_list_head);
        mCommon_record_list_head.setLeftBackImageVisible(true);
        mCommon_record_list_head.setTitle(getResources().getString(R.string.today_record));
        mCommon_record_list_head.setRightImageVisible(true);
        mCommon_record_list_head.setRightImageSrc(R.mipmap.icon_group);
        mCommon_record_list_head.setLeftMsgVisiable(true);
        mCommon_record_list_head.setLeftMsg(getString(R.string.index_page));
        mCommon_record_list_head.setBottomLineVisible(true);
        //左上返回
        mCommon_record_list_head.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击切换查询类型
        mCommon_record_list_head.setRightImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: the header starts with the group icon; the first click (times 0) shows
                // the person icon and posts "1", the second (times 1) restores the group icon and
                // posts "0", and so on.
                if (times % 2 == 0){
                    mCommon_record_list_head.setRightImageSrc(R.mipmap.icon_person);
                    //发出事件更改RecordFragement页面处理类别
                    EventBus.getDefault().post(new RecordEvent("1",null,null));
                } else {
                    mCommon_record_list_head.setRightImageSrc(R.mipmap.icon_group);
                    EventBus.getDefault().post(new RecordEvent("0",null,null));
                }
                times++;
            }
        });
        // A caller may pass "title_left_text" to relabel the back button; without that key the
        // label stays the index-page string set above.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String titleLeft = bundle.getString("title_left_text", getString(R.string.index_page));
            mCommon_record_list_head.setLeftMsg(titleLeft);
        }
    }

    @Override
    protected void initView() {
        // Both ids must be non-null before doBusiness, since initTabInfo and initFragement call
        // equals on them.
        mBigRoleId = MainSharedPref.getBigRoleId();
        mSubRoleId = MainSharedPref.getSubRoleId();

        mTabs_record_view = (TabLayout) findViewById(R.id.tabs_record_view);
        mVp_record_view = (ViewPager) findViewById(R.id.vp_record_view);
        mVp_record_view.setOffscreenPageLimit(PAGE_LIMIT);

    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        // initTabInfo must come first: it fills titles, which initFragement hands to the adapter.
        initTabInfo();
        initFragement();

    }

    private void initFragement() {
        // Only big role "5" gets pages; for any other role both lists stay empty and the pager
        // shows nothing.
        if (mBigRoleId.equals("5")){
            if (mSubRoleId.equals("1") || mSubRoleId.equals("2") || mSubRoleId.equals("4")){
                // Sub roles 1, 2 and 4 get fragments for categories "1" to "4"; any other sub role
                // gets "2" to "4". Both counts and orders match the tabs and titles built in
                // initTabInfo, so each page lines up with its title.
                for (int i = 1; i <= 4; i++) {
                    RecordFragment recordFragement = RecordFragment.getInstance(""+i);
                    mFragmentList.add(recordFragement);
                }
            } else {
                for (int i = 2; i <= 4; i++) {
                    RecordFragment recordFragement = RecordFragment.getInstance(""+i);
                    mFragmentList.add(recordFragement);
                }
            }
        }

        mClientListAdapter = new ClientListAdapter(getSupportFragmentManager(), titles, mFragmentList );
        mVp_record_view.setAdapter(mClientListAdapter);

        // From here on the tab strip follows the pager, so titles and mFragmentList must keep the
        // same length and order.
        mTabs_record_view.setupWithViewPager(mVp_record_view);
    }


    /**
     * Adds tabs and collects matching title strings in one order for the same role branches as
     * initFragement; a change here needs the same change there.
     */
    private void initTabInfo() {
        if (mBigRoleId.equals("5")){
            if (mSubRoleId.equals("1") || mSubRoleId.equals("2") || mSubRoleId.equals("4")){
                mTabs_record_view.addTab(mTabs_record_view.newTab().setText(R.string.first_floor));
                mTabs_record_view.addTab(mTabs_record_view.newTab().setText(R.string.second_floor));
                mTabs_record_view.addTab(mTabs_record_view.newTab().setText(R.string.subscribe));
                mTabs_record_view.addTab(mTabs_record_view.newTab().setText(R.string.optimum_conversion_rate));
                TabIndicatorUtils.reflex(mTabs_record_view);
                titles.add(getResources().getString(R.string.first_floor));
                titles.add(getResources().getString(R.string.second_floor));
                titles.add(getResources().getString(R.string.subscribe));
                titles.add(getResources().getString(R.string.optimum_conversion_rate));
            } else {
                mTabs_record_view.addTab(mTabs_record_view.newTab().setText(R.string.second_floor));
                mTabs_record_view.addTab(mTabs_record_view.newTab().setText(R.string.subscribe));
                mTabs_record_view.addTab(mTabs_record_view.newTab().setText(R.string.optimum_conversion_rate));
                TabIndicatorUtils.reflex(mTabs_record_view);
                titles.add(getResources().getString(R.string.second_floor));
                titles.add(getResources().getString(R.string.subscribe));
                titles.add(getResources().getString(R.string.optimum_conversion_rate));
            }
        }
    }


    @Override
    protected void initListener() {
    }

}
