package com.calsalia.channelp.common.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calsalia.commonlib.adutil.ActivityManager;

/**
 * Subclasses supply the layout and four hooks. After the content view is set they run in the
 * order initVariable, initView, doBusiness, initListener. Every screen is kept in ActivityManager
 * while it lives, so finishing all screens and exiting reach it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        setContentView(bindLayout());
        initVariable();
        initView();
        doBusiness(savedInstanceState);
        initListener();
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 获取布局资源
     */
    protected abstract int bindLayout();

    /**
     * 初始化变量
     */
    protected abstract void initVariable();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 执行逻辑
     */
    protected abstract void doBusiness(Bundle savedInstanceState);

    /**
     * 初始化监听器
     */
    protected abstract void initListener();

    /**
     * 打开Activity
     *
     * @param className
     * @param bundle    may be null: then the activity is started with no extras
     */
    public void startActivity(Class<?> className, Bundle bundle) {
        Intent intent = new Intent(this, className);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
