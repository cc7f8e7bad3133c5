package com.calsalia.channelp.common.network.http.response;

/**
 * 更新银行卡结果: 只有code和message.
 */
public class TraineeUpdateBankResp extends BaseResp {
}
