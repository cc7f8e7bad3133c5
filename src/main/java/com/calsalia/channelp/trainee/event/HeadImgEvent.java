/*
 * Stores only its first constructor argument; getData1 hands it back as an uncast Object.
 */
package com.calsalia.channelp.trainee.event;

/**
 * 头像或封面已更新：data1 为 0 时刷新记录
 */
public class HeadImgEvent {

    private Object data1;

    public HeadImgEvent(Object data1, Object data2, Object data3) {
        this.data1 = data1;
    }

    public Object getData1() {
        return data1;
    }
}
