package com.brarofen.usercenter;

import com.brarofen.commonnet.model.BaseResp;
import com.brarofen.commonnet.model.RespNoData;
import com.brarofen.usercenter.mine.entity.AchieveTabRedBean;
import com.brarofen.usercenter.mine.entity.BalanceRecordBean;
import com.brarofen.usercenter.mine.entity.DemonInfoBean;
import com.brarofen.usercenter.mine.entity.DiamondRechargeData;
import com.brarofen.usercenter.userhome.entity.UserHomeInfoEntity;

import io.reactivex.Observable;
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

    /** the recharge page of a type (1 diamonds, 2 amethysts) */
    @Headers("Domain-Name: BASE_URL_PAY")
    @GET("recharge/info?format=json")
    Call<BaseResp<DemonInfoBean.DataBean>> getDeiamondKtInfo(@Query("type") int type);

    /** the recharge activities of a type */
    @Headers("Domain-Name: BASE_URL_PAY")
    @GET("recharge/activity?format=json")
    Call<BaseResp<DiamondRechargeData>> getActivityData(@Query("type") int type);

    /** pays a recharge (money yuan, typeId 1 diamonds, 2 amethysts) from the DD coin balance */
    @Headers("Domain-Name: BASE_URL_PAY")
    @GET("recharge/balancePay?format=json")
    Call<BaseResp<RespNoData>> diamondrRecharge(@Query("money") int money, @Query("typeid") int typeId);

    /** a page of the balance records */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Order/payRecordV2?format=json")
    Observable<BalanceRecordBean> getPayRecordList(@Query("type") int type, @Query("page") int page);

    /** whether the achievements tab has something new */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("user/getAchieveRedDot?format=json")
    Call<BaseResp<AchieveTabRedBean>> refreshAchieveRedDotServer();
}
