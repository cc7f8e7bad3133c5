/*
 * Holds an employee profile as flat text fields plus nested school and city objects, each carrying
 * both a name and a code. Values are read-only after parsing. Any object field, data included,
 * reads as null when absent, so callers must null-check school and city before reading their
 * names.
 */
package com.calsalia.channelp.common.network.http.response;

/**
 * 员工资料; userSex为"0"/"1".
 */
public class MineInfoResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String employeeName;
        /**
         * A String here, unlike the int userSex in QueryCustomerInfoResp, so comparisons must use
         * string values.
         */
        private String userSex;
        private SchoolBean school;
        private String entranceDate;
        private String recommendationCode;
        private CityBean city;
        private String college;
        private String major;
        private String idCard;
        private String bankCard;
        private String headPortraitUrl;
        private String coverUrl;
        /**
         * A primitive int, so an omitted value reads as 0 and cannot be told apart from an
         * explicit 0.
         */
        private int traineeStatus;

        public String getEmployeeName() {
            return employeeName;
        }

        public String getUserSex() {
            return userSex;
        }

        public SchoolBean getSchool() {
            return school;
        }

        public String getEntranceDate() {
            return entranceDate;
        }

        public String getRecommendationCode() {
            return recommendationCode;
        }

        public CityBean getCity() {
            return city;
        }

        public String getCollege() {
            return college;
        }

        public String getMajor() {
            return major;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getBankCard() {
            return bankCard;
        }

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getTraineeStatus() {
            return traineeStatus;
        }

        /**
         * Name and code are separate fields, and either may be null on its own.
         */
        public static class SchoolBean {

            private String schoolName;
            private String schoolCode;

            public String getSchoolName() {
                return schoolName;
            }

            public String getSchoolCode() {
                return schoolCode;
            }
        }

        public static class CityBean {

            private String cityName;
            private String cityCode;

            public String getCityName() {
                return cityName;
            }

            public String getCityCode() {
                return cityCode;
            }
        }
    }
}
