/*
 * Models a paged notification list: data holds a total count and one page of entries. Each entry
 * is a serializable bean whose display date text and read status can be changed after parsing.
 * Callers go through getData().getMessageList(), and either may be null, since nothing here
 * initializes them.
 */
package com.calsalia.channelp.common.network.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * 通知列表(分页); status 0为未读.
 */
public class MessageListResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Reported separately from messageList, so it can differ from that list's size; reads 0
         * when omitted.
         */
        private int totals;
        private List<MessageListBean> messageList;

        public int getTotals() {
            return totals;
        }

        public List<MessageListBean> getMessageList() {
            return messageList;
        }

        /**
         * Serializable so a whole entry can be written out; every field is a primitive or String.
         */
        public static class MessageListBean implements Serializable {

            private long date;
            private String dateDes;
            private String title;
            private String description;
            private int status;
            private int msgType;
            private String url;

            public long getDate() {
                return date;
            }

            public String getDateDes() {
                return dateDes;
            }

            /**
             * These two setters let a caller replace the formatted date and change the read status
             * in place without fetching again.
             */
            public void setDateDes(String dateDes) {
                this.dateDes = dateDes;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getMsgType() {
                return msgType;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
