/*
 * Callback of an asynchronous storage upload that reports the outcome to the game through the
 * shared returnResult. It overwrites the data before serialising the result to JSON. Success gives
 * code 0 with the request's object key as content. Any failure gives -1 with a fixed message and
 * no details from either exception.
 */
package com.brarofen.unity

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.unity.bean.CommonData
import com.brarofen.unity.bean.ReturnResult

/** Tells the game how its picture's upload ended: code 0 with the stored key as content, else -1. */
class StartUpLoadCallback(private val returnResult: ReturnResult) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
        // A null request leaves content null.
        returnResult.data = CommonData(0, "上传成功", content = request?.objectKey)
        UnityRoomProcessHelper.nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
    }

    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
        returnResult.data = CommonData(-1, "上传失败")
        UnityRoomProcessHelper.nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
    }
}
