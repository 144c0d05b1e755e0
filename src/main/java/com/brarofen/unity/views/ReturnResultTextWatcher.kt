/*
 * Sends each edit of a CustomInputEditDialog's text to Unity: after every change the shared
 * ReturnResult is refilled and sent as JSON through UnityBridgeHelper.main2Unity.
 */
package com.brarofen.unity.views

import android.text.Editable
import android.text.TextWatcher
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.unity.bean.CommonData
import com.brarofen.unity.bean.ReturnResult
import com.unity3d.player.bridge.UnityBridgeHelper

// 实现 TextWatcher 接口，文本变化后将输入内容发送给 Unity
class ReturnResultTextWatcher(private val returnResult: ReturnResult, private val dialog: CustomInputEditDialog) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
        // The same ReturnResult is mutated on every keystroke, so backType and data are
        // overwritten each time, with popType taken from the dialog's tag.
        returnResult.backType = 10
        returnResult.data = CommonData(0, popType = dialog.tag, content = s.toString())
        UnityBridgeHelper.main2Unity(GsonUtil.toJson(returnResult))
    }
}
