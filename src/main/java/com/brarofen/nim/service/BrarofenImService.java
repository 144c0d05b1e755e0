package com.brarofen.nim.service;

import com.brarofen.nim.bean.ImAuthBean;
import com.brarofen.nim.bean.LoginBean;
import com.brarofen.nim.bean.NimRemarkBeans;
import com.brarofen.nim.bean.TeacherMainBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * The IM module's server calls.
 */
public interface BrarofenImService {
    /** the logged-in user's IM account and token */
    @GET("Im/login")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<LoginBean> loginNetease(@Query("format") String format);

    /** the remarks the user gave other IM accounts */
    @GET("Im/remarkList?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<NimRemarkBeans> getRemarkList();

    /** checks a message before it is sent; answers the text to send */
    @GET("Im/auth?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<ImAuthBean> imAuth(@Query("platform") String platform,
                                  @Query("to") String account,
                                  @Query("type") String type,
                                  @Query("text") String text,
                                  @Query("session_type") int sessionType);

    /** a user's main page */
    @GET("Teacher/getMainInfo?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<TeacherMainBean> getMainInfo(@Query("uid") String uid, @Query("type") String type);
}
