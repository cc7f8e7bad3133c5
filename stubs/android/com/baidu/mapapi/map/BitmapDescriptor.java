/* Stand-in for the map SDK's BitmapDescriptor: an image for the map, with the resource id or view
 * it was made from. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptor {

    private Bitmap mBitmap;
    private final int mResourceId;
    private final View mView;

    BitmapDescriptor(Bitmap bitmap, int resourceId, View view) {
        mBitmap = bitmap;
        mResourceId = resourceId;
        mView = view;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** The view this image was drawn from, or null. */
    public View getView() {
        return mView;
    }

    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
