package com.calsalia.channelp.common.network.http.response;

/**
 * 登录结果: 只有code和message.
 */
public class LoginResp extends BaseResp {
}
