/*
 * Only the first constructor argument is retained, returned as is by getData1.
 */
package com.calsalia.channelp.trainee.event;

/**
 * 记录排行切换：data1 为 "1"(团队) 或 "0"(个人)
 */
public class RecordEvent {

    private Object data1;

    public RecordEvent(Object data1, Object data2, Object data3) {
        this.data1 = data1;
    }

    public Object getData1() {
        return data1;
    }
}
