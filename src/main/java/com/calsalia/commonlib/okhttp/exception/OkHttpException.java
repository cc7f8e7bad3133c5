/*
 * Carries a failure code, which is an HTTP status or a negative DisposeDataHandle constant, plus a
 * message object. getMessage stays null because nothing is passed to Exception.
 */
package com.calsalia.commonlib.okhttp.exception;

/**
 * 请求失败的原因: 错误码和错误信息.
 */
public class OkHttpException extends Exception {

    private final int ecode;
    private final Object emsg;

    public OkHttpException(int ecode, Object emsg) {
        this.ecode = ecode;
        this.emsg = emsg;
    }

    public int getEcode() {
        return ecode;
    }

    public Object getEmsg() {
        return emsg;
    }
}
