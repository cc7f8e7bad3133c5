/*
 * Wraps the result of an image upload: data holds the image address and reads null if never
 * filled.
 */
package com.calsalia.channelp.common.network.http.response;

/**
 * 上传封面结果.
 */
public class AvaterResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
