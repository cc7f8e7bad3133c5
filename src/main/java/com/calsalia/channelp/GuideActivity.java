/*
 * Shows a swipeable introduction of four full-screen images and leads to the login screen. On
 * setup it stores 1 as the first-login status, which SplashActivity checks against -1 to decide
 * whether to open this screen. A tap on the overlay view moves on only when the last page is
 * showing. The inner adapter reuses ImageViews: destroyItem puts pages into a pool and
 * instantiateItem takes from it before creating new ones.
 */
package com.calsalia.channelp;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.commonlib.adutil.ActivityManager;
import com.calsalia.channelp.common.util.ReservedSharedPref;
import com.calsalia.channelp.student.activity.LoginVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    /**
     * Array order is page order; the adapter's count comes from this length.
     */
    private int[] imgID = {R.mipmap.img_guide_first, R.mipmap.img_guide_second, R.mipmap.img_guide_third, R.mipmap.img_guide_fourth};
    private ViewPager mVpGuide;
    public View mView;

    @Override
    protected int bindLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initVariable() {
        // Recorded on entry, before any page is seen, so leaving early still counts as having
        // visited the guide.
        ReservedSharedPref.setFistLoginStatus(1);

    }

    @Override
    protected void initView() {
        //实例化ViewPager
        mVpGuide = (ViewPager) findViewById(R.id.vp_guide);
        mView = findViewById(R.id.view);
        mVpGuide.setAdapter(new GuideViewPagerAdater(imgID));
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
    }


    @Override
    protected void initListener() {
        mView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With four images the last index is 3, so taps on pages 0 to 2 are ignored.
                if (mVpGuide.getCurrentItem() ==  mVpGuide.getAdapter().getCount()-1)
                {
                    goToLogin();
                }
            }
        });
    }

    private void goToLogin() {
        // finish() removes the guide from the back stack so back from login does not reopen it.
        startActivity(LoginVideoActivity.class, null);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().finishActivity(this);
    }

    class GuideViewPagerAdater extends PagerAdapter {

        /**
         * Pool of detached page views; destroyItem fills it and instantiateItem drains it.
         */
        private List<ImageView> mCache = new ArrayList<>();
        private int[] pics;
        private ImageView.ScaleType mScaleType;

        public GuideViewPagerAdater(int[] pics) {
            this.pics = pics;
            // FIT_XY stretches each image to the page size without keeping its aspect ratio.
            mScaleType = ImageView.ScaleType.FIT_XY;
        }

        public GuideViewPagerAdater(int[] pics, ImageView.ScaleType scaleType) {
            this.pics = pics;
            mScaleType = scaleType;
        }

        @Override
        public int getCount() {
            // A null array yields zero pages instead of throwing.
            return pics == null ? 0 : pics.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the ImageView that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new view is created only when the pool is empty; otherwise one released by
            // destroyItem is reused.
            if (mCache.isEmpty()) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(mScaleType);
                mCache.add(imageView);
            }
            ImageView imageView = mCache.remove(0);
            // Glide loads the drawable resource into the reused view, replacing whatever image it
            // showed before.
            Glide.with(container.getContext()).load(pics[position]).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView imageView = (ImageView) object;
            container.removeView(imageView);
            // The removed view goes back to the pool instead of being discarded.
            mCache.add(imageView);
        }

    }
}
