/*
 * Retrofit interface whose GET calls take a full URL per request through @Url, so no fixed path is
 * needed. It is built through the shared CommonServiceFactory.
 */
package com.brarofen.rn.hotupdate

import com.brarofen.commonnet.CommonServiceFactory
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DDRNHotUpdateService {

    @GET
    fun bundleList(@Url url: String): Call<DDRNBundleListResponse>

    @GET
    fun metadata(@Url url: String): Call<DDRNBundleMetadataResponse>

    @Streaming
    @GET
    fun download(@Url url: String): Call<ResponseBody>

    companion object {
        fun create(): DDRNHotUpdateService {
            return CommonServiceFactory.getInstance().createService(DDRNHotUpdateService::class.java)
        }
    }
}
