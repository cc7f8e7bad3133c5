/*
 * Checks that WebViewActivity, built straight from an intent, shows the webview_title extra in its
 * header and loads the web_view_url extra into its WebView, for two different web_view_type
 * callers.
 */
package com.calsalia.channelp.common.activity.base;

import android.content.Intent;
import android.webkit.WebView;

import com.calsalia.channelp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calsalia.channelp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Builds the activity through the full setup lifecycle so the header and WebView are filled
     * before the checks. Robolectric's WebView shadow records the last URL passed to loadUrl and
     * does not fetch it.
     */
    private static void assertShows(Intent intent, String title, String url) {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(title, text(page, R.id.tv_head_common_title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void eachCallerTypeShowsItsTitleAndLoadsItsPage() {
        assertShows(new Intent().putExtra("web_view_type", 4).putExtra("webview_title", "用户协议")
                .putExtra("web_view_url", "file:///android_asset/agreements.html"), "用户协议", "file:///android_asset/agreements.html");
        // Type 8 also carries a title_left_text extra, but only the title and the loaded URL are
        // checked.
        assertShows(new Intent().putExtra("web_view_type", 8).putExtra("title_left_text", "首页").putExtra("webview_title", "本周冲刺赛")
                .putExtra("web_view_url", "http://127.0.0.1/banners/banner1"), "本周冲刺赛", "http://127.0.0.1/banners/banner1");
    }
}
