package com.calsalia.channelp.student.bean;

/**
 * Description: 加入我们成功
 */
public class JoinUsSuccessEvent {
}
