/*
 * Feeds banner images through Glide, loading each slot's path into its ImageView.
 */
package com.calsalia.channelp.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载（Glide），path为图片地址
 */
public class MyGlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The application context ties requests to the app's lifetime, and String.valueOf turns a
        // null path into the text "null".
        Glide.with(context.getApplicationContext())
                .load(String.valueOf(path))
                .into(imageView);
    }
}
