/* Stand-in for the map SDK's BaiduMap: nothing is drawn; the overlays the app adds are recorded for
 * tests to read, the other calls are accepted and dropped. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final UiSettings mUiSettings = new UiSettings();
    private final List<OverlayOptions> mOverlays = new ArrayList<>();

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
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
    }

    public void showInfoWindow(InfoWindow infoWindow) {
    }
}
