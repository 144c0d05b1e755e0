package com.brarofen.publish.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * With the mock switch on (a debug setting), sends every request to the mock server, path and
 * query kept.
 */
public class MockProxyInterceptor implements Interceptor {
    private static final HttpUrl MOCK_SERVER = HttpUrl.get("https://ddmock.example/");

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url().newBuilder()
                .scheme(MOCK_SERVER.scheme()).host(MOCK_SERVER.host()).port(MOCK_SERVER.port()).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }
}
