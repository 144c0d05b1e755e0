/*
 * Handles the certificate-info response for the newer apply-captain entry. After closing the
 * loading dialog, it parses the raw body as JSON. Error -3 opens the ID card form, and error 0
 * opens the RN flow through PageActivitySkipUtils.openRnApplyCaptain. An unparsable body, any
 * other error code or a network failure shows a toast.
 */
package com.brarofen.usercenter.util

import android.content.Context
import android.content.Intent

import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.commonnet.CommonObserver
import com.brarofen.usercenter.setting.activity.UserIDCardFilledActivity

import okhttp3.ResponseBody

import org.json.JSONObject

internal class JumpToServicesListObserver(
    private val context: Context,
    private val img: String,
    private val name: String
) : CommonObserver<ResponseBody>() {
    override fun onNext(responseBody: ResponseBody) {
        super.onNext(responseBody)
        CommonDialog.cancelDialog()
        // string() reads the body. runCatching turns both read and JSON parse failures into null,
        // which leads to the toast at the end.
        val jsonObject = runCatching { JSONObject(responseBody.string()) }.getOrNull()
        if (jsonObject != null) {
            // optInt returns 0 for a missing key, so a body like {} is treated as success and
            // takes the 0 branch.
            if (jsonObject.optInt("error") == -3) {
                //-3:未通过实名认证 实名认证
                val intent = Intent(context, UserIDCardFilledActivity::class.java)
                context.startActivity(intent, null)
            } else if (jsonObject.optInt("error") == 0) {
                val data = jsonObject.optJSONObject("data")
                val needHmtCert = data?.optBoolean("needHmtCert") == true
                // Worked values: needHmtCert true with status 2 gives 0, so the flow opens with
                // true. Status 1, or needHmtCert false or absent, gives 1 and so false.
                val hmtBound = if (needHmtCert && data?.optInt("status") != 1) 0 else 1
                PageActivitySkipUtils.openRnApplyCaptain(context, img, name, hmtBound == 0)
            } else {
                BaseToastUtils.getInstance().showToast(jsonObject.optString("error_msg", "证件信息获取失败"))
            }
        } else {
            BaseToastUtils.getInstance().showToast("证件信息获取失败")
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        CommonDialog.cancelDialog()
        BaseToastUtils.getInstance().showToast("证件信息获取失败")
    }
}
