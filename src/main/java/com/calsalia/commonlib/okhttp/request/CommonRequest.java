/*
 * Builds POST requests for the shared client: a form body from the text parameters, or a multipart
 * body with text parts followed by file parts. Both pass the url through serverUrl first, so a
 * system property can redirect requests meant for the default server.
 */
package com.calsalia.commonlib.okhttp.request;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 生成POST请求: 表单或带文件的multipart.
 */
public class CommonRequest {

    private static final String SERVER = "https://mop.platform.example";
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * 设置了系统属性channelp.server时(例如http://127.0.0.1), 用它替换地址中的服务器, 端口和路径不变.
     */
    static String serverUrl(String url) {
        String server = System.getProperty("channelp.server");
        if (server != null && !server.isEmpty() && url.startsWith(SERVER)) {
            return server + url.substring(SERVER.length());
        }
        return url;
    }

    public static Request createPostRequest(String url, RequestParams params) {
        FormBody.Builder body = new FormBody.Builder();
        // Null params still send a POST with an empty form. fileParams are never sent by this
        // method.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(serverUrl(url)).post(body.build()).build();
    }

    public static Request createMultiPostRequest(String url, RequestParams params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : params.fileParams.entrySet()) {
                File file = entry.getValue();
                // Every file is sent as application/octet-stream under its own file name. OkHttp
                // reads the contents when it writes the request.
                body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
            }
        }
        return new Request.Builder().url(serverUrl(url)).post(body.build()).build();
    }
}
