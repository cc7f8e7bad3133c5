/*
 * Base for fragments that inflate a layout id supplied by the subclass and then run a fixed setup
 * sequence. Once the view exists, onViewCreated calls initView, then doBusiness with the saved
 * state, then initListener. Listeners are therefore attached only after the views are bound and
 * the initial logic has run. It also offers helpers to start an activity with optional extras,
 * format a timestamp, and show messages through InfoToast.
 */
package com.calsalia.channelp.common.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calsalia.channelp.common.view.dialog.InfoToast;

import java.sql.Date;
import java.text.SimpleDateFormat;

public abstract class BaseFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        doBusiness(savedInstanceState);
        initListener();
    }

    /**
     * 获取布局资源
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     *
     * @param view
     */
    protected abstract void initView(View view);

    /**
     * 执行逻辑
     *
     * @param savedInstanceState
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
     * @param bundle
     */
    protected void startActivity(Class<?> className, Bundle bundle) {
        Intent intent = new Intent(getContext(), className);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    /**
     * Formats epoch milliseconds as the day of the month and 24-hour time, with no month or year,
     * in the default time zone.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("dd HH:mm:ss");
        return sf.format(d);
    }

    /**
     * Skipped while the fragment is not attached, since getActivity and getString need a host.
     */
    public void toastToMessage(int resId) {
        if (isAdded()) {
            InfoToast.makeText(getActivity(), getString(resId), android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    public void toastToMessage(String message) {
        // The toast needs the activity, so nothing is shown once the fragment is detached.
        if (isAdded()) {
            InfoToast.makeText(getActivity(), message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
