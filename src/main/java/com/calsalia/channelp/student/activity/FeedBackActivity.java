/*
 * Shows a feedback web form in a WebView, passing the user's phone number and stored employee name
 * as URL-encoded JSON in the query string. The work is done in doBusiness, and
 * onRequestPermissionsResult calls it again once phone-state access is granted, so the page loads
 * once without the number and then again with it.
 */
package com.calsalia.channelp.student.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.util.MainSharedPref;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedBackActivity extends BaseActivity {
    private WebView feedBackWebView;
    private TelephonyManager telephonyManager;

    private String urlAddress = "http://203.0.113.1:9091/?form=43&data=";

    @Override
    protected int bindLayout() {
        return R.layout.activity_feed_back_layout;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView() {
        feedBackWebView = (WebView) findViewById(R.id.webview_feed_back);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        WebSettings webSettings = feedBackWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // JavaScript is enabled, and scripts may open windows without a user gesture, so the
        // loaded form can run its own scripts and pop-ups.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //获取电话管理器
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // The permission request is asynchronous: on the first run phone stays empty, and
        // onRequestPermissionsResult runs this again once the permission is granted.
        String phone = "";
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //申请读取电话状态权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},1);
        }
        else {
                // Reached only when READ_PHONE_STATE is already granted; getLine1Number reads the
                // number the SIM reports.
                phone = telephonyManager.getLine1Number();
        }
        String truename = MainSharedPref.getEmployeeName();
        // Each field is appended with a trailing comma, and the last comma is cut before the
        // brace. With phone "" and name "Ann", this gives {"phone":"","truename":"Ann"}.
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"").append("phone").append("\":\"").append(phone).append("\"").append(",");
        sb.append("\"").append("truename").append("\":\"").append(truename).append("\"").append(",");
        // Removes the one trailing comma left by the last field, so the object ends with a value
        // and not a separator.
        sb.delete(sb.length() - 1, sb.length());
        sb.append("}");
        String jsonData = sb.toString();
        try {
            // URL-encoding turns the braces, quotes and commas into percent escapes, so the JSON
            // fits in the data parameter. If UTF-8 is refused, the page is not loaded at all.
            jsonData = URLEncoder.encode(sb.toString(),"UTF-8");
            feedBackWebView.loadUrl(urlAddress + jsonData);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the phone-state request in doBusiness. Once it is granted, the form
        // is loaded again, now with the number.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Passing null is fine here because doBusiness never reads its Bundle argument.
            doBusiness(null);
        }
    }
}
