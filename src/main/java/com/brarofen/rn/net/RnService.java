/*
 * Retrofit interface whose methods each return an RxJava Observable that makes the HTTP call once
 * subscribed. The fixed-path methods send a Domain-Name header with a key such as BASE_URL_Y_API.
 * dynamicGet and dynamicPost take the full address through @Url instead. Only getOssToken returns
 * a typed body; the others return raw ResponseBody, which callers must read and parse themselves.
 */
package com.brarofen.rn.net;

import com.brarofen.kaihei.entity.OssTokenBean;
import com.brarofen.android.entity.base.BaseBean1;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * rn用的网络接口
 *
 */
public interface RnService {

    /**
     * format=json is part of the relative path, so it is sent on every call; addSearchFleet
     * instead takes format as an argument.
     */
    @GET("Oss/sts?format=json")
    @Headers({"Domain-Name: BASE_URL_U"})
    Observable<BaseBean1<OssTokenBean>> getOssToken();

    @GET("Face/certifyCheck?format=json")
    @Headers({"Domain-Name: BASE_URL_Y_API"})
    Observable<ResponseBody> checkApplyCaptainCertify();

    /**
     * The path already carries type=app, so the method has no parameters.
     */
    @GET("User/checkInfo?format=json&type=app")
    @Headers({"Domain-Name: BASE_URL_Y_API"})
    Observable<ResponseBody> checkApplyCaptainUserInfo();

    /**
     * 通过 @Url 动态传入完整地址的 GET 请求
     */
    @GET
    Observable<ResponseBody> dynamicGet(@Url String apiHost,
                                        @QueryMap Map<String, String> parameters);

    /**
     * 通过 @Url 动态传入完整地址的 POST 请求，请求体直接传递
     */
    @POST
    Observable<ResponseBody> dynamicPost(@Url String url,
                                         @Body RequestBody params);

    /**
     * 添加可查询狩队
     */
    @GET("Fleet/add")
    @Headers({"Domain-Name: BASE_URL_Y_API"})
    Observable<ResponseBody> addSearchFleet(@Query("format") String format,
                                            @Query("cid") int cid,
                                            @Query("fid") int fid,
                                            @Query("fleet_num") int fleet_num,
                                            @Query("token") String token,
                                            @Query("from") String from,
                                            @Query("entrance_type") int entrance_type);
}
