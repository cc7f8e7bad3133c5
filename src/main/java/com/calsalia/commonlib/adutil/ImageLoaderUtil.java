/*
 * Loads network images into ImageView widgets through Glide, using one shared instance that is
 * created on first use. getInstance builds it with double-checked locking, and each displayImage
 * call hands the url to Glide, bound to the stored context.
 */
package com.calsalia.commonlib.adutil;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片加载（Glide）
 */
public class ImageLoaderUtil {

    private static ImageLoaderUtil sInstance;
    private Context mContext;

    private ImageLoaderUtil(Context context) {
        // Only the application context is kept, so the instance holds no Activity. A context
        // passed to a later getInstance call is ignored.
        mContext = context.getApplicationContext();
    }

    public static ImageLoaderUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ImageLoaderUtil.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoaderUtil(context);
                }
            }
        }
        return sInstance;
    }

    public void displayImage(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        Glide.with(mContext).load(url).into(imageView);
    }

    public void displayImage(ImageView imageView, String url, int placeholderRes, int errorRes) {
        if (imageView == null) {
            return;
        }
        Glide.with(mContext)
                .load(url)
                .placeholder(placeholderRes)
                .error(errorRes)
                .into(imageView);
    }
}
