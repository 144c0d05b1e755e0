/*
 * Declares the Retrofit endpoints the login module calls for SMS codes, SMS login and
 * registration, third-party login, mobile change and one-key login or bind. Each method returns an
 * RxJava Observable, and the caller chooses the threads it subscribes and observes on. Most
 * endpoints take one form field named data, which AppUtils fills with an RSA-encrypted,
 * Base64-encoded payload. Every endpoint sends a Domain-Name header naming a base-URL key instead
 * of carrying an absolute host.
 */
package com.brarofen.login.service;

import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.commonnet.interceptors.CookieJar;
import com.brarofen.login.bean.ShanYanNewLoginBean;
import com.brarofen.publish.bean.BasePhoneCodeBean;
import com.brarofen.publish.bean.txclogin.Login;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 描 述：登录
 */

public interface LoginApiService {

    /**
     * Builds the proxy through the shared CommonServiceFactory, the same call AppUtils makes
     * directly.
     */
    static LoginApiService getService(){
        return CommonServiceFactory.getInstance().createService(LoginApiService.class);
    }

    @Headers({"Domain-Name: BASE_URL_PASSPORT", "Content-Type:application/x-www-form-urlencoded", "Referer: https://app.example"})
    @FormUrlEncoded
    @POST("Auth/requestCode")
    Observable<BasePhoneCodeBean> requestCode(@Field("data") String params, @Query("format") String format);

    /**
     * Unlike requestCode, every endpoint from here on is marked with the CookieJar annotation.
     */
    @CookieJar
    @Headers({"Domain-Name: BASE_URL_USER", "Content-Type:application/x-www-form-urlencoded", "Referer: https://app.example"})
    @FormUrlEncoded
    @POST("api/method/smsverify")
    Observable<Login> smsverify(@Field("data") String params,@Query("format") String format);

    @CookieJar
    @Headers({"Domain-Name: BASE_URL_OPEN", "Content-Type:application/x-www-form-urlencoded", "Referer: https://app.example"})
    @FormUrlEncoded
    @POST("api/umeng/callback.ashx")
    Observable<Login> umengLogin(@Field("openid")String openid,
                                          @Field("token")String token,
                                          @Field("name")String name,
                                          @Field("iconurl")String iconurl,
                                          @Field("appname")String appname,
                                          @Field("unionid")String unionid,
                                          @Field("env")int env,
                                          @Query("format") String format,
                                          @Header("tgid") String tgid);

    @CookieJar
    @Headers({"Domain-Name: BASE_URL_USER", "Content-Type:application/x-www-form-urlencoded", "Referer: https://app.example"})
    @FormUrlEncoded
    @POST("api/method/smslogin")
    Observable<Login> smsLogin(@Field("data") String params,
                          @Query("format") String format,
                          @Header("tgid") String tgid);

    @CookieJar
    @Headers({"Domain-Name: BASE_URL_USER", "Content-Type:application/x-www-form-urlencoded", "Referer: https://app.example"})
    @FormUrlEncoded
    @POST("api/method/mobileregister")
    Observable<Login> registeAccount(@Field("data") String params,
                                     @Query("format") String format,
                                     @Header("tgid") String tgid);

    @CookieJar
    @Headers({"Domain-Name: BASE_URL_USER", "Content-Type:application/x-www-form-urlencoded", "Referer: https://app.example"})
    @FormUrlEncoded
    @POST("api/method/editmobile")
    Observable<Login> editMobile(@Field("data") String params,
                                 @Query("format") String format);


    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL. The explicit Content-Type and Referer headers the other endpoints
     * set are also absent here.
     */
    @CookieJar
    @Headers("Domain-Name: BASE_URL_USER")
    @FormUrlEncoded
    @POST("/api/method/flashlogin")
    Observable<ShanYanNewLoginBean> onkeyLogin(@Field("token") String token,
                                               @Query("data") String data,
                                               @Query("platform") String platform);

    /**
     * The format is fixed inside the path as format=json, whereas the other endpoints take it as a
     * parameter.
     */
    @CookieJar
    @Headers({"Domain-Name: BASE_URL_USER", "Content-Type:application/x-www-form-urlencoded", "Referer: https://app.example"})
    @FormUrlEncoded
    @POST("api/method/flashbind?format=json")
    Observable<Login> oneLoginBind(@Field("token") String token,
                                               @Query("data") String data,
                                               @Query("platform") String platform);
}
