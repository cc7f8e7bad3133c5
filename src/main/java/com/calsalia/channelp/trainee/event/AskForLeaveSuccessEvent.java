package com.calsalia.channelp.trainee.event;

/**
 * 请假成功
 */
public class AskForLeaveSuccessEvent {
}
