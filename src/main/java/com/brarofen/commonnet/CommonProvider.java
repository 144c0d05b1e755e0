package com.brarofen.commonnet;

import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.OkHttpClient;

/**
 * Builds the Retrofit client: the common settings, the app's configuration, and the host chosen
 * by each request's Domain-Name header (DomainManager).
 */
public class CommonProvider {

    public interface OkHttpConfiguration {
        void configuration(OkHttpClient.Builder builder);
    }

    public static OkHttpClient getCommonOkHttpClient(OkHttpConfiguration configuration, boolean isLogger) {
        OkHttpClient.Builder builder = OkHttpClientSingleton.getInstance().newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
        if (configuration != null) {
            configuration.configuration(builder);
        }
        return RetrofitUrlManager.getInstance().with(builder).build();
    }
}
