/*
 * Settings screen whose one action is logging out: the header's back area closes it, and the
 * logout entry clears locally stored history, opens the login screen and exits through
 * ActivityManager.
 */
package com.calsalia.channelp.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.commonlib.adutil.ActivityManager;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.view.widget.CommonHeadView;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private CommonHeadView mSetting_head;
    private TextView mTv_exist;

    @Override
    protected int bindLayout() {
        return R.layout.activity_setting_layout;
    }

    @Override
    protected void initVariable() {
        mSetting_head = (CommonHeadView)findViewById(R.id.setting_head);
        mSetting_head.setLeftBackImageVisible(true);
        mSetting_head.setTitle(R.string.setting);
        mSetting_head.setBottomLineVisible(true);
        // An optional "title_left_text" extra labels the back area; without extras it stays unset.
        Bundle bundle = getIntent().getExtras();
        if(null != bundle){
            String title = bundle.getString("title_left_text");
            mSetting_head.setLeftMsg(title);
        }
    }

    @Override
    protected void initView() {
        mTv_exist = (TextView)findViewById(R.id.tv_exist);
    }

    /**
     * Nothing is loaded here; the screen needs only the views bound in initView.
     */
    @Override
    protected void doBusiness(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        mSetting_head.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
         mTv_exist.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exist://退出登录
                // Clearing comes before any navigation, so the login screen opens only after the
                // local history is gone.
                MainSharedPref.clearLocalHistory();
                // The login screen is started first, and only then is ActivityManager.appExit called
                // with this activity.
                startActivity(LoginVideoActivity.class, null);
                ActivityManager.getInstance().appExit(this);
                break;
        }
    }
}
