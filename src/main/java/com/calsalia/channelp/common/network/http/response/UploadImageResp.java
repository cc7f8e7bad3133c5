/*
 * Returns the avatar address after an upload; both data and avatarUrl may be null when absent.
 */
package com.calsalia.channelp.common.network.http.response;

/**
 * 上传头像结果.
 */
public class UploadImageResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String avatarUrl;

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
