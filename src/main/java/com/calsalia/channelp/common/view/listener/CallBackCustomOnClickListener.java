/*
 * Callback with a single click method that receives the clicked view.
 */
package com.calsalia.channelp.common.view.listener;

import android.view.View;

/**
 * 监听器
 */
public interface CallBackCustomOnClickListener {
    void onClick(View view);
}
