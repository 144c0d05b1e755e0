package com.brarofen.android.uitl.h5offline

import com.brarofen.android.uitl.GsonUtil
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.google.gson.reflect.TypeToken

/**
 * The offline H5 packages last fetched (see H5OffLineUtils).
 */
object ComWebViewOfflineUtils {
    internal const val KEY_OFFLINE_LIST = "h5_offline_list"

    /** the packages, or null when none were fetched */
    @JvmStatic
    fun getOfflineH5ListNew(): MutableList<H5OfflineBean>? {
        val json = MmkvConfigUtils.getInstance().readString(KEY_OFFLINE_LIST)
        if (json.isNullOrEmpty()) return null
        return try {
            GsonUtil.getGson().fromJson<MutableList<H5OfflineBean>>(json, object : TypeToken<MutableList<H5OfflineBean>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }
}
