/* Stand-in for the location SDK's BDLocationListener: receives each location result. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
