package com.calsalia.channelp.student.bean;

/**
 * Description: 选择学校完成
 */
public class SelectSchoolFinishEvent {
}
