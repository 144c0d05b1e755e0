package com.brarofen.usercenter;

import com.brarofen.commonnet.model.BaseResp;
import com.brarofen.commonnet.model.RespNoData;
import com.brarofen.usercenter.mine.entity.AchieveTabRedBean;
import com.brarofen.usercenter.mine.entity.BalanceRecordBean;
import com.brarofen.usercenter.mine.entity.DemonInfoBean;
import com.brarofen.usercenter.mine.entity.DiamondRechargeData;
import com.brarofen.usercenter.userhome.entity.UserHomeInfoEntity;

import com.brarofen.usercenter.setting.entity.BasicInfoBean;
import com.brarofen.usercenter.setting.entity.BasicInfoUploadBean;
import com.brarofen.usercenter.setting.entity.ChangeNameBean;
import com.brarofen.usercenter.setting.entity.Code;
import com.brarofen.usercenter.setting.entity.WXCertifyInitBean;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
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

    /** a random nickname */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("User/getChangeName?format=json")
    Observable<BaseResp<ChangeNameBean>> userGetChangeName();

    /** what the profile completion starts from (page: basePage for the TXC one) */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("User/getBasicInformation?format=json")
    Observable<BaseResp<BasicInfoBean>> getUserBasicInformation(@Query("page") String page);

    @Headers("Domain-Name: BASE_URL_Y_API")
    @POST("User/basicInformationSave?format=json")
    Observable<BaseResp> basicInformationSave(@Body BasicInfoUploadBean basicInfoUploadBean);

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("User/bindInviteCode?format=json")
    Observable<BaseResp> bindInviteCode(@Query("code") String code);

    /** starts a face verification of the name and certificate (type certifyInit, or certifyValid with mac to recover an account) */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Face/certifyInit?format=json")
    Observable<WXCertifyInitBean> getCertifyInit(@Query("type") String type,
                                                 @Query("platform") String platform,
                                                 @Query("certname") String certname,
                                                 @Query("certno") String certno,
                                                 @Query("returnurl") String returnUrl,
                                                 @Query("isvalid") int isValid,
                                                 @Query("mac") String mac,
                                                 @Query("certtype") int certType,
                                                 @Query("region") String region);

    /** the face verification's result for the order */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Face/certifyCallback?format=json")
    Observable<Code> wxCertifyCallback(@Query("orderNo") String orderNo);

    /** whether the achievements tab has something new */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("user/getAchieveRedDot?format=json")
    Call<BaseResp<AchieveTabRedBean>> refreshAchieveRedDotServer();
}
