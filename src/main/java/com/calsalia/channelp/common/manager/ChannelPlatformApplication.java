/*
 * Sets up process-wide state at app start. Unless running in LeakCanary's heap-analysis process,
 * onCreate stores the application context and this instance in static fields and creates one
 * shared Gson. It then initializes the two preference wrappers, the Baidu map SDK, the image
 * picker, and the JShare and JPush SDKs. The context must be stored first because the preference
 * and SDK steps read mApplicationContext. In the analyzer process onCreate returns early, so the
 * static fields stay null there.
 */
package com.calsalia.channelp.common.manager;

import android.app.Application;
import android.content.Context;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.calsalia.channelp.common.util.InitViewUtil;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.ReservedSharedPref;
import com.squareup.leakcanary.LeakCanary;

public class ChannelPlatformApplication extends Application {
    /**
     * Read directly by other classes, for example BaseListener when it starts LoginActivity; null
     * until onCreate runs.
     */
    public static Context mApplicationContext;
    public static Gson mGson;
    private static ChannelPlatformApplication instance;

    public static ChannelPlatformApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!initLeakCanary()) {
            return;
        }
        // Must come before the init calls below, which pass this static field rather than this.
        mApplicationContext = this.getApplicationContext();
        instance = this;

        initGson();
        initSmartSharedPreference();
        initBaiduMap();
        initImagePicker();
        initJShare();
        initJPush();

    }

    /**
     * Returns false in LeakCanary's own heap-analysis process, where onCreate then sets up nothing
     * else.
     */
    private boolean initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return false;
        }
        LeakCanary.install(this);
        return true;
    }

    /**
     * 初始化选择框的参数
     */
    public void initImagePicker() {
        InitViewUtil.initPicker();
    }

    private void initGson() {
        mGson = new Gson();
    }

    private void initSmartSharedPreference() {
        MainSharedPref.setRegister(mApplicationContext);
        ReservedSharedPref.setRegister(mApplicationContext);
    }

    private void initBaiduMap() {
        SDKInitializer.initialize(mApplicationContext);
    }

    private void initJShare() {

        JShareInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JShareInterface.init(mApplicationContext);            		// 初始化

    }
    public void initJPush() {
        // 调试模式
        JPushInterface.setDebugMode(true);
        // 初始化极光推送SDK
        JPushInterface.init(this);
    }
}
