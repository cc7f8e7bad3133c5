/*
 * Returns every school as a flat list of name, code and spelling entries, read-only after parsing;
 * data is null when absent.
 */
package com.calsalia.channelp.common.network.http.response;

import java.util.List;

/**
 * 学校列表; schoolSpell为大写拼音.
 */
public class SchoolListResp extends BaseResp {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String schoolName;
        private String schoolCode;
        /**
         * Nothing here uppercases or validates it.
         */
        private String schoolSpell;

        public String getSchoolName() {
            return schoolName;
        }

        public String getSchoolCode() {
            return schoolCode;
        }

        public String getSchoolSpell() {
            return schoolSpell;
        }
    }
}
