/*
 * Extends VideoView with a measure pass that takes the full space offered and a playVideo helper
 * that turns on looping and zero volume once the player is prepared.
 */
package com.calsalia.channelp.common.view.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 背景视频：铺满父布局，循环播放，无声。
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fill the given space instead of keeping the video's aspect ratio.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // Under an UNSPECIFIED spec this gives 0, so the view needs a bounded size from its
        // parent.
        setMeasuredDimension(width, height);
    }

    public void playVideo(Uri uri) {
        // Set before setVideoURI so it is registered when preparation finishes; the callback is
        // where the MediaPlayer becomes reachable.
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.setVolume(0f, 0f);
            }
        });
        setVideoURI(uri);
        start();
    }
}
