/*
 * Tracks open activities in two static stacks, a main one and a second one, newest on top, so any
 * screen can look up or close them. Add and remove calls keep a stack in step with activity
 * lifetimes, while the finish methods drop the entry and call finish(). All state is static, so
 * the instance from getInstance carries none of its own.
 */
package com.calsalia.commonlib.adutil;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.Stack;

/**
 * 管理已打开的Activity，单例
 */
public class ActivityManager {

    private static ActivityManager acitivityManager;
    /**
     * Bottom is the oldest tracked activity and top the newest; getCurrentActivity reads the top.
     */
    private static Stack<Activity> activityStack = new Stack<>();
    private static Stack<Activity> activityStackSecond = new Stack<>();

    private ActivityManager() {
    }

    /**
     * Single instance
     */
    public static ActivityManager getInstance() {
        if (null == acitivityManager) {
            synchronized (ActivityManager.class) {
                if (null == acitivityManager) {
                    acitivityManager = new ActivityManager();
                }
            }
        }
        return acitivityManager;
    }

    /**
     * Add Activity onCreate
     */
    public void addActivity(Activity activity) {
        if (null != activity) {
            activityStack.push(activity);
        }
    }

    /**
     * Remove Activity onDestroy
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Go back
     */
    public void finishActivity(Activity activity) {
        if (null != activity) {
            // finish() is still called when the activity was never tracked.
            if (activityStack.indexOf(activity) != -1) {
                activityStack.remove(activity);
            }
            activity.finish();
        }
    }

    /**
     * Close the specified activity
     */
    public void finishActivity(Class<?> cls) {
        if (null != cls) {
            for (Activity activity : activityStack) {
                if (cls.equals(activity.getClass())) {
                    finishActivity(activity);
                    // Stopping after the first match, the oldest of that class, also avoids
                    // iterating on after finishActivity has removed an element from the stack
                    // being looped over, which would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    /**
     * 二级应用处理
     * Add Activity
     */
    public void addActivitySecond(Activity activity) {
        if (null != activity) {
            activityStackSecond.push(activity);
        }
    }

    /**
     * 二级应用
     * Go back
     */
    public void finishActivitySecond(Activity activity) {
        if (null != activity) {
            if (activityStackSecond.indexOf(activity) != -1) {
                activityStackSecond.remove(activity);
            }
            activity.finish();
        }
    }

    public void finishAllActivitySecocnd() {
        if (activityStackSecond.size() != 0) {
            for (int i = 0; i < activityStackSecond.size(); i++) {
                if (null != activityStackSecond.get(i)) {
                    activityStackSecond.get(i).finish();
                }
            }
            activityStackSecond.clear();
        }

    }

    /**
     * Get the recently opened activity
     */
    public Activity getCurrentActivity() {
        // The main stack must hold at least one activity; lastElement throws
        // NoSuchElementException on an empty stack.
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * End recently opened activity
     */
    public void finishCurrentActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * Close all Activity
     */
    public void finishAllActivity() {
        for (int i = 0; i < activityStack.size(); i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        // Activities are finished first and the stack is cleared afterwards, so the index loop
        // never sees the list shrink; any later removeActivity call for these entries finds
        // nothing to remove.
        activityStack.clear();
    }

    /**
     * Exit the program
     */
    public void appExit(Context context) {
        // Analytics is told before the activities close and the process exits; any exception
        // silently skips the remaining steps.
        try {
            MobclickAgent.onKillProcess(context);
            finishAllActivity();
            android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception ignored) {

        }
    }

}
