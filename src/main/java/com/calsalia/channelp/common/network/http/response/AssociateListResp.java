/*
 * Holds linked contacts as DataBean pairs of a relation label and a phone number, read through
 * getters only; data reads null if never filled.
 */
package com.calsalia.channelp.common.network.http.response;

import java.util.List;

/**
 * 关联客户列表.
 */
public class AssociateListResp extends BaseResp {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String relation;
        private String phoneNum;

        public String getRelation() {
            return relation;
        }

        public String getPhoneNum() {
            return phoneNum;
        }
    }
}
