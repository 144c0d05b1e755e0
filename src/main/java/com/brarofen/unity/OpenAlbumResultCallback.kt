package com.brarofen.unity

import androidx.fragment.app.FragmentActivity
import com.brarofen.unity.bean.ReturnResult
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/** The picture the game asked for (methodType 35): the one picked is uploaded, and the game gets its key. */
class OpenAlbumResultCallback(
    private val activity: FragmentActivity,
    private val returnResult: ReturnResult,
) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>) {
        val path = result.firstOrNull()?.path
        if (path.isNullOrEmpty()) return
        UnityRoomProcessHelper.initOss(activity, path, returnResult)
    }

    override fun onCancel() {}
}
