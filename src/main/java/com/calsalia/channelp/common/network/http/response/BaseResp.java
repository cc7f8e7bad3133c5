/*
 * Common base for the response classes here, adding code and message with setters. An unset code
 * reads 0, so a body without a code cannot be told apart from one carrying 0.
 */
package com.calsalia.channelp.common.network.http.response;

/**
 * 所有返回结果的基类: code为0表示成功, 否则message为原因.
 */
public class BaseResp {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
