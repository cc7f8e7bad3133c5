/*
 * Holds the full city list as DataBean entries of name, code and spelling, all read through
 * getters. data reads null if it was never filled, so callers must check it before iterating.
 */
package com.calsalia.channelp.common.network.http.response;

import java.util.List;

/**
 * 全部城市列表; citySpell为大写拼音.
 */
public class AllCityListResp extends BaseResp {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String cityName;
        private String cityCode;
        private String citySpell;

        public String getCityName() {
            return cityName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCitySpell() {
            return citySpell;
        }
    }
}
