/*
 * Logs every broadcast it receives and, only for JPush's notification-opened action, launches
 * VisitorMainActivity; other actions are ignored.
 */
package com.calsalia.channelp.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.calsalia.channelp.student.activity.VisitorMainActivity;

public class JPushReceiver extends BroadcastReceiver {

    private Intent mIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("flag=====","接收到的值是; " + intent.getAction());
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
            mIntent = new Intent();
            // NEW_TASK is required when starting from a receiver context; CLEAR_TOP removes any
            // activities above an existing VisitorMainActivity.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setClass(context, VisitorMainActivity.class);
            context.startActivity(mIntent);
        }
    }

}
