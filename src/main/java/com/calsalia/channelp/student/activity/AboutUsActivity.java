/*
 * Shows an about screen with a header whose back area finishes the activity, the installed app's
 * version name read from the package manager, and a functions entry that opens a web view on a
 * bundled HTML page. The caller can set the header's back label through the title_left_text extra.
 */
package com.calsalia.channelp.student.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.activity.base.WebViewActivity;
import com.calsalia.channelp.common.constant.Constant;
import com.calsalia.channelp.common.view.widget.CommonHeadView;

/**
 * 关于
 */

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private CommonHeadView mAbout_head;

    public TextView mTvFunctions;
    private TextView mTvAppVersion;

    @Override
    protected int bindLayout() {
        return R.layout.activity_about_us_layout;
    }

    @Override
    protected void initVariable() {
        mAbout_head = (CommonHeadView) findViewById(R.id.about_head);
        mAbout_head.setLeftBackImageVisible(true);
        mAbout_head.setTitle(R.string.about);
        mAbout_head.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mAbout_head.setBottomLineVisible(true);

        // The caller passes the header's back label under title_left_text. Without extras,
        // setLeftMsg is not called at all.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String titleLeft = bundle.getString("title_left_text");
            mAbout_head.setLeftMsg(titleLeft);
        }
    }

    @Override
    protected void initView() {
        mTvAppVersion = (TextView) findViewById(R.id.tv_version);
        // The label is the version string resource followed directly by the version name, with no
        // separator added here. If the lookup fails, the fallback text from getAppVersion is
        // appended instead.
        mTvAppVersion.setText(getResources().getString(R.string.version) + getAppVersion());
        mTvFunctions = (TextView) findViewById(R.id.tv_functions);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        mTvFunctions.setOnClickListener(this);
    }

    /**
     * 获取应用version name
     *
     * @return 失败返回 can_not_find_version_name 字符串
     */
    private String getAppVersion() {
        String versionName;
        // Looks up this app's own package with flags 0, since only versionName is read.
        // NameNotFoundException is caught and replaced by the can_not_find_version_name string
        // rather than propagated.
        try {
            // PackageManager对象
            PackageManager packageManager = getPackageManager();
            // 获取本应用包名的PackageInfo
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // 获取版本号
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = getResources().getString(R.string.can_not_find_version_name);
        }
        return versionName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_functions:
                // Sends the about title under the same title_left_text key this screen reads for
                // its own back label. Also sends the functions web view type, the page title and a
                // page packaged in the app's assets.
                Bundle bundle = new Bundle();
                bundle.putInt("web_view_type", Constant.WebViewType.FUNCTIONS);
                bundle.putString("title_left_text", getString(R.string.about));//返回键显示的值
                bundle.putString("webview_title", getString(R.string.function_introduce));
                bundle.putString("web_view_url", "file:///android_asset/features.html");

                startActivity(WebViewActivity.class, bundle);
                break;
            default:
                break;
        }
    }

}
