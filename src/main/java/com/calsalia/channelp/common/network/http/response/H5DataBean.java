/*
 * Holds a name and phone pair set once through the constructor; it has no getters or setters.
 */
package com.calsalia.channelp.common.network.http.response;

public class H5DataBean {
    private String truename;
    private String phone;

    public H5DataBean(String truename, String phone) {
        this.truename = truename;
        this.phone = phone;
    }
}
