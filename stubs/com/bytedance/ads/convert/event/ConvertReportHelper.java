package com.bytedance.ads.convert.event;

/** Part of the Douyin ad-conversion stand-in (see BDConvert): events are not reported. */
public class ConvertReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
    }
}
