package com.calsalia.channelp.common.network.http.response;

/**
 * 只有code和message的结果(请假).
 */
public class CommonEmptyDataResp extends BaseResp {
}
