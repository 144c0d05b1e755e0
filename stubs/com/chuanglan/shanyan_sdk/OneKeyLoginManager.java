package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;

/**
 * Stand-in for the ShanYan carrier one-key login SDK, a sign-in service that needs a SIM card and
 * the carrier's network: here there is none, so every call answers that the service is unavailable
 * and the app takes its own fallback (SMS-code login).
 */
public class OneKeyLoginManager {
    /** the code this stand-in answers: no SIM, no carrier network */
    public static final int CODE_UNAVAILABLE = 1023;
    private static final String UNAVAILABLE = "{\"innerDesc\":\"one-key login is unavailable on this device\"}";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    public void loginAuth(OneKeyLoginListener listener) {
        listener.getOneKeyLoginStatus(CODE_UNAVAILABLE, UNAVAILABLE);
    }

    public void unregisterActivityLifecycleCallbacks(boolean unregister) {
    }

    public void setTimeOutForPreLogin(int time) {
    }

    public String getOperatorType(Context context) {
        return null;
    }

    public void checkProcessesEnable(boolean enable) {
    }

    public int currentSimCounts(Context context) {
        return 0;
    }

    public void clearScripCache(Context context) {
    }

    public boolean getScripCache(Context context) {
        return false;
    }
}
