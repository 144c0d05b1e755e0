/*
 * Uploads one local media file per intent to an OSS bucket and replies through a Messenger taken
 * from the intent. It first fetches an STS token through YueWanService.ossToken, then builds an
 * OSSClient from that token and puts the file under a generated key. The reply bundle sets
 * UPLOAD_RESULT_OK to SUCCESS, together with the media type and the public URL, or to ERROR. The
 * path, type and Messenger are passed as parameters along the token-then-upload chain, so each
 * upload keeps its own values. An intent without a path starts nothing and sends no reply.
 */
package com.brarofen.kaihei.service

import android.app.IntentService
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.os.Messenger

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.brarofen.android.entity.base.BaseBean1
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.uitl.TimeUtils
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.kaihei.entity.OssTokenBean

import io.reactivex.disposables.Disposable

import java.util.Calendar
import java.util.UUID

/**
 * 上传媒体到OSS
 */
class AliYunOssIntentService : IntentService("UploadAliYunOssService") {

    /**
     * These fields hold the values from the latest intent. Each upload is handed its own copies,
     * so a later intent does not change an upload under way.
     */
    private var messenger: Messenger? = null
    private var getOssTokenSubscribe: Disposable? = null
    private var uploadPath: String? = null
    /**
     * Defaults to IMAGE (1).
     */
    private var mediaType: Int = 1

    companion object {
        //回传结果用的Messenger的key
        const val UPLOAD_SUCCESS_MESSAGE = "UPLOAD_SUCCESS_MESSAGE"
        //上传成功后的地址key
        const val UPLOAD_SUCCESS_URL = "UPLOAD_SUCCESS_URL"
        //上传媒体本地路径key
        const val UPLOAD_PATH_KEY = "UPLOAD_PATH_KEY"
        //上传结果成功与否的key
        const val UPLOAD_RESULT_OK = "UPLOAD_RESULT_OK"
        //上传媒体类型，1图片，2视频
        const val UPLOAD_MEDIA_TYPE = "UPLOAD_MEDIA_TYPE"

        // 图片0x01
        const val IMAGE = 0x01

        // 视频0x02
        const val VIDEO = 0x02

        /**
         * These are the values sent under UPLOAD_RESULT_OK, so receivers compare against 0 and -1.
         */
        const val SUCCESS = 0
        const val ERROR = -1
    }

    override fun onHandleIntent(intent: Intent?) {
        intent?.let {
            uploadPath = it.getStringExtra(UPLOAD_PATH_KEY)
            // An intent without the type extra is uploaded as an image, with a .png suffix.
            mediaType = it.getIntExtra(UPLOAD_MEDIA_TYPE, IMAGE)
            // A missing Messenger gives null; the upload still runs, but no reply of any kind is
            // sent.
            messenger = intent.extras?.get(UPLOAD_SUCCESS_MESSAGE) as Messenger?
        }
        if (!uploadPath.isNullOrEmpty())
            aliYunOssToken(uploadPath, mediaType, messenger)
    }

    /**
     * Sends a bundle holding only ERROR; without a Messenger it does nothing.
     */
    private fun sendUploadError(messenger: Messenger?) {
        messenger?.let {
            val message = Message.obtain()
            val bundle = Bundle()
            bundle.putInt(UPLOAD_RESULT_OK, ERROR)
            message.data = bundle
            it.send(message)
        }
    }

    /**
     * 获取OSS token
     */
    private fun aliYunOssToken(uploadPath: String?, mediaType: Int, messenger: Messenger?) {
        CommonServiceFactory.getInstance().createCommonService(YueWanService::class.java)
            .ossToken
            .compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<BaseBean1<OssTokenBean>>() {
                override fun onNext(response: BaseBean1<OssTokenBean>) {
                    super.onNext(response)
                    // An upload starts only when the response is ok and carries data. Otherwise an
                    // error reply is sent.
                    val ossToken = if (response.isOk()) response.data else null
                    if (ossToken != null) startUpload(ossToken, uploadPath, mediaType, messenger) else sendUploadError(messenger)
                }

                // A token fetch error is logged and reported to the Messenger.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                    sendUploadError(messenger)
                }
            })
    }

    /**
     * 上传媒体到oss中
     */
    private fun startUpload(ossToken: OssTokenBean, uploadPath: String?, mediaType: Int, messenger: Messenger?) {
        //1. 用服务端下发的STS token创建凭证
        val credentialProvider = OSSStsTokenCredentialProvider(ossToken.accessKeyId,
            ossToken.accessKeySecret, ossToken.securityToken)
        //2. 创建OSSClient实例。
        val conf = ClientConfiguration()
        // Both timeouts are in milliseconds: 15 * 1000 = 15000.
        conf.connectionTimeout = 15 * 1000 // 连接超时15秒
        conf.socketTimeout = 15 * 1000 // socket超时15秒
        conf.maxConcurrentRequest = 9 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        // SDK logging is switched on every time an upload starts.
        OSSLog.enableLog()
        //地区
        val oss = OSSClient(applicationContext, "https://oss-cn-qingdao.aliyuncs.com", credentialProvider, conf)
        //存储地址
        val sb =
            StringBuilder(
                "media/"
                        + TimeUtils.date2String(Calendar.getInstance().time, "yyyyMMddHHmmssSSS") + "/"
                        + UUID.randomUUID()
            )
        //按媒体类型追加后缀
        val postPutImage = when (mediaType) {
            // The key is "media/<yyyyMMddHHmmssSSS>/<random UUID>" plus a suffix. append returns
            // the same builder, so postPutImage is sb itself, and a type other than IMAGE or VIDEO
            // gets no suffix.
            IMAGE -> sb.append(".png")
            VIDEO -> sb.append(".mp4")
            else -> sb
        }
        // The arguments are the bucket name, the generated object key and the local file path as
        // the upload source.
        val put = PutObjectRequest("tuwanpicshare", postPutImage.toString(), uploadPath)
        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // 请求成功
                if (null != result && messenger != null && request?.objectKey != null) {
                    // A reply is sent only when the result, the Messenger and the object key are
                    // all present; otherwise the caller receives nothing, not even ERROR.
                    val message = Message.obtain()
                    val bundle = Bundle()
                    bundle.putInt(UPLOAD_RESULT_OK, SUCCESS)
                    bundle.putInt(UPLOAD_MEDIA_TYPE, mediaType)
                    // The public URL is a fixed prefix followed by the same object key used for
                    // the put.
                    bundle.putString(UPLOAD_SUCCESS_URL, StringBuffer("https://dynamics-share.example/" + request.objectKey).toString())
                    message.data = bundle
                    messenger!!.send(message)
                }
            }

            // Client and service failures alike produce a bare ERROR with no detail or exception.
            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                // 请求异常
                if (null != messenger) {
                    val message = Message.obtain()
                    val bundle = Bundle()
                    bundle.putInt(UPLOAD_RESULT_OK, ERROR)
                    message.data = bundle
                    messenger!!.send(message)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        getOssTokenSubscribe?.dispose()
    }

}
