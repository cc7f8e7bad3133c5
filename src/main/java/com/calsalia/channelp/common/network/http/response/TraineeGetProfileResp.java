/*
 * Holds a trainee profile: the same kind of personal, school and bank fields as MineInfoResp plus
 * a project name, a sub-role id and a recommendation code. Its nested school and city types carry
 * only names, not the codes MineInfoResp has, so a caller that needs a school or city code cannot
 * get it from this response. Every field is read-only after parsing and reads as null or 0 when
 * omitted.
 */
package com.calsalia.channelp.common.network.http.response;

/**
 * 实习生资料.
 */
public class TraineeGetProfileResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String employeeName;
        /**
         * A String, as in MineInfoResp, not the int used by QueryCustomerInfoResp.
         */
        private String userSex;
        private SchoolBean school;
        private String entranceDate;
        private CityBean city;
        private String college;
        private String major;
        private String idCard;
        private String bankCard;
        private String headPortraitUrl;
        private String coverUrl;
        private String projectName;
        /**
         * An omitted value reads as 0, the same as an explicit 0.
         */
        private int subRoleId;
        private String recommendationCode;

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

        public String getProjectName() {
            return projectName;
        }

        public int getSubRoleId() {
            return subRoleId;
        }

        public String getRecommendationCode() {
            return recommendationCode;
        }

        /**
         * A separate type from MineInfoResp.DataBean.SchoolBean, so the two are not
         * interchangeable even though both hold a school name.
         */
        public static class SchoolBean {

            private String schoolName;

            public String getSchoolName() {
                return schoolName;
            }
        }

        public static class CityBean {

            private String cityName;

            public String getCityName() {
                return cityName;
            }
        }
    }
}
