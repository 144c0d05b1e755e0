/*
 * Handles the bind-check response for the withdrawal entry, started by
 * PageActivitySkipUtils.jumpToWithdrawalsActivity with results on the main thread. It closes the
 * loading dialog and acts only when error is 0 and data is present. It then uses bind to choose
 * between an in-progress popup, the withdrawal auth screen, the native or web withdrawal page, the
 * ID card form and a failure toast. Each branch first records a user-path event through
 * ApmDotHelper under the same module label, so the recorded labels show which route was taken.
 */
package com.brarofen.usercenter.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.TimeUtils
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.key.MmkvConfigKey
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.commonnet.CommonObserver
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.usercenter.mine.activity.WithdrawalsActivity
import com.brarofen.usercenter.mine.entity.CheckBindBean
import com.brarofen.usercenter.mine.popwindow.BaseTextSinglePop
import com.brarofen.usercenter.setting.activity.UserIDCardFilledActivity
import com.brarofen.usercenter.setting.activity.WithdrawAuthActivity

/**
 * 跳转 提现界面 的观察者回调
 */
internal class JumpToWithdrawalsObserver(private val context: Context) :
    CommonObserver<CheckBindBean>() {
    override fun onNext(checkBindBean: CheckBindBean) {
        super.onNext(checkBindBean)
        CommonDialog.cancelDialog()
        // A non-zero error or null data leads to no screen and no toast here; only the dialog is
        // closed.
        if (checkBindBean.error == 0) {
            checkBindBean.data?.let {
                when (it.bind) {
                    -1 -> {
                        // As in the service list flow, -1 shows the in-progress popup. Here the
                        // button callback calls dismiss on its argument.
                        ApmDotHelper.dotUserPath("个人中心模块", "点击：弹出正在认证的弹窗")
                        val baseTextSinglePop =
                            BaseTextSinglePop(
                                context
                            ) {
                                it.dismiss()
                            }
                        baseTextSinglePop.updataUi("正在认证中,请耐心等待...", "确定")
                        baseTextSinglePop.showPopupWindow()
                    }
                    0 -> {
                        ApmDotHelper.dotUserPath("个人中心模块", "点击进入提现认证页面")
                        // Same yyyyMMdd Beijing date write under CONFIGKEY_DAY_TIME as in the
                        // service list observer, done before the auth screen opens.
                        val conTime = TimeUtils.getBeijingNowTime("yyyyMMdd")
                        MmkvConfigUtils.getInstance()
                            .writeString(MmkvConfigKey.CONFIGKEY_DAY_TIME, conTime)
                        checkBindBean.data?.let { _ ->
                            val intent =
                                Intent(context, WithdrawAuthActivity::class.java)
                            // WITHDRAW_AUTH_TYPE is set to 1 for this launch.
                            intent.putExtra(
                                "WITHDRAW_AUTH_TYPE",
                                1
                            )
                            context.startActivity(intent, null)
                        }
                    }
                    1 -> {
                        //跳转到提现页面
                        if (TextUtils.isEmpty(it.withdraw_url)) {
                            ApmDotHelper.dotUserPath("个人中心模块", "点击提现：进入提现native页面")
                            val intent = Intent(context, WithdrawalsActivity::class.java)
                            context.startActivity(intent, null)
                        } else {
                            ApmDotHelper.dotUserPath("个人中心模块", "点击提现：进入提现web页面")
                            // If the chat room service cannot be resolved, the run block is
                            // skipped and no page opens.
                            ARouterUtil.navigationChatRoomService()?.run {
                                startWebActivity(it.withdraw_url, false)
                            }
                        }
                    }
                    2 -> {
                        //跳转到实名认证
                        ApmDotHelper.dotUserPath("个人中心模块", "点击进入身份证认证页面")
                        // Unlike the legacy service flow, the ID card form opens here with no
                        // extras.
                        val intent = Intent(context, UserIDCardFilledActivity::class.java)
                        context.startActivity(intent, null)
                    }
                    else -> {
                        ApmDotHelper.dotUserPath("个人中心模块", "点击：提现请求失败")
                        BaseToastUtils.getInstance().showToast("实名认证信息获取失败")
                    }
                }
            }
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // The network-failure event is recorded before the dialog closes, and no toast is shown.
        ApmDotHelper.dotUserPath("个人中心模块", "点击：提现请求出错,网络异常")
        CommonDialog.cancelDialog()
    }
}
