/*
 * Holds agreement and policy page URLs as static strings built once, when the class is first
 * initialised. Most append platform and channel query parameters from PlatformUtil and AppUtil.
 */
package com.brarofen.publish.utils;

import com.brarofen.android.uitl.AppUtil;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.commonnet.DomainManager;

public class UrlConfig {
    /**
     * The host comes from DomainManager at class initialisation, so a domain changed later is not
     * picked up unless these fields are reassigned.
     */
    public static String UserAgreementUrl = DomainManager.fetchDomainUrl("BASE_URL_Y") + "siterules1?platform=" + PlatformUtil.getPlatform() + "&umencode=" + AppUtil.getUMChannelCode();
    public static String PrivacyAgreementUrl = DomainManager.fetchDomainUrl("BASE_URL_Y") + "siterules2?platform=" + PlatformUtil.getPlatform() + "&umencode=" + AppUtil.getUMChannelCode();
    public static String ChildPrivacyAgreementUrl = "https://y.appsite.example/childxieyi?platform=" + PlatformUtil.getPlatform() + "&umencode=" + AppUtil.getUMChannelCode();
    public static String ChildProtectedPlan = "https://y.appsite.example/childbaohu?platform=" + PlatformUtil.getPlatform() + "&umencode=" + AppUtil.getUMChannelCode();
    /**
     * Carries only the platform parameter, without the channel code.
     */
    public static String CaptainAgreementUrl = "https://y.appsite.example/siterules4?platform=" + PlatformUtil.getPlatform();
    public static String CaptainBehaviorAgreementUrl = "https://t.appsite.example/view/?aid=415005";


}
