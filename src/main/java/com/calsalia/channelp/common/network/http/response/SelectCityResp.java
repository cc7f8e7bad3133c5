/*
 * Wraps a single city lookup result: name, code and an int default flag.
 */
package com.calsalia.channelp.common.network.http.response;

/**
 * 按城市名查询城市编码.
 */
public class SelectCityResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String cityName;
        private String cityCode;
        /**
         * An int, not a boolean; an omitted value reads as 0.
         */
        private int isDefault;

        public String getCityName() {
            return cityName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public int getIsDefault() {
            return isDefault;
        }
    }
}
