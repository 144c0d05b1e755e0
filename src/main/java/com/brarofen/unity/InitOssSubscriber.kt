/*
 * Handles the reply to a request for a temporary storage credential for a picture the game
 * uploads. A good reply with data builds a storage client from the key id, secret and security
 * token. It stores that client on UnityRoomProcessHelper and starts the upload of path with
 * uidTime. A bad reply, missing data or a network error instead fills returnResult with code -1
 * and sends it to the game as JSON.
 */
package com.brarofen.unity

import androidx.fragment.app.FragmentActivity
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.brarofen.android.entity.base.BaseBean1
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.commonnet.CommonObserver
import com.brarofen.kaihei.entity.OssTokenBean
import com.brarofen.unity.bean.CommonData
import com.brarofen.unity.bean.ReturnResult

/**
 * The upload credential for a picture the game sends: with it the storage client is made, once, and
 * the upload starts; without it the game is told the upload failed.
 */
class InitOssSubscriber(
    private val activity: FragmentActivity,
    private val path: String,
    private val uidTime: String,
    private val returnResult: ReturnResult,
) : CommonObserver<BaseBean1<OssTokenBean>>() {
    override fun onNext(response: BaseBean1<OssTokenBean>) {
        super.onNext(response)
        val token = response.data
        // Both isOk and non-null data are needed; a failed reply with data still goes to fail().
        if (!response.isOk || token == null) {
            fail()
            return
        }
        val credentialProvider = OSSStsTokenCredentialProvider(token.accessKeyId, token.accessKeySecret, token.securityToken)
        val conf = ClientConfiguration().apply {
            // 15 * 1000 gives 15000 ms, fifteen seconds, for both connecting and reading, and a
            // failed request is retried up to two more times.
            connectionTimeout = 15 * 1000
            socketTimeout = 15 * 1000
            maxErrorRetry = 2
        }
        // Set before startUpLoad runs, replacing any client stored by an earlier upload.
        UnityRoomProcessHelper.oss = OSSClient(activity.applicationContext, "https://oss-cn-qingdao.aliyuncs.com", credentialProvider, conf)
        UnityRoomProcessHelper.startUpLoad(path, uidTime, returnResult)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        fail()
    }

    /**
     * When nativeCallUnity is null, the failure is written into returnResult but sent nowhere.
     */
    private fun fail() {
        returnResult.data = CommonData(-1, "上传失败")
        UnityRoomProcessHelper.nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
    }
}
