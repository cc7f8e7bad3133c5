package com.calsalia.channelp.trainee.event;

/**
 * 请假添加选择时间
 */
public class RequestAbsenceSelectTimeEvent {

}
