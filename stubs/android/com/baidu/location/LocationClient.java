/* Stand-in for the location SDK's LocationClient: reports the device's position as Android's
 * LocationManager knows it (last known GPS fix if GPS is allowed, else the network fix), with the
 * city and street from android.location.Geocoder when the option asks for an address. Results
 * reach the registered listeners on the main thread after start(), and again every scan span
 * (when it is 1000 ms or more) until stop(). With no known position the result has locType
 * TypeCriteriaException, no coordinates and no address. Coordinates are passed on as the device
 * gives them (no conversion to another coordinate system). All clients of one application share
 * one Geocoder, reachable through getGeocoder(Context). */
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    private static Geocoder sGeocoder;
    private static Context sGeocoderContext;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    /** The Geocoder this application's clients ask for the address of a position. */
    public static Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sGeocoder == null || sGeocoderContext != app) {
            sGeocoder = new Geocoder(app, Locale.CHINA);
            sGeocoderContext = app;
        }
        return sGeocoder;
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        int type = BDLocation.TypeCriteriaException;
        try {
            if (mOption.openGps) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                type = BDLocation.TypeGpsLocation;
            }
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE,
                    new Address(null, null, null, null));
        }
        Address address = new Address(null, null, null, null);
        if (mOption.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = getGeocoder(mContext)
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    android.location.Address a = found.get(0);
                    address = new Address(a.getLocality(), a.getSubLocality(), a.getThoroughfare(),
                            a.getSubThoroughfare());
                }
            } catch (IOException e) {
                // no address: the result keeps its coordinates only
            }
        }
        return new BDLocation(type, fix.getLatitude(), fix.getLongitude(), address);
    }
}
