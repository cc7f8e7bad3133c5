/*
 * Holds the outcome of one check-in: a status string, the time and the location, all as text.
 */
package com.calsalia.channelp.common.network.http.response;

/**
 * 打卡结果.
 */
public class TraineeCheckInResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String checkInStatus;
        private String time;
        private String location;

        public String getCheckInStatus() {
            return checkInStatus;
        }

        public String getTime() {
            return time;
        }

        public String getLocation() {
            return location;
        }

        /**
         * The only setter, letting a caller overwrite the location text after parsing.
         */
        public void setLocation(String location) {
            this.location = location;
        }
    }
}
