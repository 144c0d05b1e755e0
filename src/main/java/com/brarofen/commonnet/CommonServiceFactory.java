/*
 * Holds one shared Retrofit setup for the app's HTTP services. Callers set the logger flag, then
 * the OkHttp configuration, which builds the static client with the current flag, and then the
 * interceptor configuration. The first createService or createCommonService call builds and caches
 * a Retrofit whose call factory is a RetrofitAnnotationInterceptor around that client and
 * configuration, with Gson conversion and RxJava2 call adapters.
 */
package com.brarofen.commonnet;

import com.brarofen.commonnet.interceptors.RetrofitAnnotationInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 单例进行 OKHTTP 网络请求. 封装了 Retrofit.
 */
public class CommonServiceFactory {

    public static OkHttpClient mOkHttpClient;

    private static RetrofitAnnotationInterceptor.ConfigurationOkHttp mConfigurationOkHttp;
    private static CommonProvider.OkHttpConfiguration mOkHttpConfiguration;
    private Retrofit mRetrofit;
    private boolean isLogger = false;

    /**
     * The nested holder creates INSTANCE once, on the first getInstance call, under JVM
     * class-initialization locking.
     */
    private static class CommonServiceHolder {
        private static final CommonServiceFactory INSTANCE = new CommonServiceFactory();
    }

    public static CommonServiceFactory getInstance() {
        return CommonServiceHolder.INSTANCE;
    }

    public void createRetrofit() {

        mRetrofit = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .callFactory(new RetrofitAnnotationInterceptor(mOkHttpClient, mConfigurationOkHttp))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();

    }

    public CommonServiceFactory setOkHttpConfiguration(CommonProvider.OkHttpConfiguration okHttpConfiguration) {
        mOkHttpConfiguration = okHttpConfiguration;
        // isLogger is read only here, so calling setLogger after this has no effect until this
        // setter runs again.
        mOkHttpClient = CommonProvider.getCommonOkHttpClient(mOkHttpConfiguration, isLogger);
        return this;
    }


    public CommonServiceFactory setRetrofitInterceptor(RetrofitAnnotationInterceptor.ConfigurationOkHttp configurationOkHttp) {
        mConfigurationOkHttp = configurationOkHttp;
        return this;
    }

    public <S> S createCommonService(Class<S> serviceClass) {
        // Retrofit is built once and cached; configuration set after this point applies only if
        // createRetrofit is called again.
        if (mRetrofit == null) {
            createRetrofit();
        }
        return mRetrofit.create(serviceClass);
    }

    public <S> S createService(Class<S> serviceClass) {
        if (mRetrofit == null) {
            createRetrofit();
        }
        return mRetrofit.create(serviceClass);
    }

    public CommonServiceFactory setLogger(boolean aLogger) {
        isLogger = aLogger;
        return this;
    }
}
