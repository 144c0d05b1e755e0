package com.brarofen.nim.demo.login;

import com.brarofen.nim.demo.config.DemoCache;
import com.brarofen.nim.uikit.NimUIKit;
import com.brarofen.nim.uikit.plugin.LoginSyncDataStatusObserver;

/**
 * Logs the IM account out and forgets its session data.
 */
public class LogoutHelper {
    public static void logout() {
        NimUIKit.logout();
        DemoCache.clear();
        LoginSyncDataStatusObserver.getInstance().reset();
    }
}
