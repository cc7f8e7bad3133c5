/* Stand-in for the map SDK's InfoWindow: an image shown above a point (nothing is drawn). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    private final LatLng mPosition;

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
                      OnInfoWindowClickListener listener) {
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }

}
