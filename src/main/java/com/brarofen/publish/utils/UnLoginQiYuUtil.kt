/*
 * Handles a login that failed because the account is banned, and can let the user lift the ban by
 * face verification. loginErrorHandle asks the server for the ban details, then shows either a
 * plain banned popup or a confirm popup. Confirming calls faceRiskCertify, which fetches the
 * verification parameters, runs the Tencent face check and reports the result back to the server.
 * Only after that report does it call the caller's OnVerifySuccessBack. All three requests go
 * through RxUtil.io_main and a CommonObserver, and each network error ends in a toast.
 */
package com.brarofen.publish.utils

import android.app.Activity
import android.text.TextUtils
import com.brarofen.android.base.AppManager
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.uitl.verify.tencent.TencentCallback
import com.brarofen.android.uitl.verify.tencent.TencentVerifyBean
import com.brarofen.android.uitl.verify.tencent.TencentVerifyUtils
import com.brarofen.android.widget.pop.BaseCommonSureTextPop
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.publish.CommonService
import com.brarofen.publish.bean.ErrorBean
import com.brarofen.publish.bean.FaceRiskCertifyInitBean
import com.brarofen.publish.bean.UserInfoOfQiYu
import com.brarofen.publish.pop.BaseUserBannedPop

object UnLoginQiYuUtil {
    /**
     * 登录异常时校验账号，并可选择调用人脸识别的接口进行解封用户账号操作
     *
     * @param token 登录token
     */
    @JvmStatic
    fun loginErrorHandle(token: String, verifySuccessBack: OnVerifySuccessBack) {
        // The activity is read once, before the request, so the popups attach to the activity that
        // was on top when login failed, not to the one on top when the reply arrives.
        val currentActivity = AppManager.getAppManager().currentActivity
        CommonServiceFactory.getInstance()
            .createService(CommonService::class.java)
            .userBanned(token, "1")
            .compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<BaseResp<UserInfoOfQiYu>>() {

                override fun onNext(t: BaseResp<UserInfoOfQiYu>) {
                    super.onNext(t)
                    // A reply for a null or finishing activity is dropped silently. Face unbanning
                    // is offered only when code is 1 and uid is non-empty. For example, code 1
                    // with an empty uid, or code 0, falls to the plain banned popup.
                    if (currentActivity != null && !currentActivity.isFinishing) {
                        //封号人脸识别解封操作
                        if (t.code == 1 && t.data.uid?.isNotEmpty() == true) {
                            //这里操作人脸识别操作
                            val str = if (t.data.desc.isNullOrEmpty()) {
                                "亲爱的小队长，本次通过人脸识别可无责解封账号，请点击确认进行认证。"
                            } else {
                                // A non-empty server description replaces the default prompt.
                                t.data.desc
                            }
                            BaseCommonSureTextPop(currentActivity, object :BaseCommonSureTextPop.BaseSureBack{
                                override fun clickSure() {
                                    // The !! relies on the non-empty uid check made before the
                                    // popup was built.
                                    faceRiskCertify(currentActivity, t.data.uid!!, verifySuccessBack)
                                }

                                // Cancelling does nothing further, so verifySuccessBack is not
                                // called on this path.
                                override fun clickNo() {
                                }
                            }).apply {
                                updataUi("解封认证", str, "取消", "确认")
                            }.showPopupWindow()
                        } else {
                            // Without face unbanning, the ban details in t.data go to
                            // BaseUserBannedPop unchanged.
                            val pop = BaseUserBannedPop(currentActivity, t.data)
                            pop.showPopupWindow()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    BaseToastUtils.getInstance().showToast("登录失败")
                }
            })
    }

    /**
     * 进行人脸识别，然后处理人脸识别的结果，并执行对应操作
     *
     * @param currentActivity 上下文对象
     * @param uId 解封id标识
     */
    private fun faceRiskCertify(
        currentActivity: Activity,
        uId: String,
        verifySuccessBack: OnVerifySuccessBack
    ) {
        CommonServiceFactory.getInstance()
            .createService(CommonService::class.java)
            .faceRiskCertifyInitByUid(uId)
            .compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<FaceRiskCertifyInitBean>() {
                override fun onNext(bean: FaceRiskCertifyInitBean) {
                    super.onNext(bean)
                    // Any non-zero error stops the flow before face verification. For example,
                    // error 2 with an empty error_msg shows the default text.
                    if (bean.error != 0) {
                        val str = if (bean.error_msg.isNullOrEmpty()) {
                            "初始化认证失败"
                        } else {
                            bean.error_msg
                        }
                        BaseToastUtils.getInstance().showToast(str)
                        return
                    }
                    // The five dataWx fields go straight into TencentVerifyBean, and orderNo is
                    // used again in the later report.
                    val dataWx = bean.data.dataWx
                    TencentVerifyUtils.requestTencentVerify(
                        currentActivity,
                        TencentVerifyBean(
                            dataWx.faceId,
                            dataWx.orderNo,
                            dataWx.nonce,
                            dataWx.userId,
                            dataWx.sign
                        ),
                        object : TencentCallback {
                            // The outcome is reported whether or not the check passed, with the
                            // local error text plus uId and orderNo from the init step.
                            override fun onResponse(isSuccess: Boolean, error: String) {
                                CommonServiceFactory.getInstance()
                                    .createService(CommonService::class.java)
                                    .tencentRiskCertifyCallback(uId, dataWx.orderNo, 1, error, "人脸识别")
                                    .compose(RxUtil.io_main())
                                    .subscribe(object : CommonObserver<ErrorBean>() {
                                        override fun onNext(t: ErrorBean) {
                                            super.onNext(t)
                                            // Success needs both the local check and the server
                                            // report. For example, isSuccess true with server
                                            // error 1 toasts the server message, and isSuccess
                                            // false with error 0 toasts error_msg or the default.
                                            if (t.error == 0 && isSuccess) {
                                                BaseToastUtils.getInstance().showToast("认证成功")
                                                //认证成功
                                                verifySuccessBack.onVerifySucReLogin()
                                            } else {
                                                val str = if (TextUtils.isEmpty(t.error_msg)) {
                                                    "认证失败"
                                                } else {
                                                    t.error_msg
                                                }
                                                BaseToastUtils.getInstance().showToast(str)
                                            }
                                        }

                                        override fun onError(e: Throwable) {
                                            super.onError(e)
                                            // If this report fails, verifySuccessBack is not
                                            // called even when the face check itself passed.
                                            BaseToastUtils.getInstance().showToast("网络异常")
                                        }
                                    })
                            }
                        }
                    )
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A network failure here ends the flow before any face check starts.
                    BaseToastUtils.getInstance().showToast("网络异常")
                }
            })
    }
}
