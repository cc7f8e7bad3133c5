/*
 * Presents a bottom sheet of share targets and, on a tap, hands the given ShareParams to
 * JShareInterface for the chosen platform, then closes. The window is sized and wired in onCreate
 * once the content view is set. The outcome of each share arrives later through the listener's
 * toasts, after the dialog is already gone.
 */
package com.calsalia.channelp.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.util.UiUtil;

import java.util.HashMap;

public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Error code checked in onError to tell a missing client app apart from other failures.
     */
    private static final int SHARE_NOT_INSTALL_APP = 40009;
    private Context mContext;
    private DisplayMetrics dm;

    public ImageView mIvWeChat;
    private ImageView mIvWeChatMoments;
    private ImageView mIvQQ;
    private ImageView mIvQZone;
    private ImageView mIvSinaWeibo;
    private ImageView mIvClose;
    private ShareParams mShareParams;
    /**
     * Maps each share outcome to a toast; any error code other than SHARE_NOT_INSTALL_APP shows
     * the generic failure message.
     */
    private PlatActionListener mPlatActionListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            UiUtil.showToast(R.string.share_success);
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable throwable) {
            if (errorCode == SHARE_NOT_INSTALL_APP) {
                UiUtil.showToast(R.string.not_install_app);
            } else {
                UiUtil.showToast(R.string.share_fail);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            UiUtil.showToast(R.string.share_cancel);
        }
    };

    /**
     * Uses the transparent dialog style from the app's resources; touches outside the dialog
     * cancel it.
     */
    public ShareDialog(@NonNull Context context, ShareParams shareParams) {
        super(context, R.style.dialog_background_transparent);
        mContext = context;
        // Display metrics are read once here and used in initView to stretch the dialog to the
        // full screen width.
        dm = mContext.getResources().getDisplayMetrics();
        mShareParams = shareParams;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_layout);
        initView();

    }

    private void initView() {
        Window dialogWindow = getWindow();
        // Bottom gravity plus a width equal to the screen width makes the dialog sit as a sheet
        // along the lower edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = dm.widthPixels;
        dialogWindow.setAttributes(lp);
        mIvWeChat = (ImageView) findViewById(R.id.iv_wechat);
        mIvWeChat.setOnClickListener(this);
        mIvWeChatMoments = (ImageView) findViewById(R.id.iv_wechat_moments);
        mIvWeChatMoments.setOnClickListener(this);
        mIvQQ = (ImageView) findViewById(R.id.iv_qq);
        mIvQQ.setOnClickListener(this);
        mIvQZone = (ImageView) findViewById(R.id.iv_qzone);
        mIvQZone.setOnClickListener(this);
        mIvSinaWeibo = (ImageView) findViewById(R.id.iv_sina_weibo);
        mIvSinaWeibo.setOnClickListener(this);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String platform = null;
        switch (view.getId()) {
            case R.id.iv_qq:
                platform = QQ.Name;
                break;
            case R.id.iv_qzone:
                platform = QZone.Name;
                break;
            case R.id.iv_sina_weibo:
                platform = SinaWeibo.Name;
                // The title is copied into the text field for Weibo; the change is made on the
                // ShareParams object itself, so it stays for any later share that uses that
                // object.
                mShareParams.setText(mShareParams.getTitle());
                break;
            case R.id.iv_wechat:
                platform = Wechat.Name;
                break;
            case R.id.iv_wechat_moments:
                platform = WechatMoments.Name;
                break;
            case R.id.iv_close:
                break;
        }
        // The close icon leaves platform null and skips the share; every click, close included,
        // dismisses the dialog.
        if (view.getId() != R.id.iv_close) {
            JShareInterface.share(platform, mShareParams, mPlatActionListener);
        }
        dismiss();
    }
}
