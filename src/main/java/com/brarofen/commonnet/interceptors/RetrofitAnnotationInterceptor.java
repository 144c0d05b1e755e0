package com.brarofen.commonnet.interceptors;

import java.lang.reflect.Method;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Invocation;

/**
 * Retrofit's call factory: a method marked {@link CookieJar} goes through a client that the
 * {@link ConfigurationOkHttp} configured (it sets the cookie jar), a method marked {@link Timeout}
 * gets that call timeout; every other call goes through the common client as it is.
 */
public class RetrofitAnnotationInterceptor implements Call.Factory {

    public interface ConfigurationOkHttp {
        void configuration(OkHttpClient.Builder builder);
    }

    private final OkHttpClient client;
    private final ConfigurationOkHttp configurationOkHttp;
    private OkHttpClient cookieClient;

    public RetrofitAnnotationInterceptor(OkHttpClient client, ConfigurationOkHttp configurationOkHttp) {
        this.client = client != null ? client : new OkHttpClient();
        this.configurationOkHttp = configurationOkHttp;
    }

    @Override
    public Call newCall(Request request) {
        OkHttpClient callClient = client;
        Invocation invocation = request.tag(Invocation.class);
        if (invocation != null) {
            Method method = invocation.method();
            if (method.isAnnotationPresent(CookieJar.class) && configurationOkHttp != null) {
                callClient = cookieClient();
            }
            Timeout timeout = method.getAnnotation(Timeout.class);
            if (timeout != null) {
                callClient = callClient.newBuilder().callTimeout(timeout.value(), timeout.unit()).build();
            }
        }
        return callClient.newCall(request);
    }

    private synchronized OkHttpClient cookieClient() {
        if (cookieClient == null) {
            OkHttpClient.Builder builder = client.newBuilder();
            configurationOkHttp.configuration(builder);
            cookieClient = builder.build();
        }
        return cookieClient;
    }
}
