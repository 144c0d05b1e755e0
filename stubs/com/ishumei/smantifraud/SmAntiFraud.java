package com.ishumei.smantifraud;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the Shumei anti-fraud device-fingerprint SDK (a remote service): no device id is
 * issued, so the server-id callback is never called and getDeviceId() is empty.
 */
public class SmAntiFraud {
    public interface IServerSmidCallback {
        void onSuccess(String smid);

        void onError(int errorcode);
    }

    public static class SmOption {
        private Set<String> notCollect;
        private String organization;
        private String appId;
        private String publicKey;

        public Set<String> getNotCollect() { return notCollect; }
        public void setNotCollect(Set<String> notCollect) { this.notCollect = notCollect; }
        public String getOrganization() { return organization; }
        public void setOrganization(String organization) { this.organization = organization; }
        public String getAppId() { return appId; }
        public void setAppId(String appId) { this.appId = appId; }
        public String getPublicKey() { return publicKey; }
        public void setPublicKey(String publicKey) { this.publicKey = publicKey; }
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
    }

    public static boolean create(Context context, SmOption option) {
        return false;
    }

    public static String getDeviceId() {
        return "";
    }
}
