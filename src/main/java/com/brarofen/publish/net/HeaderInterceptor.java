/*
 * Adds a fixed set of device, app and session headers to every outgoing OkHttp request, then
 * passes the rebuilt request down the chain. Values come from app and device helpers and from
 * MMKV-backed stores. The sub-channel comes from one of three channel readers, picked by the main
 * channel code. A stored cookie string, when present, is also sent as a Cookie header. If
 * gathering or adding any value throws, the exception is dropped and the request still goes out.
 */
package com.brarofen.publish.net;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.brarofen.android.core.AppContext;
import com.brarofen.android.uitl.AppUtil;
import com.brarofen.android.uitl.CommonConfigUtils;
import com.brarofen.android.uitl.DeviceUtils;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.android.uitl.SystemUtil;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.publish.utils.mmkv.MmkvDataUtils;
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils;
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey;
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头拦截器设置公共参数
 */
public class HeaderInterceptor implements Interceptor {
    //UA标识
    private static final String USER_AGENT_HEADER_NAME = "User-Agent";
    //平台标识
    private static final String APP_PLATFORM = "platform";
    //渠道号
    private static final String U_MEN_CODE = "umengcode";
    //版本名
    private static final String APP_VERSION_NAME = "appcode";
    //手机型号
    private static final String PHONE_MODEL = "phonemodel";
    //手机系统版本号
    private static final String PHONE_VERSION_CODE = "systemcode";
    //用户id
    private static final String USER_ID = "userid";
    //会话效验
    private static final String SESSION_ID = "sessionid";
    //在一个单位对计算机网络中的每个网络适配器给予一个标准的,唯一的地址
    private static final String CLIENT_MAC = "clientmac";
    //mac地址
    private static final String NEW_CLIENT_MAC = "newclientmac";
    //分渠道
    private static final String SUB_CHANNEL = "subchannel";
    //数美id
    private static final String SM_DEVICE_ID = "smdeviceid";


    /**
     * Fixed value that replaces any User-Agent already on the request.
     */
    private static final String userAgentHeaderValue = "Android Device";


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        try {
            // clientmac is derived from the OAID read for the app context, while newclientmac
            // below comes from a helper that takes no input.
            String macAddress = DeviceUtils.getMac(DeviceUtils.getUmengOaid(AppContext.mAppContext));
            String clientMac = DeviceUtils.getNewMac();
            String umengChannel = AppUtil.getUMChannelCode();
            //分渠道号
            String subChannelId = "";
            // Only these three channel codes pick a reader. For any other code, null included,
            // subChannelId stays empty and the subchannel header is sent as an empty string.
            if ("51010".equals(umengChannel)) {
                subChannelId = HumeSDK.getChannel(AppContext.mAppContext);
            } else if ("800".equals(umengChannel)) {
                subChannelId = ChannelReaderUtil.getChannel(AppContext.mAppContext);
            } else if ("51011".equals(umengChannel)) {
                subChannelId = TurboHelper.getChannel(AppContext.mAppContext);
            }

            String model = SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel();
            // removeHeader comes first because addHeader appends rather than replaces, so without
            // it a request that already had a User-Agent would carry two. userid is "-1" when no
            // current uid is stored. The builder changes in place, so if a later addHeader throws,
            // for instance on a value OkHttp rejects, the headers added before it stay.
            builder.removeHeader(USER_AGENT_HEADER_NAME)
                    .addHeader(USER_AGENT_HEADER_NAME, userAgentHeaderValue)
                    .addHeader(APP_PLATFORM, PlatformUtil.getPlatform())
                    .addHeader(APP_VERSION_NAME, AppUtil.getVersionName())
                    .addHeader(PHONE_VERSION_CODE, SystemUtil.getSystemVersion())
                    .addHeader(PHONE_MODEL, model)
                    .addHeader(USER_ID, String.valueOf(MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_CURENT_UID, -1)))
                    .addHeader(U_MEN_CODE, umengChannel)
                    .addHeader(CLIENT_MAC, macAddress)
                    .addHeader(NEW_CLIENT_MAC, clientMac)
                    .addHeader(SUB_CHANNEL, TextUtils.isEmpty(subChannelId) ? "" : subChannelId)
                    .addHeader(SM_DEVICE_ID, CommonConfigUtils.shuMeiDeviceId)
                    .addHeader(SESSION_ID, MmkvConfigUtils.getInstance().getSessionId());
            // This is the string MyCookieJarImpl persists under INFOKEY_COOKIE. An empty or
            // missing value adds no header.
            String cookie = MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE);
            if (!TextUtils.isEmpty(cookie)) {
                builder.addHeader("Cookie", cookie);
            }
        } catch (Exception e) {
        }

        // Sits outside the try, so the request is always sent, with whatever headers were set
        // before any failure.
        return chain.proceed(builder.build());
    }
}
