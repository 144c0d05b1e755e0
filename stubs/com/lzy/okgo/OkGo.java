package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

/**
 * Replacement for the OkGo HTTP library (not served on Maven Central): its set-up, on the client
 * the app hands it.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private Application context;
    private OkHttpClient okHttpClient;

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application application) {
        context = application;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient != null ? okHttpClient : (okHttpClient = new OkHttpClient());
    }

    public Application getContext() {
        return context;
    }
}
