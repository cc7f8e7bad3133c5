/*
 * Entry screen that plays a video from the app's raw resources behind a login button. Playback
 * starts in onResume and stops in onPause, so it restarts each time the screen returns to the
 * foreground. Tapping the button opens LoginActivity and finishes this screen.
 */
package com.calsalia.channelp.student.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.view.view.CustomVideoView;

public class LoginVideoActivity extends BaseActivity implements View.OnClickListener {

    public TextView mTvLogin;

    private CustomVideoView mBgVideoLogin;
    private Uri videoUrl;

    @Override
    protected int bindLayout() {
        return R.layout.activity_login_video;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView() {
        mBgVideoLogin = (CustomVideoView) findViewById(R.id.bg_video_login);

        // Builds an android.resource URI from the package name and raw resource id, so the
        // packaged video can be played by URI.
        videoUrl = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.bg_video_login);

        mTvLogin = (TextView) findViewById(R.id.tv_login);

    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        mTvLogin.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception from playVideo is caught and ignored, so the screen stays usable without
        // its background video.
        try {
            mBgVideoLogin.playVideo(videoUrl);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // The view id is not checked; only mTvLogin registers this listener.
        startActivity(LoginActivity.class, null);
        finish();
    }

    @Override
    protected void onPause() {
        if (mBgVideoLogin != null) {
            mBgVideoLogin.stopPlayback();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped again and the reference cleared, after onPause has already stopped
        // it.
        if (mBgVideoLogin != null) {
            mBgVideoLogin.stopPlayback();
            mBgVideoLogin = null;
        }
    }
}
