package com.calsalia.channelp.trainee.event;

/**
 * 更新银行卡成功
 */
public class UpdateBankCardSuccessEvent {
}
