/* Stand-in for the map SDK's BaiduMap: records the overlays, my-location layer, info window and
 * map status the app sets, for tests to read. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final UiSettings mUiSettings = new UiSettings();
    private final List<OverlayOptions> mOverlays = new ArrayList<>();
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mMyLocationConfiguration;
    private MyLocationData mMyLocationData;
    private MapStatus mMapStatus;
    private InfoWindow mInfoWindow;

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void addOverlay(OverlayOptions options) {
        mOverlays.add(options);
    }

    public List<OverlayOptions> getOverlays() {
        return mOverlays;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return mMyLocationConfiguration;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mMyLocationData;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mMapStatus = update.mapStatus;
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
    }

    public InfoWindow getInfoWindow() {
        return mInfoWindow;
    }
}
