/*
 * Keeps only the second constructor argument and returns it unchanged from getData2.
 */
package com.calsalia.channelp.student.bean;

/**
 * 首页记录周期切换：data2 为统计周期("1" 昨日，"2" 上周)
 */
public class EventAction {

    private Object data2;

    public EventAction(Object data1, Object data2, Object data3) {
        this.data2 = data2;
    }

    public Object getData2() {
        return data2;
    }
}
