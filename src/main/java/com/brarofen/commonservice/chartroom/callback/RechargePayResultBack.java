package com.brarofen.commonservice.chartroom.callback;

/**
 * A callback of the chat-room module.
 */
public interface RechargePayResultBack {
    /** a recharge went through, paid by payMode (1 WeChat, 2 Alipay, 3 DD coins) */
    void onRechargeSuccess(int payMode);
}
