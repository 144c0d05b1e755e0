/*
 * Umeng setup happens in two stages. preAndInitUmeng always pre-initialises with the channel code,
 * but runs the full initUmeng only when the stored agreement flag is set; initUmeng is public and
 * can be called on its own. preInitUmengPush is separate from both stages and does no agreement
 * check: it turns Umeng logging off and installs the message and notification-click handlers on
 * the PushAgent singleton.
 */
package com.brarofen.kaihei.utils;

import android.app.Application;

import com.brarofen.android.uitl.AppUtil;
import com.brarofen.kaihei.R;
import com.brarofen.kaihei.push.PushManager;
import com.brarofen.kaihei.push.TxcBaseMessageHandler;
import com.brarofen.kaihei.push.TxcNotificationClickHandler;
import com.brarofen.publish.utils.PublicUtils;
import com.brarofen.umen.push.PushRegisterHelper;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

/**
 * Umeng analytics and the push services: pre-initialised at every start with the push handlers
 * set, initialised (vendor channels and JPush registered) once the user consented.
 */
public class UmengHelper {
    /**
     * Both preInit and init are given this same key and the same channel code, so the two stages
     * describe one app.
     */
    private static final String APP_KEY = "UMENG_APPKEY";

    public static void preAndInitUmeng(Application application) {
        UMConfigure.preInit(application, APP_KEY, AppUtil.getUMChannelCode());
        // Without the agreement flag only preInit has run, so full init, vendor channel
        // registration and PushManager setup are all skipped here.
        if (PublicUtils.ifAgreeXieYiSP()) {
            initUmeng(application);
        }
    }

    public static void preInitUmengPush(Application application) {
        UMConfigure.setLogEnabled(false);
        PushAgent pushAgent = PushAgent.getInstance(application);
        // Incoming push messages are shown under the app name with the logo icon.
        pushAgent.setMessageHandler(new TxcBaseMessageHandler(application.getString(R.string.app_name), R.drawable.icon_logo));
        pushAgent.setNotificationClickHandler(new TxcNotificationClickHandler());
    }

    public static void initUmeng(Application application) {
        // Full init follows the preInit in preAndInitUmeng with the same key and channel; vendor
        // channels and PushManager are registered only after it.
        UMConfigure.init(application, APP_KEY, AppUtil.getUMChannelCode(), UMConfigure.DEVICE_TYPE_PHONE, "");
        PushRegisterHelper.INSTANCE.registerAllChannels(application);
        PushManager.init(application);
    }
}
