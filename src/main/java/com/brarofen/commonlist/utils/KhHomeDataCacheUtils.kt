/*
 * Keeps one in-memory copy of each piece of home-screen data (navigation labels, hall live list,
 * room list, top games and cp match) and fetches each from CommonListService when it is missing.
 * preLoadHomeData loads navigation first and picks the selected nav and tag off the main thread.
 * It then starts the list requests on the main thread. preLoadHomeData2 fills several caches from
 * one combined response instead. Each list kind has a cache field, an in-flight flag and a waiter
 * list: WithState getters return cached data or queue a callback while a request runs, and each
 * request drains its list when it completes. Results are observed on the Android main thread, and
 * clearCache resets cached data and waiters.
 */
package com.brarofen.commonlist.utils

import android.util.Log

import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ThreadUtils
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils
import com.brarofen.commonlist.CommonListService
import com.brarofen.commonlist.data.model.HallListItemResp
import com.brarofen.commonlist.data.model.HallListLiveResp
import com.brarofen.commonlist.data.model.HallListTopGameItem
import com.brarofen.commonlist.entity.ClHomeChatRoomLabelBean
import com.brarofen.commonlist.entity.HomeListCpMatchBean
import com.brarofen.commonlist.entity.HomeNavAndListBean
import com.brarofen.commonlist.entity.LabelTagBean
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.model.BaseResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object KhHomeDataCacheUtils {

    /**
     * Cached navigation and label response. preLoadHomeData sets it on error == 0 and
     * preLoadHomeData2 sets it when data_nav is present. getHomeLabelCacheData returns it without
     * a request.
     */
    private var defaultHomeLabelData: ClHomeChatRoomLabelBean? = null
    /**
     * Each list cache is set only on a successful response and stays null after a failure, so the
     * next load of that kind sends a request again.
     */
    private var defaultHallLiveData    : HallListLiveResp?       = null
    private var defaultRoomListData    : HallListItemResp?       = null
    private var defaultTopGameData     : List<HallListTopGameItem>? = null
    private var defaultCpMatchData     : HomeListCpMatchBean?    = null

    /**
     * Single waiting caller for navigation data. A later getHomeLabelCacheData call that misses
     * the cache replaces it, and every branch of either preload invokes it and then clears it.
     */
    private var homeLabelCallbacks: HomeDataCacheInterface? = null

    // 请求状态标识
    private var isHomeLabelRequesting = false
    /**
     * isHomeLabelRequesting above is shared by both preload methods, so only one of them can be
     * running. Each flag is true from the moment its request is sent until onNext or onError runs.
     * While a flag is true, no second request of that kind is sent and the WithState getters queue
     * their callback instead.
     */
    private var isHallLiveRequesting = false
    private var isRoomListRequesting = false
    private var isTopGameRequesting = false
    private var isCpMatchRequesting = false

    /**
     * app导航和标签
     */
    interface HomeDataCacheInterface {
        /**
         * The default body does nothing, so implementers may ignore the call; null means the
         * request failed or returned a nonzero error or code.
         */
        fun onHomeDataCallBack(data: ClHomeChatRoomLabelBean?) {}
    }

    @JvmStatic
    fun getHomeLabelCacheData(needUpdateData: Boolean, cacheInterface: HomeDataCacheInterface) {
        // The MMKV flag defaults to true when unset; setting it false sends every call to the
        // network even when data is cached.
        val useCache = MmkvConfigUtils.getInstance().readBoolean("useHomeCacheData", true)
        if (useCache && !needUpdateData && defaultHomeLabelData != null) {

            // Answered synchronously on the caller's thread from the cached value, with no
            // request.
            cacheInterface.onHomeDataCallBack(defaultHomeLabelData)

        } else {
            // 保存回调以便数据返回时使用
            homeLabelCallbacks = cacheInterface

            // If a navigation request is already running, this sends nothing new, and the stored
            // callback is answered when that running request finishes.
            preLoadHomeData()
        }
    }

    /* ---------------------- 厅聊部分的数据 ------- */


    // 回调列表
    private val hallLiveCallbacks = mutableListOf<(HallListLiveResp) -> Unit>()
    /**
     * Waiters are added only while the matching request is in flight. Each list is run and then
     * emptied by its notify method, with results delivered on the main thread.
     */
    private val roomListCallbacks = mutableListOf<(HallListItemResp) -> Unit>()
    private val topGameCallbacks = mutableListOf<(List<HallListTopGameItem>) -> Unit>()
    private val cpMatchCallbacks = mutableListOf<(HomeListCpMatchBean) -> Unit>()

    // 数据获取状态
    enum class DataState {
        HAS_DATA,     // 有数据
        REQUESTING,   // 请求中
        NO_DATA       // 无数据
    }

    /**
     * data is non-null only with HAS_DATA; REQUESTING and NO_DATA always carry null.
     */
    data class DataWrapper<T>(val state: DataState, val data: T?)

    @JvmStatic
    fun getDefaultHallLiveDataWithState(callback: ((HallListLiveResp) -> Unit)? = null): DataWrapper<HallListLiveResp?> {
        /**
         * Three outcomes. Cached data returns HAS_DATA at once and leaves the callback unused. An
         * in-flight request queues the callback and returns REQUESTING. Otherwise the result is
         * NO_DATA, the callback is dropped and no request is started here. The other three
         * WithState methods follow the same steps.
         */
        if (defaultHallLiveData != null) {
            return DataWrapper(DataState.HAS_DATA, defaultHallLiveData)
        }
        if (isHallLiveRequesting) {
            callback?.let { hallLiveCallbacks.add(it) }
            return DataWrapper(DataState.REQUESTING, null)
        }
        return DataWrapper(DataState.NO_DATA, null)
    }

    /**
     * Plain read of the cache with no request and no waiter; null means not loaded yet, failed or
     * cleared.
     */
    @JvmStatic
    fun getDefaultHallLiveData(): HallListLiveResp? {
        return defaultHallLiveData
    }

    @JvmStatic
    fun getDefaultRoomListWithState(callback: ((HallListItemResp) -> Unit)? = null): DataWrapper<HallListItemResp?> {
        if (defaultRoomListData != null) {
            return DataWrapper(DataState.HAS_DATA, defaultRoomListData)
        }
        if (isRoomListRequesting) {
            callback?.let { roomListCallbacks.add(it) }
            return DataWrapper(DataState.REQUESTING, null)
        }
        return DataWrapper(DataState.NO_DATA, null)
    }

    @JvmStatic
    fun getDefaultRoomListData(): HallListItemResp? {
        return defaultRoomListData
    }

    @JvmStatic
    fun getDefaultTopGameDataWithState(callback: ((List<HallListTopGameItem>) -> Unit)? = null): DataWrapper<List<HallListTopGameItem>?> {
        if (defaultTopGameData != null) {
            return DataWrapper(DataState.HAS_DATA, defaultTopGameData)
        }
        if (isTopGameRequesting) {
            callback?.let { topGameCallbacks.add(it) }
            return DataWrapper(DataState.REQUESTING, null)
        }
        return DataWrapper(DataState.NO_DATA, null)
    }

    @JvmStatic
    fun getDefaultTopGameData(): List<HallListTopGameItem>? {
        return defaultTopGameData
    }

    @JvmStatic
    fun getDefaultCpMatchDataWithState(callback: ((HomeListCpMatchBean) -> Unit)? = null): DataWrapper<HomeListCpMatchBean?> {
        if (defaultCpMatchData != null) {
            return DataWrapper(DataState.HAS_DATA, defaultCpMatchData)
        }
        if (isCpMatchRequesting) {
            callback?.let { cpMatchCallbacks.add(it) }
            return DataWrapper(DataState.REQUESTING, null)
        }
        return DataWrapper(DataState.NO_DATA, null)
    }

    @JvmStatic
    fun getDefaultCpMatchData(): HomeListCpMatchBean? {
        return defaultCpMatchData
    }


    /**
     * 提前加载厅聊的导航和标签
     */
    @JvmStatic
    fun preLoadHomeData() {
        // Prevents duplicate navigation requests. The flag is cleared in onNext and onError, so a
        // call after either can request again.
        if (!isHomeLabelRequesting) {
            isHomeLabelRequesting = true
            Log.e("qiub","preLoadHomeData 开始")

            // Network work runs on the io scheduler and results arrive on the main thread, so the
            // flags and caches below are changed on the main thread.
            CommonServiceFactory.getInstance().createCommonService(CommonListService::class.java)
                .getAppNavV4()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<ClHomeChatRoomLabelBean>() {
                    override fun onNext(roomLabelBean: ClHomeChatRoomLabelBean) {
                        super.onNext(roomLabelBean)
                        isHomeLabelRequesting = false
                        // Any nonzero error leaves an earlier cached value untouched and answers
                        // the waiter with null.
                        if (roomLabelBean.error == 0) {
                            // 缓存数据
                            defaultHomeLabelData = roomLabelBean

                            Log.e("qiub","getHomeTagData 有值")

                            // Label selection runs off the main thread, and the follow-up requests
                            // are started back on it. The navigation callback below fires straight
                            // away and does not wait for them.
                            ThreadUtils.runOnSubThread {
                                // navid stays 0 when no nav entry has selected == 1, which skips
                                // the follow-up requests below.
                                var navid = 0
                                //配置标签
                                var topLevelLabelBean: LabelTagBean? = null
                                // Each nav with selected == 1 overwrites navid, so the last
                                // selected nav is the one requested.
                                for (i in 0 until roomLabelBean.nav.size) {
                                    if (roomLabelBean.nav[i].selected == 1) {
                                        navid = roomLabelBean.nav.get(i).id
                                        val label = roomLabelBean.nav.get(i).tag
                                        //标签中为默认选中的项
                                        for (j in label.indices) {
                                            val labelBean =
                                                label.get(j)
                                            // The loop does not stop at a match, so when several
                                            // tags are selected the last one wins; null entries
                                            // are skipped.
                                            if (labelBean != null && labelBean.selected == 1) {
                                                topLevelLabelBean = label.get(j)
                                            }
                                        }
                                        //选中第一项
                                        if (topLevelLabelBean == null && !label.isEmpty()) {
                                            // With no selected tag the first tag is used, and an
                                            // empty tag list leaves the label null.
                                            topLevelLabelBean = label[0]
                                        }
                                    }
                                }

                                //获取列表的数据
                                if (navid > 0 && topLevelLabelBean != null && topLevelLabelBean.tagType == 1) {
                                    // Nav 1 with tag 363 is requested with navid 0. For example,
                                    // nav 1 and tag 363 call getRoomListData(0, 363, ...), which
                                    // loads top games for (0, 363) and the hall live list for 0.
                                    // Nav 2 and tag 5 load top games and the room list for (2, 5),
                                    // each only when not already cached or in flight.
                                    if (navid == 1 && 363 == topLevelLabelBean.id) {
                                        navid = 0
                                    }
                                    // Copied into vals so the posted lambda captures fixed values
                                    // and a non-null label.
                                    val finalNavid = navid
                                    val finalLabel: LabelTagBean = topLevelLabelBean
                                    // The list requests are started back on the main thread, where
                                    // their flags and waiter lists are otherwise changed.
                                    AndroidSchedulers.mainThread().scheduleDirect {
                                        getRoomListData(finalNavid, finalLabel.id, finalLabel.isShowCpMatch)
                                    }
                                }
                            }


                            // 通知回调
                            homeLabelCallbacks?.onHomeDataCallBack(roomLabelBean)
                            // Cleared so the same waiter is not called again by a later response.
                            homeLabelCallbacks = null

                        } else {
                            // 通知回调
                            homeLabelCallbacks?.onHomeDataCallBack(null)
                            homeLabelCallbacks = null
                        }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A failure caches nothing and answers the waiter with null.
                        isHomeLabelRequesting = false
                        // 通知回调
                        homeLabelCallbacks?.onHomeDataCallBack(null)
                        homeLabelCallbacks = null
                    }

                })
        }
    }


    @JvmStatic
    fun preLoadHomeData2() {
        // Uses the same isHomeLabelRequesting flag as preLoadHomeData, so neither sends while the
        // other is in flight, and both answer the same homeLabelCallbacks slot.
        if (!isHomeLabelRequesting) {
            isHomeLabelRequesting = true
            Log.e("qiub","getAppIndexNew 开始")

            CommonServiceFactory.getInstance().createCommonService(CommonListService::class.java)
                .getAppIndexNew()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :CommonObserver<BaseResp<HomeNavAndListBean>>(){
                    override fun onNext(response: BaseResp<HomeNavAndListBean>) {
                        super.onNext(response)
                        isHomeLabelRequesting = false
                        // Only the non-null parts of the combined response overwrite their caches,
                        // and missing parts keep earlier values. defaultTopGameData is not set
                        // here, and waiters queued through the WithState getters are not run by
                        // this method.
                        if(response.code == 0){
                            if(response.data != null){
                                Log.e("qiub","getAppIndexNew 有值")

                                //房间列表
                                if (response.data?.data_chat != null) {
                                    defaultRoomListData = response.data?.data_chat
                                }
                                //会厅列表
                                if (response.data?.data_fleet != null) {
                                    defaultHallLiveData = response.data?.data_fleet

                                }
                                //cp匹配
                                if (response.data?.data_grab != null) {
                                    defaultCpMatchData = response.data?.data_grab
                                }
                                //获取导航
                                if (response.data?.data_nav != null) {
                                    // When data_nav is null, the callback below receives whatever
                                    // navigation data was cached before, which may be null.
                                    defaultHomeLabelData = response.data?.data_nav
                                }

                                // 通知回调
                                homeLabelCallbacks?.onHomeDataCallBack(defaultHomeLabelData)
                                homeLabelCallbacks = null
                            }else{
                                 // 通知回调
                                 homeLabelCallbacks?.onHomeDataCallBack(null)
                                 homeLabelCallbacks = null
                            }
                        }else{
                                 // 通知回调
                                 homeLabelCallbacks?.onHomeDataCallBack(null)
                                 homeLabelCallbacks = null
                        }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        isHomeLabelRequesting = false
                        // 通知回调
                        homeLabelCallbacks?.onHomeDataCallBack(null)
                        homeLabelCallbacks = null
                    }

                })

        }
    }

    /**
     * Each called method sends nothing if its data is already cached or in flight. Tag 363 selects
     * the hall live list; any other tag selects the room list for that nav and tag.
     */
    private fun getRoomListData(navid: Int, subId: Int, isShowCpMatch: Boolean) {
        // -------------- 顶部游戏 ———————————
        getHomeTopGameList(navid, subId)
        //获取排麦中的游戏
        if (isShowCpMatch) getHomeCpMatchListData(navid) // ---------- cp匹配

        if (363 == subId) {
              getHomeHallLiveData(navid) // ---------------  会厅列表
        }else{
              getHomeRoomListData(navid,subId) // ---------------房间列表
        }
    }

    @JvmStatic
    private fun getHomeHallLiveData(navid: Int) {
        // Sends only when nothing is cached and no request is running; otherwise it returns
        // without touching the waiters.
        if (defaultHallLiveData == null && !isHallLiveRequesting) {
            isHallLiveRequesting = true

            CommonServiceFactory.getInstance().createCommonService(CommonListService::class.java)
                .getHallListLiveData("",navid, 1, "", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<BaseResp<HallListLiveResp>>() {
                    override fun onNext(response: BaseResp<HallListLiveResp>) {
                        super.onNext(response)
                        isHallLiveRequesting = false
                        // A failed or empty response still wakes the waiters with an empty
                        // HallListLiveResp(), but leaves the cache null so a later call retries.
                        if (response.code == 0 && response.data != null) {
                            // 缓存数据
                            defaultHallLiveData = response.data

                            Log.e("qiub","getHomeHallListData 有值")
                            /**
                             * 通知回调
                             */
                            notifyHallListCallbacks(response.data)


                        }else{
                            /**
                             * 通知回调，返回空数据
                             */
                            notifyHallListCallbacks(HallListLiveResp())
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        isHallLiveRequesting = false

                        /**
                         * 通知回调，返回空数据
                         */
                        notifyHallListCallbacks(HallListLiveResp())
                    }
                })

        }
    }

    /**
     * Runs every queued waiter on the calling thread, then empties the list so each waiter is
     * called once.
     */
    private fun notifyHallListCallbacks(data: HallListLiveResp) {
        hallLiveCallbacks.forEach { it(data) }
        hallLiveCallbacks.clear()
    }

    @JvmStatic
    private fun getHomeRoomListData(navid: Int, subId: Int) {
        //获取房间列表
        if (defaultRoomListData == null && !isRoomListRequesting) {
            // Logs the thread name; in the preload path this is the main thread because the call
            // is posted with scheduleDirect.
            Log.e("qiub","getHomeRoomListData 开始:${Thread.currentThread().name}")
            isRoomListRequesting = true

            CommonServiceFactory.getInstance().createCommonService(CommonListService::class.java)
                .getHallListCommonData(PlatformUtil.getPlatform(), navid, subId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<HallListItemResp>() {
                    override fun onNext(response: HallListItemResp) {
                        super.onNext(response)
                        isRoomListRequesting = false

                         // Success here is judged by the response's own error field, since this
                         // endpoint returns HallListItemResp rather than a BaseResp code.
                         if (response.error == 0) {
                            // 缓存数据

                            defaultRoomListData = response
                             Log.e("qiub","getHomeRoomListData 有值")

                             /**
                              * 通知回调
                              */
                             notifyRoomListCallbacks(response)

                        } else {
                             /**
                              * 通知回调，返回空数据
                              */
                             notifyRoomListCallbacks(HallListItemResp())

                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        isRoomListRequesting = false

                       /**
                        * 通知回调，返回空数据
                        */
                        notifyRoomListCallbacks(HallListItemResp())
                    }
                })
        }
    }

    private fun notifyRoomListCallbacks(data: HallListItemResp) {
        roomListCallbacks.forEach { it(data) }
        roomListCallbacks.clear()
    }


    @JvmStatic
    private fun getHomeTopGameList(navid: Int, subId: Int) {
        // 获取顶部游戏列表
        if (defaultTopGameData == null && !isTopGameRequesting) {

            isTopGameRequesting = true

            CommonServiceFactory.getInstance().createCommonService(CommonListService::class.java)
                .getHomeTopTabGameEnterInfo(navid, subId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<BaseResp<List<HallListTopGameItem>>>() {
                    override fun onNext(response: BaseResp<List<HallListTopGameItem>>) {
                        super.onNext(response)
                        isTopGameRequesting = false
                        // Success with data caches response.data as it arrives. Any failure hands
                        // waiters an empty list and caches nothing.
                        if (response.code == 0 && response.data != null) {
                            // 缓存数据
                            defaultTopGameData = response.data
                            Log.e("qiub","getTopGameList 有值")

                            notifyTopGameDataCallbacks(response.data)
                        } else {
                            notifyTopGameDataCallbacks(emptyList())
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        isTopGameRequesting = false
                        notifyTopGameDataCallbacks(emptyList())
                    }
                })

        }
    }

    private fun notifyTopGameDataCallbacks(data: List<HallListTopGameItem>) {
        topGameCallbacks.forEach { it(data) }
        topGameCallbacks.clear()
    }


    //获取排麦中的游戏
    @JvmStatic
    private fun getHomeCpMatchListData(navid: Int) {
        if (defaultCpMatchData == null && !isCpMatchRequesting) {
            isCpMatchRequesting = true
            CommonServiceFactory.getInstance().createCommonService(CommonListService::class.java)
                .getHomeCpMatchListData(navid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<BaseResp<HomeListCpMatchBean>>() {
                    override fun onNext(response: BaseResp<HomeListCpMatchBean>) {
                        super.onNext(response)
                        isCpMatchRequesting = false
                        // HomeListCpMatchBean(0, null) is the empty value handed to waiters when
                        // nothing usable came back, and it is never cached.
                        if (response.code == 0 && response.data != null) {
                            // 缓存数据
                            defaultCpMatchData = response.data
                            Log.e("qiub","getHomeCpMatchListData 有值")

                            notifyCpMatchCallbacks((response.data))
                        } else {
                            // 通知回调
                            notifyCpMatchCallbacks(HomeListCpMatchBean(0, null))
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        isCpMatchRequesting = false
                        // 通知回调
                        notifyCpMatchCallbacks(HomeListCpMatchBean(0, null))
                    }
                })
        }
    }

    private fun notifyCpMatchCallbacks(data: HomeListCpMatchBean) {
        cpMatchCallbacks.forEach { it(data) }
        cpMatchCallbacks.clear()
    }


    @JvmStatic
    fun clearCache() {
        Log.e("qiub","removeCache")
        // In-flight flags are not reset. Requests already sent still finish, refill their caches
        // and notify only waiters added after this call, and until they finish no new request of
        // those kinds is sent.
        defaultHomeLabelData = null
        defaultHallLiveData = null
        defaultRoomListData = null
        defaultTopGameData = null
        defaultCpMatchData = null

        homeLabelCallbacks = null

        // Dropped waiters are never called.
        hallLiveCallbacks.clear()
        roomListCallbacks.clear()
        topGameCallbacks.clear()
        cpMatchCallbacks.clear()
    }


}
