package com.calsalia.channelp.common.network.http.response;

/**
 * 推送注册结果: 只有code和message.
 */
public class PushRegisterResp extends BaseResp {
}
