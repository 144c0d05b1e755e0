/*
 * Wraps CommonListService requests in two result styles. answer() runs a request on Dispatchers.IO
 * inside a flow and emits one BaseResp whose data is the result, or null when the block throws or
 * rejects the answer. call() awaits a Retrofit Call on IO and maps it to Success or Failure.
 * getHallListLiveData2 and joinRoomCoroutine do their own mapping. call(), getHallListLiveData2
 * and joinRoomCoroutine rethrow CancellationException, so cancelling the caller's coroutine still
 * stops them.
 */
package com.brarofen.commonlist.data.repostory

import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.commonlist.CommonListService
import com.brarofen.commonlist.data.model.GameHallResp
import com.brarofen.commonlist.data.model.HallListActivityResp
import com.brarofen.commonlist.data.model.HallListItemResp
import com.brarofen.commonlist.data.model.HallListLiveResp
import com.brarofen.commonlist.data.model.HallListTopGameItem
import com.brarofen.commonlist.entity.CpMatchResultBean
import com.brarofen.commonlist.entity.HomeListCpMatchBean
import com.brarofen.commonlist.home.list.HallListEvent
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.Failure
import com.brarofen.commonnet.NetAppException
import com.brarofen.commonnet.Result
import com.brarofen.commonnet.Success
import com.brarofen.commonnet.model.BaseResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.awaitResponse
import kotlin.coroutines.cancellation.CancellationException

/**
 * The room lists' data from the server. Flows emit one answer whose data is null when the request
 * failed; the other calls give a Result (Failure with the server's code and message).
 */
object HallListRepository {
    /**
     * A getter, so every access asks the factory for a service; this object keeps no reference of
     * its own.
     */
    private val service: CommonListService
        get() = CommonServiceFactory.getInstance().createService(CommonListService::class.java)

    fun getHallListCommonData(navId: Int, subNavId: Int): Flow<BaseResp<HallListItemResp>> = answer {
        // The list answer has no BaseResp wrapper, so the whole HallListItemResp becomes the data
        // when error is 0, and any other error gives null data.
        service.getHallListCommonDataSuspend(PlatformUtil.getPlatform(), navId, subNavId).takeIf { it.error == 0 }
    }

    fun getHallListActivitiesData(navId: Int, subNavId: Int): Flow<BaseResp<HallListActivityResp>> = answer {
        // Only the inner data is kept, and only when code is 0.
        service.getHallListActivities(navId, subNavId).takeIf { it.code == 0 }?.data
    }

    fun getHallListActivitiesData(labId: Int?): Flow<BaseResp<HallListActivityResp>> = answer {
        // A null lab id is sent as -1.
        service.getHallListActivitiesByLab(labId ?: -1).takeIf { it.code == 0 }?.data
    }

    /**
     * No code check here: any GameHallResp the server sends, including one with a non-zero error,
     * becomes the data.
     */
    fun getGameHall(): Flow<BaseResp<GameHallResp>> = answer { service.getGameHall() }

    /** the game entries above a hall's list, for halls of a game (gameId > 0) */
    suspend fun rvTopHeaderData(
        gameId: Int,
        navid: Int,
        subId: Int,
        isShowCpMatch: Boolean,
        callback: suspend (List<HallListTopGameItem>?) -> Unit
    ) {
        // Halls without a game (gameId 0 or below) return without calling back.
        if (gameId <= 0) return
        callback(getHomeTopTabGameEnterInfo(navid, subId).get())
    }

    suspend fun getHomeCpMatchListDataServer(navid: Int): Result<HomeListCpMatchBean> =
        call(service.getHomeCpMatchListDataCall(navid))

    suspend fun getHomeTopTabGameEnterInfo(navid: Int, subId: Int): Result<List<HallListTopGameItem>> =
        call(service.getHomeTopTabGameEnterInfoCall(navid, subId))

    suspend fun getHallListLiveData2(
        uIds: String,
        typeId: Int,
        page: Int,
        areaTagType: String?,
        areaTagId: Int,
        tagType: Int
    ): Result<HallListLiveResp> = try {
        val resp = service.getHallListLiveDataSuspend(uIds, typeId, page, areaTagType ?: "", areaTagId, tagType)
        // Success needs code 0 and non-null data. For example, code 0 with null data still becomes
        // a Failure carrying code 0 and the server's message.
        if (resp.code == 0 && resp.data != null) Success(resp.data) else Failure(NetAppException(null, resp.code, resp.message))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Failure(NetAppException(e))
    }

    suspend fun pcMatchServer(navid: Int): Result<CpMatchResultBean> = call(service.cpMatch(navid))

    /**
     * asks the server for a room (or game table) of this kind to join: JoinRoom or EntryGame, else
     * JoinRoomError (after showing the server's message)
     */
    suspend fun joinRoomCoroutine(navId: Int, typeId: Int?, enterType: Int): HallListEvent = try {
        // A null typeId is sent as 0.
        val resp = service.quickJoinRoom(navId, typeId ?: 0)
        val data = resp.data
        when {
            // A non-zero code or missing data shows the server's message, or a fixed fallback text
            // when there is none, and reports JoinRoomError.
            resp.code != 0 || data == null -> {
                BaseToastUtils.getInstance().showToast(resp.message ?: "加入失败")
                HallListEvent.JoinRoomError
            }
            // A roomId above 0 means a game table and takes precedence over the room fields;
            // roomId 5 with a typeid set still gives EntryGame.
            data.roomId > 0 -> HallListEvent.EntryGame(HallListEvent.GameInfo(data.roomId, data.cid, data.is_u3d))
            else -> HallListEvent.JoinRoom(data.typeid, data.channel_name, enterType)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Network or parsing exceptions give JoinRoomError without a toast.
        HallListEvent.JoinRoomError
    }

    /**
     * Any exception from block becomes null data instead of failing the flow, so collectors get
     * one BaseResp either way.
     */
    private fun <T> answer(block: suspend () -> T?): Flow<BaseResp<T>> = flow {
        val data = try {
            block()
        } catch (e: Exception) {
            null
        }
        // A new BaseResp with only its data set; its code and message keep whatever defaults
        // BaseResp has.
        emit(BaseResp<T>().apply { setData(data) })
    }.flowOn(Dispatchers.IO)

    /**
     * Runs the Call on Dispatchers.IO and suspends until it completes, without blocking the
     * caller's thread.
     */
    private suspend fun <T : Any> call(call: Call<BaseResp<T>>): Result<T> = withContext(Dispatchers.IO) {
        try {
            val response = call.awaitResponse()
            val body = response.body()
            when {
                // A non-2xx status or an empty body becomes a Failure wrapping an HttpException
                // for that response.
                !response.isSuccessful || body == null -> Failure(NetAppException(retrofit2.HttpException(response)))
                // A body with a non-zero code, or code 0 but no data, becomes a Failure with the
                // server's code and message.
                body.code != 0 || body.data == null -> Failure(NetAppException(null, body.code, body.message))
                else -> Success(body.data)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Failure(NetAppException(e))
        }
    }
}
