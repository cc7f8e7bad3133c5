/*
 * Wraps one unread count; an omitted count reads as 0, and data itself may be null.
 */
package com.calsalia.channelp.common.network.http.response;

/**
 * 未读消息条数.
 */
public class UnreadMsgCountResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int msgCount;

        public int getMsgCount() {
            return msgCount;
        }
    }
}
