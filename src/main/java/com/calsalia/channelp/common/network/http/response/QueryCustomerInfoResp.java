/*
 * Carries one customer found by phone number: name fields, free-text intent and requirements, and
 * an edit flag, all read-only after parsing.
 */
package com.calsalia.channelp.common.network.http.response;

/**
 * 按手机号查询客户; userSex 0/1.
 */
public class QueryCustomerInfoResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String phoneNum;
        private String firstName;
        private String lastName;
        private int userSex;
        /**
         * An int flag rather than a boolean, so callers compare it against numbers; an omitted
         * field reads as 0.
         */
        private int canEdit;
        private String intent;
        private String requirements;

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public int getUserSex() {
            return userSex;
        }

        public int getCanEdit() {
            return canEdit;
        }

        public String getIntent() {
            return intent;
        }

        public String getRequirements() {
            return requirements;
        }
    }
}
