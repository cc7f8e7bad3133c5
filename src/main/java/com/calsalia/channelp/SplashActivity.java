/*
 * Launch screen that sends a version check and then routes the user. A missing, failed or
 * non-zero-code response, or a no-force-update flag, schedules gotoNextPage after two seconds; any
 * other flag shows an update dialog. gotoNextPage closes the app screen on a force-update flag,
 * otherwise opens the loading page for a logged-in user, the guide when the first-login status is
 * -1, or the login video. The delayed runnable is removed on back and on destroy so no navigation
 * happens after leaving.
 */
package com.calsalia.channelp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.VersionCheckEntity;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.ReservedSharedPref;
import com.calsalia.channelp.common.view.dialog.UpdateAppVersionDialog;
import com.calsalia.channelp.common.view.listener.CallBackCustomOnClickListener;
import com.calsalia.channelp.student.activity.FirstLoadingPageActivity;
import com.calsalia.channelp.student.activity.LoginVideoActivity;
import com.calsalia.commonlib.adutil.ConstantDeclare;

public class SplashActivity extends BaseActivity {
    /**
     * Kept so the dialog's upgrade button can read the download URL.
     */
    private VersionCheckEntity.VersionInfo versionInfo;
    /**
     * Upgrade flag from the server, read by gotoNextPage; it stays 0 when the response carries no
     * version info.
     */
    private int mAppUpgrede = 0;
    private UpdateAppVersionDialog dialog;
    private BaseListener listenerVersionCheck = new BaseListener() {

        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            if (isFinishing()) {//页面已退出，不再跳转或弹框
                return;
            }
            // A null entity or a non-zero code falls to the else branch and routes after two
            // seconds.
            VersionCheckEntity entity = (VersionCheckEntity) responseObj;
            if (entity != null && entity.getCode() == 0) {
                versionInfo = entity.getData();
                if (versionInfo != null) {
                    mAppUpgrede = versionInfo.getUpgrade();
                }
                // If the flag equals CONSTANT_NO_FORCE_UPDATE the screen waits two seconds; any
                // other value, including CONSTANT_FORCE_UPDATE, shows the dialog.
                if (versionInfo == null
                        || mAppUpgrede == ConstantDeclare.CONSTANT_NO_FORCE_UPDATE) {
                    mHandler.postDelayed(mGoToLoginRunnable, 2000);
                } else {
                    dialog = new UpdateAppVersionDialog(SplashActivity.this, mHandler,
                            versionInfo.getMessage(), mAppUpgrede, R.style.custom_dialog_version,
                            new CallBackCustomOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.img_close:
                                            dialog.dismiss();
                                            // After closing, routing waits one second; with the
                                            // force flag set, gotoNextPage only finishes this
                                            // activity.
                                            mHandler.postDelayed(mGoToLoginRunnable, 1000);
                                            break;
                                        case R.id.btn_upgrade://升级
                                            // Opens the download link without dismissing the
                                            // dialog or routing onward.
                                            downloadNewApp(versionInfo.getDownloadUrl());
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                    dialog.show();
                }
            } else {
                mHandler.postDelayed(mGoToLoginRunnable, 2000);
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            if (isFinishing()) {
                return;
            }
            // A failed request routes the same way as a plain response, after two seconds.
            mHandler.postDelayed(mGoToLoginRunnable, 2000);
        }
    };

    /**
     * Created during field initialisation, so it is bound to the main thread's looper; it routes
     * onward when it receives MSG_DIALOG_CANCELED.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UpdateAppVersionDialog.MSG_DIALOG_CANCELED:
                    gotoNextPage();
                    break;
            }
        }
    };


    /**
     * Shared by all delayed posts so that removeCallbacks with this one instance cancels any
     * pending route.
     */
    public Runnable mGoToLoginRunnable = new Runnable() {
        @Override
        public void run() {
            gotoNextPage();
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.activity_splash_layout;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        // The result arrives asynchronously in listenerVersionCheck, which decides when routing
        // happens.
        RequestCenter.versionCheck(getPackageName(), getAppVersion(), listenerVersionCheck);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Falls back to a string resource when the package info cannot be found.
     */
    private String getAppVersion() {
        PackageManager manager;
        PackageInfo info = null;
        String szVersionName = null;
        try {
            manager = getPackageManager();
            info = manager.getPackageInfo(getPackageName(), 0);
            szVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            //获取不到版本号，使用默认文案
            szVersionName = getResources().getString(R.string.can_not_find_version_name);
        }
        return szVersionName;
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW, usually a browser.
     */
    private void downloadNewApp(String downloadUrl) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(downloadUrl);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 跳转到下一页
     */
    private void gotoNextPage() {
        if (mAppUpgrede == ConstantDeclare.CONSTANT_FORCE_UPDATE) {//升级标识为2时直接关闭页面
            finish();
        } else {
            boolean isLogin = MainSharedPref.getIsLogin();
            if (isLogin) {
                startActivity(FirstLoadingPageActivity.class, null);
            } else {
                // -1 means the guide has not been shown; GuideActivity stores 1 on entry.
                if (ReservedSharedPref.getFirstLoginStatus()==-1){
                    startActivity(GuideActivity.class, null);
                }else {
                    startActivity(LoginVideoActivity.class, null);
                }
            }
            // Finishing here keeps back from returning to the splash screen.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Without removal, a route posted earlier would still start the next screen after the user
        // has left.
        mHandler.removeCallbacks(mGoToLoginRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            // Dismissing here keeps the dialog from outliving its activity's window.
            dialog.dismiss();
        }
        mHandler.removeCallbacks(mGoToLoginRunnable);
    }
}
