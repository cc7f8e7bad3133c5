/*
 * Holds a start and end time string plus an int type; the two-argument constructor leaves type at
 * its default of 0.
 */
package com.calsalia.channelp.trainee.dailylog.bean;

/**
 * 一段时间：开始、结束时间(HH:mm)，type 为 RequestAbsenceBean 的 MORNING/AFTERNOON/NIGHT
 */
public class TimePartBean {

    private int type;
    private String startTime;
    private String endTime;

    public TimePartBean(int type, String startTime, String endTime) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public TimePartBean(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
