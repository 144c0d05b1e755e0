package com.brarofen.post.utils

import com.brarofen.android.uitl.GsonUtil
import com.brarofen.commonlist.entity.HomeListCpMatchBean
import com.brarofen.group.service.GroupNetApiService
import com.brarofen.post.bean.HallListItemResp
import com.brarofen.post.bean.JavaLineUpSeasonTagResp
import com.brarofen.post.bean.JavaTxcHomeBannerBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.awaitResponse

/**
 * The home tab's data loaded ahead of its first showing (preload, from the splash screen): banners,
 * hall, season tags and CP match, each cached once loaded. A page that asks while a load is in
 * flight (REQUESTING) is called back when it ends.
 */
object TxcHomeDataUtils {
    enum class DataState {
        HAS_DATA,
        REQUESTING,
        NO_DATA
    }

    /** the state, and the cached value with HAS_DATA */
    data class DataWrapper<T>(val state: DataState, val data: T?)

    private class Slot<T> {
        var data: T? = null
        var requesting = false
        val waiters = mutableListOf<(T?) -> Unit>()

        fun wrap(callback: ((T?) -> Unit)?): DataWrapper<T> = synchronized(this) {
            when {
                data != null -> DataWrapper(DataState.HAS_DATA, data)
                requesting -> {
                    callback?.let { waiters.add(it) }
                    DataWrapper(DataState.REQUESTING, null)
                }
                else -> DataWrapper(DataState.NO_DATA, null)
            }
        }

        /** starts the load unless one is cached or running; waiters are told the result on the main thread */
        fun load(scope: CoroutineScope, block: suspend () -> T?) {
            synchronized(this) {
                if (data != null || requesting) return
                requesting = true
            }
            scope.launch {
                val value = try {
                    block()
                } catch (e: Exception) {
                    null
                }
                val toCall = synchronized(this@Slot) {
                    data = value
                    requesting = false
                    waiters.toList().also { waiters.clear() }
                }
                withContext(Dispatchers.Main) { toCall.forEach { it(value) } }
            }
        }
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val banner = Slot<JavaTxcHomeBannerBean>()
    private val hall = Slot<HallListItemResp>()
    private val season = Slot<JavaLineUpSeasonTagResp>()
    private val cpMatch = Slot<HomeListCpMatchBean>()

    /** whether the home tab shows its A style (the banners' abTest "a" or none) */
    @Volatile
    var isAStyle = true
        private set

    @JvmStatic
    fun setAStyle(aStyle: Boolean) {
        isAStyle = aStyle
    }

    /** loads what is not cached or being loaded */
    @JvmStatic
    fun preloadHomeData() {
        val service = GroupNetApiService.create()
        banner.load(scope) {
            val body = GsonUtil.toJson(mapOf("positions" to listOf("new_home_left", "new_home_right_top", "new_home_right_bottom")))
            service.getTxcJavaHomeBanner(body.toRequestBody("application/json".toMediaType())).takeIf { it.code == 0 && it.data != null }
        }
        hall.load(scope) { service.getJccIndexData().takeIf { it.error == 0 } }
        season.load(scope) { service.getJccLineupSeasonTagList().takeIf { it.code == 0 && !it.data.isNullOrEmpty() } }
        cpMatch.load(scope) {
            val body = service.getHomeCpMatchListData().awaitResponse().body()
            body?.takeIf { it.code == 0 }?.data
        }
    }

    @JvmStatic
    fun getDefaultBannerData(): JavaTxcHomeBannerBean? = banner.data

    @JvmStatic
    fun getDefaultHallListData(): HallListItemResp? = hall.data

    @JvmStatic
    fun getDefaultLineUpSeasonTagData(): JavaLineUpSeasonTagResp? = season.data

    @JvmStatic
    fun getDefaultCpMatchData(): HomeListCpMatchBean? = cpMatch.data

    fun getDefaultBannerDataWithState(callback: ((JavaTxcHomeBannerBean?) -> Unit)? = null) = banner.wrap(callback)

    fun getDefaultHallListDataWithState(callback: ((HallListItemResp?) -> Unit)? = null) = hall.wrap(callback)

    fun getDefaultLineUpSeasonTagDataWithState(callback: ((JavaLineUpSeasonTagResp?) -> Unit)? = null) = season.wrap(callback)

    fun getDefaultCpMatchDataWithState(callback: ((HomeListCpMatchBean?) -> Unit)? = null) = cpMatch.wrap(callback)

    /** drops the cache, so the next showing loads afresh */
    @JvmStatic
    fun clearCache() {
        listOf(banner, hall, season, cpMatch).forEach { synchronized(it) { it.data = null } }
    }
}
