/* Stand-in for the FlycoTabLayout library: the data of one tab of CommonTabLayout. */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
