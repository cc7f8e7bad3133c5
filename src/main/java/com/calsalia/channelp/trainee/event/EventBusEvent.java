/*
 * Stores all three constructor arguments as plain Objects, so each receiver must cast every
 * getter's result to the type the sender used.
 */
package com.calsalia.channelp.trainee.event;

/**
 * 客户列表搜索：data1 为页签序号(Integer)，data2 为搜索类型("phone"/"name")，data3 为搜索内容
 */
public class EventBusEvent {

    private Object data1;
    private Object data2;
    private Object data3;

    public EventBusEvent(Object data1, Object data2, Object data3) {
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
    }

    public Object getData1() {
        return data1;
    }

    public Object getData2() {
        return data2;
    }

    public Object getData3() {
        return data3;
    }
}
