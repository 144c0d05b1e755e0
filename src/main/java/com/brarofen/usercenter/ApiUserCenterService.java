package com.brarofen.usercenter;

import com.brarofen.commonnet.model.BaseResp;
import com.brarofen.commonnet.model.RespNoData;
import com.brarofen.usercenter.mine.entity.AchieveTabRedBean;
import com.brarofen.usercenter.userhome.entity.UserHomeInfoEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * The user center's server calls made as Call or Rx (the suspending ones are in
 * ApiUserCenterServiceKt).
 */
public interface ApiUserCenterService {
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Attention/add?format=json")
    Call<BaseResp<RespNoData>> followUser(@Query("teacherid") int uid);

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Attention/cencel?format=json")
    Call<BaseResp<RespNoData>> cancelFollowUser(@Query("teacherid") int uid);

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("user/getHomePage?format=json")
    Call<BaseResp<UserHomeInfoEntity>> getUserHomeInfo(@Query("uid") int uid, @Query("selectIndex") int selectIndex);

    /** whether the achievements tab has something new */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("user/getAchieveRedDot?format=json")
    Call<BaseResp<AchieveTabRedBean>> refreshAchieveRedDotServer();
}
