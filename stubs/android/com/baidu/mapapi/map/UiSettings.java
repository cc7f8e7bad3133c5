/* Stand-in for the map SDK's UiSettings: keeps the gesture and compass switches. */
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean mCompassEnabled;
    private boolean mOverlookingGesturesEnabled = true;
    private boolean mRotateGesturesEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        mOverlookingGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }
}
