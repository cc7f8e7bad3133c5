/*
 * Default network callback. onSuccess treats the result as a BaseResp. For the leave or re-login
 * codes it closes every tracked activity, shows the server message and opens LoginActivity; any
 * other non-zero code only shows the message, and code 0 shows nothing. onFailure shows the error
 * text from an OkHttpException, or the generic network error string when that cannot be read.
 */
package com.calsalia.channelp.common.network.http.callback;

import android.content.Intent;

import com.calsalia.channelp.R;
import com.calsalia.commonlib.adutil.ActivityManager;
import com.calsalia.channelp.common.manager.ChannelPlatformApplication;
import com.calsalia.channelp.common.network.http.callback.constant.Constant;
import com.calsalia.channelp.common.network.http.response.BaseResp;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.student.activity.LoginActivity;
import com.calsalia.commonlib.okhttp.exception.OkHttpException;
import com.calsalia.commonlib.okhttp.listener.DisposeDataListener;

public class BaseListener implements DisposeDataListener {

    @Override
    public void onSuccess(Object responseObj) {
        // A non-null result that is not a BaseResp throws ClassCastException here, outside any
        // catch.
        BaseResp resp = (BaseResp) responseObj;
        if (resp != null) {
            if (resp.getCode() == Constant.EMPLOYEE_LEAVE_CODE || resp.getCode() == Constant.EMPLOYEE_RELOGIN_CODE) {
                ActivityManager.getInstance().finishAllActivity();
                UiUtil.showToast(resp.getMessage());
                Intent loginIntent = new Intent(ChannelPlatformApplication.mApplicationContext, LoginActivity.class);
                // Required because the start comes from the application context, which has no task
                // of its own.
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                ChannelPlatformApplication.mApplicationContext.startActivity(loginIntent);
            } else if (resp.getCode() != 0) {
                UiUtil.showToast(resp.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Object reasonObj) {
        try {
            OkHttpException okHttpException = (OkHttpException) reasonObj;
            UiUtil.showToast((String) okHttpException.getEmsg());
        } catch (Exception e) {
            UiUtil.showToast(R.string.network_err);
        }
    }
}
