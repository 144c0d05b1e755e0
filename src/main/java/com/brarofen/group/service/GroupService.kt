package com.brarofen.group.service

import com.brarofen.commonnet.model.BaseResp
import com.brarofen.group.bean.ErrorMsgV2Bean
import com.brarofen.commonnet.model.RespNoData
import com.brarofen.group.bean.PhotoWallListBean
import com.brarofen.group.bean.PhotoWallPublishConfig
import com.brarofen.group.bean.SendPhotoGiftResult
import com.brarofen.group.bean.PhotoWallReuploadBody
import com.brarofen.group.bean.PostVideosListBean
import com.brarofen.group.bean.SharedInfoBeanV2
import com.brarofen.post.bean.JavaPostBean
import com.brarofen.post.bean.JavaPostListBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The group module's requests: posts (lists, detail, likes, follows, share, delete, topping,
 * report, collect) and the photo wall.
 */
interface GroupService {
    /** a page (from 1) of a post list of a type (see JavaPostListTypeBean) and user */
    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("postV2/list")
    suspend fun getJavaPostList(@Query("type") type: Int, @Query("uid") uid: Int, @Query("page") page: Int): BaseResp<JavaPostListBean>

    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("postV2/topicList")
    suspend fun getJavaTopicPostList(@Query("topicId") topicId: String?, @Query("page") page: Int): BaseResp<JavaPostListBean>

    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("postV2/detail")
    suspend fun getJavaPostDetail(@Query("postId") postId: String?): BaseResp<JavaPostBean>

    /** type 2 a post, 3 a comment; like 1 adds the like, 0 takes it back */
    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("postV2/like")
    fun likePost(@Query("type") type: Int, @Query("like") like: Int, @Query("id") id: String?): Observable<ErrorMsgV2Bean>

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Attention/add")
    fun addAttention(@Query("teacherid") uid: String): Observable<ErrorMsgV2Bean>

    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("Attention/cencel")
    fun cancelAttention(@Query("teacherid") uid: String): Observable<ErrorMsgV2Bean>

    /** the share texts common to a kind of page (1005: posts) */
    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("share/comInfo")
    fun getComShareInfo(@Query("type") type: Int): Observable<BaseResp<SharedInfoBeanV2.DataBean>>

    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("postV2/shareInfo")
    fun getJavaShareInfoYw(@Query("postId") postId: Long, @Query("platform") platform: Int): Observable<SharedInfoBeanV2>

    /** type 1 deletes the post, 2 tops it on its author's page, 3 takes the top off */
    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("postV2/operate")
    fun shareJavaDelete(@Query("postId") postId: Long, @Query("type") type: Int): Observable<ErrorMsgV2Bean>

    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("postV2/report")
    fun shareJavaReport(@Query("postId") postId: Long): Observable<ErrorMsgV2Bean>

    /** collect 1 collects the post, 0 takes it out */
    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("postV2/collect")
    fun shareJavaCollect(@Query("postId") postId: Long, @Query("collect") collect: Int): Observable<ErrorMsgV2Bean>

    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("postV2/videos")
    fun postVideosListWithJava(@Query("postId") postId: Long): Observable<PostVideosListBean>

    /** what the photo wall's publish screen offers (myselfSwitch 1: the "mine" switch) */
    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("photoWall/publishConfig")
    suspend fun getPhotoWallPublishConfig(): BaseResp<PhotoWallPublishConfig>

    /** a new photo-wall post: groupId, postTitle, labelIds, myselfSwitch, privacyType, contentLabelType, contentLabelSource, subType, attachments */
    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @POST("photoWall/publish")
    fun publishPhotoWall(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<ErrorMsgV2Bean>

    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @POST("photoWall/reupload")
    fun reuploadPhotoWall(@Body body: PhotoWallReuploadBody): Observable<ErrorMsgV2Bean>

    /** a user's photo wall of a list type (101 one's own), the page after searchAfter or around postId */
    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("photoWall/list")
    suspend fun getUserPhotoWall(@Query("listType") listType: Int, @Query("searchAfter") searchAfter: String,
                                 @Query("uid") uid: Int, @Query("postId") postId: String): BaseResp<PhotoWallListBean>

    /** the ranking's photos: the page after searchAfter (direction 2) or before searchBefore (1), or around postId first */
    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("photoWall/rankDetail")
    suspend fun getOthersDetailPhotoWall(@Query("searchAfter") searchAfter: String, @Query("searchBefore") searchBefore: String,
                                         @Query("first") first: Int, @Query("uid") uid: Int, @Query("direction") direction: Int,
                                         @Query("postId") postId: String): BaseResp<PhotoWallListBean>

    /** tells the server a photo was opened from where (bizType 100, subBizType the source) */
    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("photoWall/visit")
    fun sendPhotoWallMsg(@Query("bizType") bizType: Int, @Query("subBizType") subBizType: Int, @Query("postId") postId: String?): Observable<BaseResp<RespNoData>>

    /** like 1 likes the photo, 2 takes it back */
    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("photoWall/like")
    fun photoLike(@Query("postId") postId: String, @Query("bizType") bizType: Int, @Query("like") like: Int): Observable<BaseResp<RespNoData>>

    /** one's photo: 1 delete, 2 top, 3 untop, 4 set as cover, 5 new title (content), 6 visibility (content 0 or 1) */
    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("photoWall/operate")
    fun photoOperate(@Query("postId") postId: String, @Query("type") type: Int, @Query("content") content: String): Observable<BaseResp<RespNoData>>

    /** what was done with a photo: 4 seen, 5 opened, 6 saved, 7 shared, 8 reported */
    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("photoWall/report")
    fun photoOperateReport(@Query("targetUserId") targetUserId: Int, @Query("postId") postId: String, @Query("type") type: Int): Observable<BaseResp<RespNoData>>

    /** flowers for a photo, paid from the sender's diamonds */
    @Headers("Domain-Name: BASE_URL_Y_API")
    @GET("photoWall/sendGift")
    fun sendPhotoGift(@Query("touid") toUid: String, @Query("postId") postId: String?, @Query("pic") pic: String?): Observable<SendPhotoGiftResult>

    @Headers("Domain-Name: BASE_URL_JCC_TUXIAOCHAN")
    @GET("photoWall/shareInfo")
    fun getPhotoShare(@Query("postId") postId: String, @Query("bizType") bizType: Int): Observable<SharedInfoBeanV2>
}
