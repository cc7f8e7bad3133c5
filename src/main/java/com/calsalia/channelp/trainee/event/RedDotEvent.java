/*
 * Retains the first constructor argument alone and returns it from getData1 without conversion.
 */
package com.calsalia.channelp.trainee.event;

/**
 * 待跟进客户数(Integer)，由 data1 带出
 */
public class RedDotEvent {

    private Object data1;

    public RedDotEvent(Object data1, Object data2, Object data3) {
        this.data1 = data1;
    }

    public Object getData1() {
        return data1;
    }
}
