/*
 * Holds the version-check answer: an upgrade level, a message for the user and a download address.
 */
package com.calsalia.channelp.common.network.http.response;

/**
 * 版本检测: upgrade 0不更新, 1可选更新, 2强制更新.
 */
public class VersionCheckEntity extends BaseResp {

    private VersionInfo data;

    public VersionInfo getData() {
        return data;
    }

    public static class VersionInfo {

        /**
         * An omitted value reads as 0, the no-update case.
         */
        private int upgrade;
        private String message;
        private String downloadUrl;

        public int getUpgrade() {
            return upgrade;
        }

        public String getMessage() {
            return message;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
