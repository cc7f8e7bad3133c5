/*
 * A text-only tab for the tab layout: the title is returned as given, and both icon getters return
 * 0, which is not a valid resource id.
 */
package com.calsalia.channelp.trainee.client;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 只有文字的页签，不带图标
 */
public class TabEntity implements CustomTabEntity {

    private String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
