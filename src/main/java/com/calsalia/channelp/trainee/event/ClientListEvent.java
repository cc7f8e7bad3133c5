/*
 * Keeps only the first constructor argument and returns it unchanged from getData1.
 */
package com.calsalia.channelp.trainee.event;

/**
 * 客户列表刷新：data1 为搜索框内容
 */
public class ClientListEvent {

    private Object data1;

    public ClientListEvent(Object data1, Object data2, Object data3) {
        this.data1 = data1;
    }

    public Object getData1() {
        return data1;
    }
}
