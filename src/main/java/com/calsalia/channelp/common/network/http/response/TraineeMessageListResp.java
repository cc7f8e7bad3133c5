/*
 * Holds a trainee's notifications as a flat list with no total count or status, unlike
 * MessageListResp. Each entry is serializable, and its display date text can be replaced.
 */
package com.calsalia.channelp.common.network.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * 实习生通知列表.
 */
public class TraineeMessageListResp extends BaseResp {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, with only primitive and String fields, so a whole entry can be written out.
     */
    public static class DataBean implements Serializable {

        private String title;
        private String url;
        private long date;
        private String dateDes;
        private String description;
        private int msgType;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public long getDate() {
            return date;
        }

        public String getDateDes() {
            return dateDes;
        }

        /**
         * Only dateDes is writable; date keeps the raw long value.
         */
        public void setDateDes(String dateDes) {
            this.dateDes = dateDes;
        }

        public String getDescription() {
            return description;
        }

        public int getMsgType() {
            return msgType;
        }
    }
}
