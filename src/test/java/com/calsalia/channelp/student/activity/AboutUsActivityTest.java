/*
 * Checks that the about screen shows its version line and that its functions entry opens
 * WebViewActivity with the 功能介绍 title and 关于我们 back text, loading a page bundled in the app's
 * assets.
 */
package com.calsalia.channelp.student.activity;

import android.webkit.WebView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsVersionAndFunctionsEntryOpensFunctionsPage() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("版本号：1.0.0", text(about, R.id.tv_version));
        click(about, R.id.tv_functions);
        WebViewActivity page = follow(about, WebViewActivity.class);
        assertEquals("功能介绍", text(page, R.id.tv_head_common_title));
        assertEquals("关于我们", text(page, R.id.tv_head_common_left_text));
        assertEquals("file:///android_asset/features.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Opening the asset shows that features.html is actually packaged, because the WebView
        // shadow only records the URL and would also pass for a missing file. open throws
        // IOException if the file is absent.
        page.getAssets().open("features.html").close();
    }
}
