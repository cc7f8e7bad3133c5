/*
 * Models the entry ranking as a flat list of people, each with name, school, cover and avatar
 * strings, a record id, a result string and a position.
 */
package com.calsalia.channelp.common.network.http.response;

import java.util.List;

/**
 * 录入排行.
 */
public class RecordListResp extends BaseResp {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String cover;
        private String schoolName;
        private String recordId;
        private String avatar;
        private String result;
        /**
         * Supplied by the server; nothing here checks it against the list order.
         */
        private int position;

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getResult() {
            return result;
        }

        public int getPosition() {
            return position;
        }
    }
}
