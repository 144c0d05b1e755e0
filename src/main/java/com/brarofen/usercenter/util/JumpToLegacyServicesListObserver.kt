/*
 * Handles the bind-check response for the legacy service-management entry. It first closes the
 * loading dialog that was opened before the request. It then uses the bind value to open
 * certificate authentication, one of two service list screens or the ID card form, or to show an
 * in-progress popup or an error toast. The img and name given at construction go along as extras
 * to the service list and ID card screens. PageActivitySkipUtils creates this observer and
 * delivers its callbacks on the main thread, which the activity launches and popups here rely on.
 */
package com.brarofen.usercenter.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.TimeUtils
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.publish.utils.mmkv.key.MmkvConfigKey
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.commonnet.CommonObserver
import com.brarofen.usercenter.mine.activity.ServicesListActivity
import com.brarofen.usercenter.mine.activity.WolfServicesListActivity
import com.brarofen.usercenter.mine.entity.CheckBindBean
import com.brarofen.usercenter.mine.popwindow.BaseTextSinglePop
import com.brarofen.usercenter.setting.activity.AuthenticationActivity
import com.brarofen.usercenter.setting.activity.UserIDCardFilledActivity

/**
 * 跳转 服务管理 的观察者回调
 */
internal class JumpToLegacyServicesListObserver(
    private val context: Context,
    private val img: String,
    private val name: String
) :
    CommonObserver<CheckBindBean>() {
    override fun onNext(checkBindBean: CheckBindBean) {
        super.onNext(checkBindBean)
        // Closed first so the loading dialog goes away on every response, whichever branch runs
        // below.
        CommonDialog.cancelDialog()
        // Both conditions must hold before bind is read. With error 0 but no data, or with a
        // non-zero error, control falls to the error_msg branch.
        if (checkBindBean.error == 0 && checkBindBean.data != null) {
            when (checkBindBean.data.bind) {
                0//身份证认证
                -> {
                    // Stores the current Beijing date as a yyyyMMdd string under
                    // CONFIGKEY_DAY_TIME before the authentication screen opens, recording the day
                    // this step was reached.
                    val conTime = TimeUtils.getBeijingNowTime("yyyyMMdd")
                    MmkvConfigUtils.getInstance()
                        .writeString(MmkvConfigKey.CONFIGKEY_DAY_TIME, conTime)
                    checkBindBean.data?.let {
                        val intent =
                            Intent(context, AuthenticationActivity::class.java)
                        // The certificate name and number from the response are handed to
                        // AuthenticationActivity unchanged.
                        intent.putExtra("cert_name", it.cert_name)
                        intent.putExtra("cert_no", it.cert_no)
                        context.startActivity(intent, null)

                    }
                }
                1//进入服务管理
                //放行
                -> {
                    // Both branches send the same img and name extras; only the target activity
                    // depends on this platform switch.
                    if (PlatformUtil.isUseNewWolfUiUMenCode()) {
                        val intent =
                            Intent(context, WolfServicesListActivity::class.java)
                        intent.putExtra("img", img)
                        intent.putExtra("name", name)
                        context.startActivity(intent, null)
                    } else {
                        val intent = Intent(context, ServicesListActivity::class.java)
                        intent.putExtra("img", img)
                        intent.putExtra("name", name)
                        context.startActivity(intent, null)
                    }
                }
                2// 未实名认证
                -> {
                    val intent =
                        Intent(context, UserIDCardFilledActivity::class.java)
                    // Tags this launch with EXT_ACTION set to applyCaptain, and img and name
                    // travel with it.
                    intent.putExtra("EXT_ACTION", "applyCaptain")
                    intent.putExtra("img", img)
                    intent.putExtra("name", name)
                    context.startActivity(intent, null)
                }
                -1//正在认证中
                -> {
                    //显示提示
                    val baseTextSinglePop =
                        BaseTextSinglePop(
                            context
                        ) {}
                    // The popup's button callback is empty, so tapping it runs no extra code here.
                    baseTextSinglePop.updataUi("正在认证中,请耐心等待...", "确定")
                    baseTextSinglePop.showPopupWindow()
                }
                else -> {
                    // Any bind value other than -1, 0, 1 or 2 lands here.
                    BaseToastUtils.getInstance().showToast("实名认证信息获取失败")
                }
            }
        } else if (!TextUtils.isEmpty(checkBindBean.error_msg)) {
            // TextUtils.isEmpty treats null and "" alike, so a failed response with no message
            // only closes the dialog, without any toast.
            BaseToastUtils.getInstance().showToast(checkBindBean.error_msg)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // A failed request only closes the loading dialog here, and no screen is opened.
        CommonDialog.cancelDialog()
    }
}
