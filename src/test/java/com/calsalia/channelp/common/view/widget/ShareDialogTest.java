/*
 * Taps each ShareDialog icon and the close button with JShareInterface set in advance to report a
 * given outcome. It checks which platform name and ShareParams were handed over and which toast
 * appeared. tap builds a fresh host activity and params object on every call, so each check runs
 * against the latest tap.
 */
package com.calsalia.channelp.common.view.widget;

import android.app.Activity;
import android.os.Looper;

import com.calsalia.channelp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /**
     * Params of the latest tap, replaced on each call to tap.
     */
    private ShareParams params;

    /** Opens the dialog as its caller would, taps one icon and returns the toast shown. */
    private String tap(int id, int outcome, int errorCode) {
        // Set before the click, because the dialog's share call reports back this outcome and
        // error code.
        JShareInterface.setShareOutcome(outcome, errorCode);
        params = new ShareParams();
        params.setTitle("校园招募开始了");
        params.setText("快来加入渠道平台");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog(host, params);
        dialog.show();
        // Clears toasts from earlier taps so getTextOfLatestToast returns null when this tap shows
        // none, as the close case expects.
        ShadowToast.reset();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every icon, close included, must dismiss the dialog.
        assertFalse(dialog.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachIconHandsTheParamsToItsPlatform() {
        int[] ids = {R.id.iv_wechat, R.id.iv_wechat_moments, R.id.iv_qq, R.id.iv_qzone, R.id.iv_sina_weibo};
        String[] names = {"Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals("分享成功", tap(ids[i], JShareInterface.OUTCOME_COMPLETE, 0));
            assertEquals(names[i], JShareInterface.getLastPlatformName());
            assertSame(params, JShareInterface.getLastShareParams());
        }
        // After sharing, the params' text is expected to equal the title set in tap, not the text
        // set there.
        assertEquals("校园招募开始了", params.getText());
    }

    @Test
    public void outcomesShowTheirMessagesAndCloseSharesNothing() {
        assertEquals("分享已取消", tap(R.id.iv_wechat, JShareInterface.OUTCOME_CANCEL, 0));
        // The outcome and message are the same here, so only the error code chooses the toast:
        // 40009 gives 未安装该应用 and 40001 gives 分享失败.
        assertEquals("未安装该应用", tap(R.id.iv_wechat, JShareInterface.OUTCOME_ERROR, 40009));
        assertEquals("分享失败", tap(R.id.iv_wechat, JShareInterface.OUTCOME_ERROR, 40001));
        assertNull(tap(R.id.iv_close, JShareInterface.OUTCOME_COMPLETE, 0));
        // Close shares nothing, so the last recorded params still belong to an earlier tap and are
        // not this tap's new object.
        assertNotSame(params, JShareInterface.getLastShareParams());
    }
}
