/*
 * Saves just the first constructor argument; getData1 returns that same Object.
 */
package com.calsalia.channelp.trainee.event;

/**
 * 到号页签的待跟进客户数(Integer)，由 data1 带出
 */
public class RedDotGetNumEvent {

    private Object data1;

    public RedDotGetNumEvent(Object data1, Object data2, Object data3) {
        this.data1 = data1;
    }

    public Object getData1() {
        return data1;
    }
}
