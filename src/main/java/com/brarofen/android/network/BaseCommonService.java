package com.brarofen.android.network;

import com.brarofen.commonnet.model.BaseResp;
import com.brarofen.commonnet.model.RespNoData;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Server calls shared by the modules.
 */
public interface BaseCommonService {
    /** checks the real name against the identity number (no face verification) */
    @FormUrlEncoded
    @POST("User/realNameVerify?format=json")
    @Headers("Domain-Name: BASE_URL_Y_API")
    Observable<BaseResp<RespNoData>> goUserVerify(@Field("name") String name, @Field("idcard") String idCard);
}
