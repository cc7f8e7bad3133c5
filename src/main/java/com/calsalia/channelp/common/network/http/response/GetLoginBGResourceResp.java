package com.calsalia.channelp.common.network.http.response;

/**
 * 登录页背景图结果: 只有code和message.
 */
public class GetLoginBGResourceResp extends BaseResp {
}
