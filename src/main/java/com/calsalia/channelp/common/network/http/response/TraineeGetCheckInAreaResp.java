/*
 * Describes whether and where a trainee may check in: a status string, a check-in time, a centre
 * point and an allowed radius.
 */
package com.calsalia.channelp.common.network.http.response;

/**
 * 打卡区域: status "1"上班签到, "0"下班签到, ""或"2"未安排工作; validArea为半径(米).
 */
public class TraineeGetCheckInAreaResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A String, so both the empty case and "2" need string comparison; it can also be null
         * when omitted.
         */
        private String status;
        private String checkInTime;
        private double latitude;
        private double longitude;
        private int validArea;

        public String getStatus() {
            return status;
        }

        public String getCheckInTime() {
            return checkInTime;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getValidArea() {
            return validArea;
        }
    }
}
