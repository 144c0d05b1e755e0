/*
 * Backs a React Native search screen with native work: it keeps the search history as a JSON list
 * of strings in MMKV, opens group detail and chat room screens through ARouter, joins a fleet over
 * the network and then enters the room the server names, and sends search analytics events.
 * Numeric arguments from JS maps go through the private parseInt extension, which accepts both
 * numbers and numeric strings. The three history methods settle their promise. The navigation
 * methods return nothing and quietly stop when a required key is missing or cannot be parsed.
 */
package com.brarofen.rn.module.feature.search

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableNativeArray
import com.google.gson.reflect.TypeToken
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ReportUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.rn.net.RnService
import com.brarofen.rn.router.ARouterUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class DDRNSearchBridgeModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  companion object {
    private const val TAG = "DDRNSearchBridge"
  }

  /**
   * Created on first use, so the service is built only when joinFleet is first called.
   */
  private val apiService: RnService by lazy {
    CommonServiceFactory.getInstance().createService(RnService::class.java)
  }

  override fun getName(): String {
    // JS looks the module up under this name, so changing it breaks every caller on the JS side.
    return "DDRNSearchBridge"
  }

  override fun getConstants(): MutableMap<String, Any?> {
    // Constants are read once when the module is set up, so JS sees the platform value without an
    // extra call.
    return mutableMapOf("platform" to PlatformUtil.getPlatform())
  }

  @ReactMethod
  fun getSearchHistory(promise: Promise) {
    try {
      val json = MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_SEARCH_HISTORY)
      // A missing or blank stored value gives an empty array instead of a parse error.
      val list = if (json.isNullOrBlank()) {
        emptyList()
      } else {
        // The TypeToken keeps the generic List<String> type for Gson, and a null parse result also
        // falls back to an empty list.
        GsonUtil.fromJson<List<String>>(json, object : TypeToken<List<String>>() {}.type) ?: emptyList()
      }
      val array = WritableNativeArray()
      list.forEach { array.pushString(it) }
      promise.resolve(array)
    } catch (e: Exception) {
      // Failures still resolve with an empty array, so JS treats corrupt history as no history
      // rather than as an error.
      Log.w(TAG, "getSearchHistory failed", e)
      promise.resolve(WritableNativeArray())
    }
  }

  @ReactMethod
  fun saveSearchHistory(history: ReadableArray, promise: Promise) {
    try {
      val list = mutableListOf<String>()
      // Order and duplicates are kept, but null and blank entries are dropped; for example ["a",
      // null, "", " b"] is stored as ["a", " b"].
      for (index in 0 until history.size()) {
        if (!history.isNull(index)) {
          val value = history.getString(index)
          if (!value.isNullOrBlank()) {
            list.add(value)
          }
        }
      }
      // The whole stored list is replaced, so JS must send the complete history every time.
      MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_SEARCH_HISTORY, GsonUtil.toJson(list))
      promise.resolve(true)
    } catch (e: Exception) {
      Log.w(TAG, "saveSearchHistory failed", e)
      // Unlike getSearchHistory, a failed save rejects, so the caller can tell that nothing was
      // written.
      promise.reject("SAVE_HISTORY_FAILED", e)
    }
  }

  @ReactMethod
  fun clearSearchHistory(promise: Promise) {
    try {
      MmkvInfoUtils.getInstance().removeValueForKey(MmkvInfoKey.INFOKEY_SEARCH_HISTORY)
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("CLEAR_HISTORY_FAILED", e)
    }
  }

  @ReactMethod
  fun openGroupDetail(options: ReadableMap) {
    // A missing, null or non-numeric groupId ends the call with no navigation.
    val groupId = options.parseInt("groupId") ?: return
    val groupService = ARouterUtil.navigationCommonGroupService()
    // The common group service wins whenever it resolves. The per-platform services below are
    // tried only when it does not, and a platform code that matches no branch does nothing.
    if (groupService != null) {
      groupService.startGroupDetailActivity(groupId, 0, null)
      return
    }
    // Fall back to the group service of the current platform
    when (PlatformUtil.getPlatform()) {
      "4" -> ARouterUtil.navigationDiandianGroupService()?.startGroupDetailActivity(groupId, 0, null)
      "14" -> ARouterUtil.navigationBraroFenJunGroupService()?.startGroupDetailActivity(groupId, 0, null)
      "24" -> ARouterUtil.navigationBraroFenGroupService()?.startGroupDetailActivity(groupId, 0, null)
      "64" -> ARouterUtil.navigationMusicGroupService()?.startGroupDetailActivity(groupId, 0, null)
      "104" -> ARouterUtil.navigationWolfGroupService()?.startGroupDetailActivity(groupId, 0, null)
      "114" -> ARouterUtil.navigationOverSeasGroupService()?.startGroupDetailActivity(groupId, 0, null)
      "124" -> ARouterUtil.navigationLeYuanGroupService()?.startGroupDetailActivity(groupId, 0, null)
      "144" -> ARouterUtil.navigationNewWolfGroupService()?.startGroupDetailActivity(groupId, 0, null)
      "154" -> ARouterUtil.navigationYJLDGroupService()?.startGroupDetailActivity(groupId, 0, null)
      "164" -> ARouterUtil.navigationTxcGroupService()?.startGroupDetailActivity(groupId, 0, null)
      "174" -> ARouterUtil.navigationYJWolfGroupService()?.startGroupDetailActivity(groupId, 0, null)
    }
  }

  @ReactMethod
  fun jumpChatRoom(options: ReadableMap) {
    // Navigation needs a foreground activity, so the call does nothing when there is none.
    val activity = currentActivity ?: return
    val typeid = options.parseInt("typeid") ?: return
    val channelName = options.getString("channel_name") ?: return
    // When entrance_type is absent or unparseable it becomes 20.
    val entranceType = options.parseInt("entrance_type") ?: 20
    ARouterUtil.goChatRoom(activity, typeid, channelName, 0, entranceType)
  }

  @ReactMethod
  fun joinFleet(options: ReadableMap) {
    val fid = options.parseInt("fid") ?: return
    // A fid of zero or less is ignored before any request is made.
    if (fid <= 0) return
    val typeid = options.parseInt("typeid") ?: return
    val channelName = options.getString("channel_name") ?: return
    // The optional fields fall back to -1, -1 and an empty token when they are absent.
    val cid = options.parseInt("cid") ?: -1
    val fleetNum = options.parseInt("fleet_num") ?: -1
    val token = options.getString("token") ?: ""
    // The request runs on the IO scheduler, and the callbacks run on the main thread, where the
    // navigation has to happen.
    apiService.addSearchFleet("json", cid, fid, fleetNum, token, "search", 20)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ responseBody ->
        try {
          // Any response other than error 5 with a data object keeps the caller's room, whatever
          // its error code. With {"error":5,"data":{"typeid":3,"channel_name":"x"}} the user goes
          // to room 3, channel "x".
          val jsonObject = JSONObject(responseBody.string())
          val data = jsonObject.optJSONObject("data")
          // With error 5 the response names the room to enter instead
          val resolvedTypeId = if (jsonObject.optInt("error") == 5 && data != null) {
            data.optInt("typeid")
          } else {
            typeid
          }
          val resolvedChannelName = if (jsonObject.optInt("error") == 5 && data != null) {
            data.optString("channel_name")
          } else {
            channelName
          }
          // The activity is read again here because the user may have left the screen while the
          // request was in flight.
          val activity = currentActivity ?: return@subscribe
          ARouterUtil.goChatRoom(activity, resolvedTypeId, resolvedChannelName, 0, 20)
        } catch (e: Exception) {
          Log.w(TAG, "joinFleet response parse failed", e)
        }
      }, { throwable ->
        Log.w(TAG, "joinFleet failed", throwable)
      })
  }

  @ReactMethod
  fun followGroup(options: ReadableMap, promise: Promise) {
    promise.resolve(false)
  }

  @ReactMethod
  fun reportSearchEvent(options: ReadableMap?) {
    // When reporting is not allowed, the method returns before any parameters are built.
    if (!ReportUtils.isAppCanReport()) return
    try {
      val params = hashMapOf<String, String>()
      // Only "type" is always sent. Each optional key is added only when it is present and not
      // empty, and any exception while reading is logged instead of reaching JS.
      params["type"] = "universal"
      options?.getString("action")?.let { value ->
        if (value.isNotEmpty()) {
          params["action"] = value
        }
      }
      options?.getString("content")?.let { value ->
        if (value.isNotEmpty()) {
          params["content"] = value
        }
      }
      options?.getString("below_type")?.let { value ->
        if (value.isNotEmpty()) {
          params["below_type"] = value
        }
      }
      options?.getString("sub_user_id")?.let { value ->
        if (value.isNotEmpty()) {
          params["sub_user_id"] = value
        }
      }
      ReportEvenUtils.reportEven(params)
    } catch (e: Exception) {
      Log.w(TAG, "reportSearchEvent failed", e)
    }
  }

  /**
   * Numbers are read with getInt, and strings are parsed, so "12" gives 12 while "abc", booleans,
   * maps and absent or null keys give null.
   */
  private fun ReadableMap.parseInt(key: String): Int? {
    if (!hasKey(key) || isNull(key)) return null
    return when (getType(key)) {
      ReadableType.Number -> getInt(key)
      ReadableType.String -> getString(key)?.toIntOrNull()
      else -> null
    }
  }
}
