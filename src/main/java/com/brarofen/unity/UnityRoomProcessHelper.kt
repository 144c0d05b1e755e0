/*
 * Handles numbered requests from a Unity scene and answers each one by turning a ReturnResult into
 * JSON and passing it to nativeCallUnity. If nativeCallUnity is null, every reply is dropped
 * without notice. dispatch chooses the work by methodType, and each reply's backType is set to
 * that methodType. Type 1 goes on to dispatchRtc, which chooses an RTC call by subType and replies
 * with its return code. Room init data either comes from the SceneInitDataProvider cache, which is
 * then written back into MMKV, or is built fresh from MMKV and device values and then handed to
 * the provider. The object shares the OSS client, the open input dialog and a volume flag across
 * calls.
 */
package com.brarofen.unity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.bytedance.hume.readapk.HumeSDK
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.jaeger.library.StatusBarUtil
import com.luck.picture.lib.config.SelectMimeType
import com.tencent.vasdolly.helper.ChannelReaderUtil
import com.brarofen.agora.api.RTCAgoraApi
import com.brarofen.agora.api.RTCChannelApi
import com.brarofen.android.core.AppContext
import com.brarofen.android.network.SwitchNetEnvUtil
import com.brarofen.android.uitl.AppUtil
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.DeviceUtils
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.SystemUtil
import com.brarofen.android.uitl.bitmap.BitmapUtil
import com.brarofen.android.uitl.bitmap.OnResultCallback
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import com.brarofen.android.uitl.permission.PermissionDesConstant
import com.brarofen.android.uitl.permission.PermissionInterceptor
import com.brarofen.android.uitl.selectpic.SelectPicParameter
import com.brarofen.android.uitl.selectpic.SelectPicUtils
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.publish.utils.mmkv.MmkvCocosUtils
import com.brarofen.publish.utils.mmkv.key.MmkvCocosKey
import com.brarofen.chatroom.mmkv.key.MmkvRoomConfigKey
import com.brarofen.chatroom.pop.BaseUnityH5Pop
import com.brarofen.chatroom.service.AudioGamePcmFileManager
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.chatroom.utils.agora.AudioHandlerHelper
import com.brarofen.chatroom.utils.agora.AudioHelper
import com.brarofen.chatroom.utils.agora.AudioRtcEngineHandlerHelper
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.game.utils.WebGameCallNativeMethodUtils
import com.brarofen.im.meeting.helper.currentUid
import com.brarofen.unity.bean.ChannelInfo
import com.brarofen.unity.bean.CommonData
import com.brarofen.unity.bean.EnvironmentResultData
import com.brarofen.unity.bean.InitRoomData
import com.brarofen.unity.bean.ReturnResult
import com.brarofen.unity.bean.ScreenOrientation
import com.brarofen.unity.engine.BrarofenUnityFramework
import com.brarofen.unity.engine.UnityContainerGameIdNotifier
import com.brarofen.unity.engine.UnityEnginePreloader
import com.brarofen.unity.engine.UnityGameHostActivity
import com.brarofen.unity.engine.UnityGamePlayableMonitor
import com.brarofen.unity.engine.UnityProcessMode
import com.brarofen.unity.views.CustomInputEditDialog
import com.unity3d.player.bridge.UnityBridgeLog
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.LeaveChannelOptions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import razerdp.basepopup.BasePopupWindow

/**
 * Unity 房间消息处理和 RTC 调度。
 * 宿主通过 [nativeCallUnity] 回传 JSON，无 UnityPlayer 耦合。
 */
object UnityRoomProcessHelper {

    /**
     * Shared upload client. initOss uploads at once when this is set, and otherwise asks the
     * server for an OSS token first. startUpLoad does nothing while this is null.
     */
    internal var oss: OSSClient? = null
    /**
     * Holds the input dialog most recently shown by methodType 10, so that a later request with
     * isClose can dismiss it. Showing a new dialog overwrites this reference without dismissing
     * the old one.
     */
    private var customInputEditDialog: CustomInputEditDialog? = null
    /**
     * Holds the last audioVolumeControlFlag sent with RTC subType 98. It starts at 0 and no reply
     * is sent when it changes.
     */
    private var audioVolumeControlFlag = 0

    /** 宿主实现：将 JSON 回调给 Unity（如 UnityPlayer.UnitySendMessage） */
    var nativeCallUnity: ((String) -> Unit)? = null

    /** 宿主提供缓存的房间初始化数据；新构建的数据会回调给宿主 */
    @JvmStatic
    var sceneInitDataProvider: SceneInitDataProvider? = null

    /**
     * deliverInitRoomData asks provideCachedInitRoomData first. It calls onInitRoomDataBuilt only
     * when that returns null, so an implementer gets built data only on a cache miss.
     */
    interface SceneInitDataProvider {
        /**
         * When this returns non-null, its fields are also written into the Cocos MMKV keys before
         * the data goes to Unity, so later MMKV reads agree with the cached room.
         */
        fun provideCachedInitRoomData(): com.brarofen.unity.bean.InitRoomData?
        fun onInitRoomDataBuilt(data: com.brarofen.unity.bean.InitRoomData)
    }

    /**
     * Builds the backType 2 init result from MMKV, the launching intent and device queries.
     * Nothing is written here, and the provider is not consulted. Game-related ints default to -1
     * when their keys are missing. The current uid is read with no explicit default.
     * deliverInitRoomData uses this on a cache miss, and buildInitRoomJson wraps it as a string.
     */
    @JvmStatic
    fun buildInitRoomReturnResult(
        curActivity: FragmentActivity
    ): ReturnResult {
        val umChannelInfo = getUmChannelInfo()
        // A missing "examine" extra gives 0, and the value is passed to Unity unchanged as
        // isExamineVersion.
        val isExamineVersion = curActivity.intent.getIntExtra("examine", 0)
        // backType 2 matches the methodType 2 request that leads here, so Unity can pair the reply
        // with its request.
        val returnResult = ReturnResult().also { it.backType = 2 }
        val tokenCookie = MmkvInfoUtils.getInstance().readString(MmkvInfoKey.INFOKEY_COOKIE)
        val currentUid = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_UID)
        val currentUname = MmkvDataUtils.getInstance().readString("user_name")
        val currentPic = MmkvDataUtils.getInstance().readString("currentAvatar")
        // The -1 default is what Unity receives for any of these Cocos keys that were never
        // written, for example before any game room has been entered.
        val lastGameId = MmkvCocosUtils.getInstance().readInt(MmkvCocosKey.COCOSKEY_GAME_ID, -1)
        val lastGameRoomId = MmkvCocosUtils.getInstance().readInt(MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_CID, -1)
        val lastGameRoomFid = MmkvCocosUtils.getInstance().readInt(MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_FID, -1)
        val roomType = MmkvCocosUtils.getInstance().readInt(MmkvCocosKey.COCOSKEY_ROOM_TYPE, -1)
        val roomArea = MmkvCocosUtils.getInstance().readString(MmkvCocosKey.COCOSKEY_ROOM_AREA)
        val followUid = MmkvCocosUtils.getInstance().readInt(MmkvCocosKey.COCOSKEY_FOLLOW_UID, -1)
        val entranceType = MmkvCocosUtils.getInstance().readInt(MmkvCocosKey.COCOSKEY_ENTRANCE_TYPE, -1)
        val loadThemeId = MmkvCocosUtils.getInstance().readInt(MmkvCocosKey.LOAD_THEME_ID, -1)
        val pCid = MmkvCocosUtils.getInstance().readInt(MmkvCocosKey.COCOSKEY_GAME_PCID, -1)
        val currentEnv = SwitchNetEnvUtil.getCurEnvironmentTestAndProductPreRelease()
        val platform = PlatformUtil.getPlatform()
        val appVer = AppUtil.getVersionName()
        // deviceId and androidId below both come from getNewMac, so the two JSON fields carry the
        // same value.
        val deviceId = DeviceUtils.getNewMac()
        val deviceType = SystemUtil.getSystemModel()
        val androidVer = SystemUtil.getSystemVersion()
        val androidId = DeviceUtils.getNewMac()
        val umChannel = umChannelInfo.umChannel
        val subChannel = umChannelInfo.subChannel
        val gameModes = MmkvCocosUtils.getInstance().readString(MmkvCocosKey.COCOSKEY_GAME_MODES)
        // The flag is inverted. Single-process mode enabled gives unityProcessAttached = 0, and
        // disabled gives 1. methodType 64 uses the same mapping.
        val singleProcessEnabled = if (UnityProcessMode.isSingleProcessEnabled()) 0 else 1
        // Each field comes from the locals above. lockOrientation and deviceAppSdkAndroidVer are
        // the only constants in the result.
        returnResult.data = InitRoomData(
            lockOrientation = 0,
            tokenCookie = tokenCookie,
            currentUid = currentUid,
            currentUname = currentUname,
            currentPic = currentPic,
            cid = lastGameRoomId,
            gameid = lastGameId,
            roomId = lastGameRoomFid,
            roomType = roomType,
            gameArea = roomArea,
            followUid = followUid,
            currentEnv = currentEnv,
            platform = platform,
            appVer = appVer,
            deviceId = deviceId,
            deviceAppSdkAndroidVer = "3",
            deviceType = deviceType,
            androidVer = androidVer,
            androidId = androidId,
            entrance_type = entranceType,
            umChannel = umChannel,
            subChannel = subChannel,
            loadThemeId = loadThemeId,
            pcid = pCid,
            isExamineVersion = isExamineVersion,
            gameMode = gameModes,
            unityProcessAttached = singleProcessEnabled
        )
        // The same ReturnResult instance is returned with data set, and the caller may still
        // change it.
        return returnResult
    }

    /**
     * Returns the init result as a JSON string. Unlike deliverInitRoomData, it ignores the
     * provider cache and writes nothing back to MMKV.
     */
    @JvmStatic
    fun buildInitRoomJson(curActivity: FragmentActivity): String {
        return GsonUtil.toJson(buildInitRoomReturnResult(curActivity))
    }

    /**
     * Sends methodType 2's room data to Unity. It prefers provider-cached data and otherwise
     * builds fresh data and reports it back to the provider. In both cases exactly one JSON reply
     * with backType 2 goes through nativeCallUnity.
     */
    private fun deliverInitRoomData(curActivity: FragmentActivity) {
        // The property is read into a local once, so the cache lookup and the later
        // onInitRoomDataBuilt call use the same provider even if the property is reassigned
        // between them.
        val sceneInitDataProvider = sceneInitDataProvider
        val initRoomData = sceneInitDataProvider?.provideCachedInitRoomData()
        val returnResult = if (initRoomData != null) {
            // Cached data is written into MMKV before it is sent, so the Cocos keys hold the room
            // that Unity is about to be told about.
            restoreInitRoomDataToMmkv(initRoomData)
            ReturnResult().also {
                it.backType = 2
                it.data = initRoomData
            }
        } else {
            // Cache miss: the result is built from MMKV, and the built data is offered to the
            // provider so it can cache it.
            buildInitRoomReturnResult(curActivity).also { built ->
                val data = built.data as? InitRoomData
                // buildInitRoomReturnResult always sets data to an InitRoomData, so on this path
                // the safe cast succeeds and the provider is called whenever one is set.
                if (data != null) {
                    sceneInitDataProvider?.onInitRoomDataBuilt(data)
                }
            }
        }
        // With no nativeCallUnity set, the data is still built and cached, but Unity gets nothing.
        nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
    }

    /**
     * Writes the ten Cocos fields of cached init data back under the same keys that
     * buildInitRoomReturnResult reads. Cookie, uid, user name and avatar are not written.
     */
    private fun restoreInitRoomDataToMmkv(initRoomData: com.brarofen.unity.bean.InitRoomData) {
        // Each write overwrites the key, so a -1 in the cached data replaces whatever was stored.
        MmkvCocosUtils.getInstance().apply {
            writeInt(MmkvCocosKey.COCOSKEY_GAME_ID, initRoomData.gameid)
            writeInt(MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_CID, initRoomData.cid)
            writeInt(MmkvCocosKey.COCOSKEY_LAST_GAME_ROOM_FID, initRoomData.roomId)
            writeInt(MmkvCocosKey.COCOSKEY_ROOM_TYPE, initRoomData.roomType)
            writeString(MmkvCocosKey.COCOSKEY_ROOM_AREA, initRoomData.gameArea)
            writeInt(MmkvCocosKey.COCOSKEY_FOLLOW_UID, initRoomData.followUid)
            writeInt(MmkvCocosKey.COCOSKEY_ENTRANCE_TYPE, initRoomData.entrance_type)
            writeInt(MmkvCocosKey.LOAD_THEME_ID, initRoomData.loadThemeId)
            writeInt(MmkvCocosKey.COCOSKEY_GAME_PCID, initRoomData.pcid)
            writeString(MmkvCocosKey.COCOSKEY_GAME_MODES, initRoomData.gameMode)
        }
    }

    /** 按渠道号读取对应的子渠道 */
    private fun getUmChannelInfo(): ChannelInfo {
        // Both values start empty, so an unknown or unreadable channel code gives an empty
        // channel.
        var umChannel = ""
        var umChannelCode = ""
        // If reading the code throws, the stack trace is printed and umChannelCode stays empty,
        // which matches no branch below.
        try {
            umChannelCode = AppUtil.getUMChannelCode()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Codes "600" and "5014" read the channel through HumeSDK and "800" reads it through
        // ChannelReaderUtil. Any other code leaves umChannel empty.
        when (umChannelCode) {
            "600" -> umChannel = HumeSDK.getChannel(AppContext.mAppContext)
            "800" -> umChannel = ChannelReaderUtil.getChannel(AppContext.mAppContext)
            "5014" -> umChannel = HumeSDK.getChannel(AppContext.mAppContext)
        }
        // The raw channel code is passed first and the channel that was read second. Callers use
        // the umChannel and subChannel properties of the result.
        return ChannelInfo(umChannelCode, umChannel)
    }

    /**
     * Entry point for Unity requests. methodType picks the action and paramsObj supplies its
     * arguments. Unrecognised methodTypes do nothing and send no reply. screenOrientation is used
     * only by methodType 64. Some branches reply at once, some reply later from a callback, and
     * some never reply.
     */
    fun dispatch(
        curActivity: FragmentActivity,
        methodType: Int,
        paramsObj: JSONObject,
        screenOrientation: ScreenOrientation = ScreenOrientation()
    ) {
        // Each branch shares this one result object, tagged with the request's methodType, and
        // fills in data before serialising it.
        val returnResult = ReturnResult().also { it.backType = methodType }
        when (methodType) {
            // The RTC engine is initialised with 0 before the room data is delivered, so the
            // engine exists when Unity acts on the init reply.
            2 -> {
                AudioHelper.getInstance().initRTCEngine(0)
                deliverInitRoomData(curActivity)
            }

            // optInt gives 0 when subType is missing. 0 matches no dispatchRtc branch, so such a
            // request gets no reply.
            1 -> dispatchRtc(
                paramsObj.optInt("subType"),
                paramsObj,
                returnResult
            )

            // Replies with the raw channel code in channelCode. If reading it throws, an empty
            // string is sent and errno is still 0.
            14 -> {
                val rtnChannelCode = try {
                    AppUtil.getUMChannelCode()
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                returnResult.data = CommonData(errno = 0, channelCode = rtnChannelCode)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }

            // A request with isClose true dismisses the current dialog, if any, and sends no
            // reply. Any other request opens a new dialog.
            10 -> {
                if (paramsObj.optBoolean("isClose")) {
                    customInputEditDialog?.dismiss()
                } else {
                    // The dialog receives the whole request JSON as its dataJson argument.
                    val fm = curActivity.supportFragmentManager
                    val transaction = fm.beginTransaction()
                    customInputEditDialog = CustomInputEditDialog()
                    customInputEditDialog!!.arguments = Bundle().apply {
                        putString("dataJson", paramsObj.toString())
                    }
                    // Every send press replies through the same returnResult, with backType 10 and
                    // the sent text in channelCode. Several presses therefore give several
                    // replies.
                    customInputEditDialog!!.setOnClickSend {
                        CommonData(errno = 0, channelCode = it)
                        returnResult.data = CommonData(errno = 0, channelCode = it)
                        nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
                    }
                    transaction.add(customInputEditDialog!!, "customInputEditDialog")
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state, where commit would throw.
                    transaction.commitAllowingStateLoss()
                }
            }

            // A missing toastStr gives an empty string, which is still passed to the toast
            // utility. No reply is sent.
            3 -> {
                val toastStr = paramsObj.optString("toastStr")
                BaseToastUtils.getInstance().showToast(toastStr)
            }

            // errno carries the answer here, not an error: 1 means the screen has a cutout and 0
            // means it does not.
            6 -> {
                val isCutOutScreen = WebGameCallNativeMethodUtils.isBangsBounds(curActivity)
                val cutOutFlag = if (isCutOutScreen) 1 else 0
                returnResult.data = CommonData(errno = cutOutFlag)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }

            // The reply is sent inside audioPermissionRequest, possibly twice when the permission
            // is requested.
            7 -> {
                audioPermissionRequest(curActivity, returnResult)
            }

            // orientation 0 asks for portrait and 1 for landscape. lockOrientation defaults to 0,
            // which means switch rather than lock. The switch below runs for any activity, and the
            // extra logging only when the host is a UnityGameHostActivity. No reply is sent.
            8 -> {
                val orientation = paramsObj.optInt("orientation")
                val lockOrientation = paramsObj.optInt("lockOrientation", 0)
                if (curActivity is UnityGameHostActivity) {
                    val prevRequested = curActivity.requestedOrientation
                    val configOrientation = curActivity.resources.configuration.orientation
                    // A request is tagged as a revert when it asks for unlocked portrait while the
                    // activity is landscape, judged by the current configuration or by any of the
                    // three landscape requested orientations. Example: orientation 0, lock 0,
                    // prevRequested SENSOR_LANDSCAPE gives the REVERT_TO_PORTRAIT tag.
                    val revertRequested = orientation == 0 && lockOrientation == 0 &&
                        (configOrientation == Configuration.ORIENTATION_LANDSCAPE ||
                            prevRequested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                            prevRequested == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                            prevRequested == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)
                    val messageType = if (revertRequested) {
                        "REVERT_TO_PORTRAIT.u2a.methodType8"
                    } else {
                        "u2a.methodType8"
                    }
                    UnityBridgeLog.orientation(
                        messageType,
                        "orientation=$orientation(0=portrait,1=landscape) " +
                            "lockOrientation=$lockOrientation(0=switch,1=lock) " +
                            "activity=${curActivity.javaClass.simpleName} " +
                            "prevRequested=$prevRequested config=$configOrientation " +
                            "params=$paramsObj"
                    )
                }
                // The actual orientation change, made with the raw orientation and lock values
                // from the request.
                WebGameCallNativeMethodUtils.horizontalAndVerticalScreensSwitch(
                    curActivity,
                    orientation,
                    lockOrientation
                )
            }

            // Opens an H5 popup for a non-empty url and otherwise shows a toast. popType defaults
            // to 0 and title to an empty string. No reply is sent to Unity on either path.
            16 -> {
                val pageUrl = paramsObj.optString("url")
                val popType = paramsObj.optInt("popType")
                val title = paramsObj.optString("title")
                val cookie = paramsObj.optString("cookie")
                if (!TextUtils.isEmpty(pageUrl)) {
                    BaseUnityH5Pop(curActivity, pageUrl, popType, title, null).apply {
                        setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                            override fun onDismiss() {}
                        })
                        showPopupWindow()
                    }
                } else {
                    BaseToastUtils.getInstance().showToast("URL不可以为空")
                }
            }

            // color 1 gives a transparent status bar with light mode, and 2 a transparent one with
            // dark mode. Any other value, including a missing one (0), leaves the status bar
            // unchanged.
            36 -> {
                val color = paramsObj.optInt("color")
                if (color == 1) {
                    StatusBarUtil.setTransparentForImageViewInFragment(curActivity, null)
                    StatusBarUtil.setLightMode(curActivity)
                } else if (color == 2) {
                    StatusBarUtil.setTransparentForImageViewInFragment(curActivity, null)
                    StatusBarUtil.setDarkMode(curActivity)
                }
            }

            // Opens the diamond page and sends no reply.
            5 -> ARouterUtil.startDiamondActivity()
            35 -> openAlbum(curActivity, paramsObj, returnResult)
            // Saves the image at localPath to the album. The callback has no overrides and no
            // reply is sent, so Unity does not learn the outcome.
            48 -> {
                val localPath = paramsObj.optString("localPath")
                BitmapUtil.saveImageRes2AlbumByFilePath(localPath, object : OnResultCallback {})
            }

            // Only success == 1 reports the game as playable. gameTimeId defaults to an empty
            // string, and no reply is sent.
            114 -> {
                val gameTimeId = paramsObj.optString("gameTimeId", "")
                val success = paramsObj.optInt("success", 0)
                if (success == 1) {
                    UnityGamePlayableMonitor.onFinalPlayable(gameTimeId)
                }
            }

            // when checks its branches in order, so this branch is reached only if the constant
            // differs from every numeric type listed above it.
            UnityContainerGameIdNotifier.U2A_TYPE_CONTAINER_GAME_ID -> UnityContainerGameIdNotifier.deliverContainerGameIdResponse()

            // Prepares PCM recording with the arguments true, 1 and 20. rtnInt 1 is sent only when
            // no exception was thrown, so on failure Unity gets no reply at all.
            61 -> {
                try {
                    AudioGamePcmFileManager.getInstance().initData(true, 1, 20)
                    returnResult.data = CommonData(rtnInt = 1)
                    nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
                } catch (e: Exception) { e.printStackTrace() }
            }
            // Same pattern as 61: rtnInt 1 is sent only when opening the mic returns without
            // throwing.
            62 -> {
                try {
                    AudioGamePcmFileManager.getInstance().openMicOrClose(true)
                    returnResult.data = CommonData(rtnInt = 1)
                    nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
                } catch (e: Exception) { e.printStackTrace() }
            }
            // Passes six request fields to stopRecordUpload. Missing ints become 0 and missing
            // strings empty. The success reply is skipped if the call throws.
            63 -> {
                try {
                    AudioGamePcmFileManager.getInstance().stopRecordUpload(
                        paramsObj.optInt("cid"),
                        paramsObj.optInt("seat"),
                        paramsObj.optString("matchId"),
                        paramsObj.optInt("isUpload"),
                        paramsObj.optInt("deskId"),
                        paramsObj.optString("actionType")
                    )
                    returnResult.data = CommonData(rtnInt = 1)
                    nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
                } catch (e: Exception) { e.printStackTrace() }
            }
            // Replies with environment data passed in the order of EnvironmentResultData's
            // positional parameters, so reordering these arguments changes what Unity reads.
            64 -> {
                val isExamineVersion = curActivity.intent.getIntExtra("examine", 0)
                val umChannelInfo = getUmChannelInfo()
                val env = SwitchNetEnvUtil.getCurEnvironmentTestAndProductPreRelease()
                val uid = currentUid()
                // The seventh value is 0 in single-process mode. The eighth is 0 only when
                // single-process mode, finished preload and finished engine boot all hold.
                // Example: single-process on, preload done, boot pending gives 0 and 1.
                returnResult.data = EnvironmentResultData(
                    0,
                    env,
                    uid,
                    isExamineVersion,
                    umChannelInfo.umChannel,
                    umChannelInfo.subChannel,
                    if (UnityProcessMode.isSingleProcessEnabled()) 0 else 1,
                    if (UnityProcessMode.isSingleProcessEnabled() &&
                            UnityEnginePreloader.isPreloadCompleted() &&
                            BrarofenUnityFramework.isEngineBootCompleted()
                        ) 0 else 1,
                    screenOrientation
                )
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
        }
    }

    /**
     * Asks for both storage permissions, then opens a single-image picker. Unity's reply comes
     * from OpenAlbumResultCallback, which holds returnResult with backType 35. If any permission
     * is denied, the picker does not open and nothing is sent.
     */
    private fun openAlbum(curActivity: FragmentActivity, paramsObj: JSONObject, returnResult: ReturnResult) {
        val typeId = paramsObj.optInt("typeid")
        val isAllowVideo = paramsObj.optBoolean("isAllowVideo")
        val allowCrop = paramsObj.optBoolean("allowCrop")
        XXPermissions.with(curActivity)
            .permission(Permission.WRITE_EXTERNAL_STORAGE)
            .permission(Permission.READ_EXTERNAL_STORAGE)
            .interceptor(PermissionInterceptor(PermissionDesConstant.PERMISSION_EXTERNAL_STORAGE))
            .request { permissions, allGranted ->
                if (allGranted) {
                    // The defaults are one item, free-style crop with aspect ratio, image-only
                    // gallery, and a video size limit of 20.
                    val parameter = SelectPicParameter().apply {
                        maxSelectNum = 1
                        isFreeStyleCropEnabled = true
                        withAspectRatio = true
                        galleryMode = SelectMimeType.ofImage()
                        videoMaxSize = 20
                    }
                    // typeid 1 turns off the camera entry. typeid 2 sets image mode, which is
                    // already the default. Other values keep the defaults above.
                    when (typeId) {
                        1 -> parameter.ifOpenCamera = false
                        2 -> parameter.galleryMode = SelectMimeType.ofImage()
                    }
                    // Both flags copy the request booleans directly. A missing key reads as false,
                    // so crop and video preview are off by default.
                    if (allowCrop) parameter.ifAllowCrop = true else parameter.ifAllowCrop = false
                    if (isAllowVideo) parameter.isPreviewVideo = true else parameter.isPreviewVideo = false
                    SelectPicUtils.selectPicByAvator(curActivity, parameter, OpenAlbumResultCallback(curActivity, returnResult))
                }
            }
    }

    /**
     * Handles methodType 1 by subType. Most branches read their arguments with opt getters, call
     * RTCAgoraApi or RTCChannelApi, and reply with the return code in rtnInt plus the echoed
     * subType. Missing ints read as 0, booleans as false and strings as empty. Subtypes not listed
     * here do nothing.
     */
    private fun dispatchRtc(subType: Int, paramsObj: JSONObject, returnResult: ReturnResult) {
        when (subType) {
            // Replies with the SDK version string in channelCode and leaves subType unset, unlike
            // most branches.
            99 -> {
                val agoraVersion = RTCAgoraApi.getAgorSdkVersion()
                returnResult.data = CommonData(channelCode = agoraVersion)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Registers DispatchRtcAudioHandler under the key "声网" with 8 and the shared
            // returnResult. This branch sends no reply itself.
            1 -> {
                AudioHandlerHelper.getInstance().setAudioHandler("声网", 8, DispatchRtcAudioHandler(returnResult))
            }
            // Sets the channel profile from "profile" (0 when missing) and replies with the SDK
            // return code.
            2 -> {
                val profile = paramsObj.optInt("profile")
                val rtnResult = RTCAgoraApi.setChannelProfile(profile)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Volume indication uses "interval", "smooth" and "report_vad". A missing interval is
            // sent as 0.
            5 -> {
                val interval = paramsObj.optInt("interval")
                val smooth = paramsObj.optInt("smooth")
                val reportVad = paramsObj.optBoolean("report_vad")
                val rtnResult = RTCAgoraApi.enableAudioVolumeIndication(interval, smooth, reportVad)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Sets the client role to 1 before joining, then joins with forced options: microphone
            // published, audio auto-subscribed, profile 1, role 1. The screen-record audio
            // observer is set up right after the join call, whatever that call returned.
            14 -> {
                val token = paramsObj.optString("token")
                val channelName = paramsObj.optString("channelName")
                val optionalInfo = paramsObj.optString("optionalInfo")
                val optionalUid = paramsObj.optInt("optionalUid")
                RTCAgoraApi.setClientRole(1)
                val mediaOptions = ChannelMediaOptions().apply {
                    publishMicrophoneTrack = true
                    autoSubscribeAudio = true
                    channelProfile = 1
                    clientRoleType = 1
                }
                val rtnResult = RTCAgoraApi.joinChannel(token, channelName, optionalInfo, optionalUid, mediaOptions)
                AudioRtcEngineHandlerHelper.getInstance().initAudioFrameObserverForScreenRecord()
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Only stores the flag. No RTC call is made and no reply is sent.
            98 -> {
                audioVolumeControlFlag = paramsObj.optInt("audioVolumeControlFlag")
            }
            // Both options are fixed at false, so this leave asks the SDK not to stop audio mixing
            // or effects, unlike subType 1007, which takes them from the request.
            7 -> {
                val isStopAudioMixing = false
                val isStopAllEffect = false
                val leaveChannelOptions = LeaveChannelOptions()
                leaveChannelOptions.stopAudioMixing = isStopAudioMixing
                leaveChannelOptions.stopAllEffect = isStopAllEffect
                val rtnResult = RTCAgoraApi.leaveChannel(leaveChannelOptions)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Playback volume from "volume". A missing value is sent as 0.
            23 -> {
                val volume = paramsObj.optInt("volume")
                val rtnResult = RTCAgoraApi.adjustPlaybackSignalVolume(volume)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Speakerphone state comes from "enabled". A missing key reads as false.
            15 -> {
                val enableSpeakerphoneIsRaise = paramsObj.optBoolean("enabled")
                val rtnResult = RTCAgoraApi.setEnableSpeakerphone(enableSpeakerphoneIsRaise)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Client role from "role". A missing key sends role 0.
            3 -> {
                val role = paramsObj.optInt("role")
                val rtnResult = RTCAgoraApi.setClientRole(role)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Mutes or unmutes the local audio stream according to "muted".
            9 -> {
                val isMuted = paramsObj.optBoolean("muted")
                val rtnResult = RTCAgoraApi.muteLocalAudioStream(isMuted)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Applies "muted" to all remote audio streams at once.
            22 -> {
                val isMuted = paramsObj.optBoolean("muted")
                val rtnResult = RTCAgoraApi.muteAllRemoteAudioStreams(isMuted)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Mutes one remote user. A missing "uid" targets uid 0.
            11 -> {
                val isMuted = paramsObj.optBoolean("muted")
                val rtnResult = RTCAgoraApi.muteRemoteAudioStream(paramsObj.optInt("uid"), isMuted)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Sets the default mute state for remote audio streams from "muted".
            8 -> {
                val isMuted = paramsObj.optBoolean("muted")
                val rtnResult = RTCAgoraApi.setDefaultMuteAllRemoteAudioStreams(isMuted)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Voice conversion preset from "preset", 0 when missing.
            10 -> {
                val preset = paramsObj.optInt("preset")
                val rtnResult = RTCAgoraApi.setVoiceConversionPreset(preset)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Audio profile and scenario are read separately, and each defaults to 0.
            4 -> {
                val profile = paramsObj.optInt("profile")
                val scenario = paramsObj.optInt("scenario")
                val rtnResult = RTCAgoraApi.setAudioProfile(profile, scenario)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Replies with the mixing duration in rtnInt.
            20 -> {
                val rtnResult = RTCAgoraApi.getAudioMixingDuration()
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Turns sound position indication on or off according to "enabled".
            58 -> {
                val enabled = paramsObj.optBoolean("enabled")
                val rtnResult = RTCAgoraApi.enableSoundPositionIndication(enabled)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Recording volume from "volume", 0 when missing.
            40 -> {
                val volume = paramsObj.optInt("volume")
                val rtnResult = RTCAgoraApi.adjustRecordingSignalVolume(volume)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // All three values arrive as strings. uid and gain are required, and when either is
            // empty no call is made and no reply is sent. An empty pan means 0.0. Example: uid
            // "123", pan "", gain "80" calls setRemoteVoicePosition(123, 0.0, 80.0).
            57 -> {
                val uidStr = paramsObj.optString("uid")
                val panStr = paramsObj.optString("pan")
                val gainStr = paramsObj.optString("gain")
                if (!TextUtils.isEmpty(uidStr) && !TextUtils.isEmpty(gainStr)) {
                    val uid = uidStr.toInt()
                    val pan = if (TextUtils.isEmpty(panStr)) 0.0 else panStr.toDouble()
                    val gain = gainStr.toDouble()
                    val rtnResult = RTCAgoraApi.setRemoteVoicePosition(uid, pan, gain)
                    returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                    nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
                }
            }
            // Log file path from "filePath". A missing key passes an empty string.
            25 -> {
                val filePath = paramsObj.optString("filePath")
                val rtnResult = RTCAgoraApi.setLogFile(filePath)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Local audio capture follows "enabled".
            26 -> {
                val enabled = paramsObj.optBoolean("enabled")
                val rtnResult = RTCAgoraApi.enableLocalAudio(enabled)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Resumes every paused effect and replies with the return code.
            56 -> {
                val rtnResult = RTCAgoraApi.resumeAllEffects()
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Mutes or unmutes the recording signal according to "isMute", which is a different
            // key from the "muted" the other mute branches read.
            59 -> {
                val isMute = paramsObj.optBoolean("isMute")
                val rtnResult = RTCAgoraApi.muteRecordingSignal(isMute)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Audio effect preset from "preset".
            37 -> {
                val preset = paramsObj.optInt("preset")
                val rtnResult = RTCAgoraApi.setAudioEffectPreset(preset)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Replies with the connection state code in rtnInt.
            45 -> {
                val rtnResult = RTCAgoraApi.getConnectionState()
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Disables video and replies with the return code.
            28 -> {
                val rtnResult = RTCAgoraApi.disableVideo()
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Local video follows "enabled".
            29 -> {
                val flag = paramsObj.optBoolean("enabled")
                val rtnResult = RTCAgoraApi.enableLocalVideo(flag)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Enables video and replies with the return code.
            27 -> {
                val rtnResult = RTCAgoraApi.enableVideo()
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Dual-stream mode follows "enabled".
            35 -> {
                val enabled = paramsObj.optBoolean("enabled")
                val rtnResult = RTCAgoraApi.enableDualStreamMode(enabled)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Disables audio and replies with the return code.
            13 -> {
                val rtnResult = RTCAgoraApi.disableAudio()
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Enables audio and replies with the return code.
            12 -> {
                val rtnResult = RTCAgoraApi.enableAudio()
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Resumes audio mixing.
            17 -> {
                val rtnResult = RTCAgoraApi.resumeAudioMixing()
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Stops audio mixing.
            41 -> {
                val rtnResult = RTCAgoraApi.stopAudioMixing()
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Mixing playout volume from "volume".
            24 -> {
                val volume = paramsObj.optInt("volume")
                val rtnResult = RTCAgoraApi.adjustAudioMixingPlayoutVolume(volume)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // optDouble returns NaN when "volume" is missing, so NaN is passed on as a float.
            46 -> {
                val volume = paramsObj.optDouble("volume").toFloat()
                val rtnResult = RTCAgoraApi.setEffectsVolume(volume)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Pauses audio mixing.
            18 -> {
                val rtnResult = RTCAgoraApi.pauseAudioMixing()
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Replies with the duration of the effect at "filePath".
            43 -> {
                val filePath = paramsObj.optString("filePath")
                val rtnResult = RTCAgoraApi.getEffectDuration(filePath)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Replies with the mixing playback position.
            21 -> {
                val rtnResult = RTCAgoraApi.getAudioMixingCurrentPosition()
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Mixing volume from "volume".
            19 -> {
                val volume = paramsObj.optInt("volume")
                val rtnResult = RTCAgoraApi.adjustAudioMixingVolume(volume)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Remote render and mirror modes for "uid". Each missing value is 0.
            34 -> {
                val uid = paramsObj.optInt("uid")
                val renderMode = paramsObj.optInt("renderMode")
                val mirrorMode = paramsObj.optInt("mirrorMode")
                val rtnResult = RTCAgoraApi.setRemoteRenderMode(uid, renderMode, mirrorMode)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Mutes one remote video stream by "uid".
            31 -> {
                val uid = paramsObj.optInt("uid")
                val isMuted = paramsObj.optBoolean("muted")
                val rtnResult = RTCAgoraApi.muteRemoteVideoStream(uid, isMuted)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Mutes or unmutes local video according to "muted".
            30 -> {
                val isMuted = paramsObj.optBoolean("muted")
                val rtnResult = RTCAgoraApi.muteLocalVideoStream(isMuted)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // The whole request object is serialised and passed as the parameter string, including
            // its subType field when present.
            6 -> {
                val rtnResult = RTCAgoraApi.setParameters(paramsObj.toString())
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Applies "muted" to all remote video streams.
            32 -> {
                val isMuted = paramsObj.optBoolean("muted")
                val rtnResult = RTCAgoraApi.muteAllRemoteVideoStreams(isMuted)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Seeks the mixing track to "pos".
            39 -> {
                val pos = paramsObj.optInt("pos")
                val rtnResult = RTCAgoraApi.setAudioMixingPosition(pos)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Starts mixing the file at "filePath" with the loopback, cycle and startPos values
            // from the request.
            16 -> {
                val filePath = paramsObj.optString("filePath")
                val loopback = paramsObj.optBoolean("loopback")
                val cycle = paramsObj.optInt("cycle")
                val startPos = paramsObj.optInt("startPos")
                val rtnResult = RTCAgoraApi.startAudioMixing(filePath, loopback, cycle, startPos)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Chooses the remote video stream type for "uid".
            36 -> {
                val uid = paramsObj.optInt("uid")
                val streamType = paramsObj.optInt("streamType")
                val rtnResult = RTCAgoraApi.setRemoteVideoStreamType(uid, streamType)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // startPos defaults to -1. Any value of 0 or more selects the playEffect overload that
            // takes a start position, so 0 plays from the start through that overload and a
            // missing key uses the shorter one. pitch, pan and gain become NaN when missing.
            47 -> {
                val soundId = paramsObj.optInt("soundId")
                val filePath = paramsObj.optString("filePath")
                val loopCount = paramsObj.optInt("loopCount")
                val pitch = paramsObj.optDouble("pitch")
                val pan = paramsObj.optDouble("pan")
                val gain = paramsObj.optDouble("gain")
                val publish = paramsObj.optBoolean("publish")
                val startPos = paramsObj.optInt("startPos", -1)
                val rtnResult = if (startPos >= 0) {
                    RTCAgoraApi.playEffect(
                        soundId,
                        filePath,
                        loopCount,
                        pitch.toFloat(),
                        pan.toFloat(),
                        gain.toFloat(),
                        publish,
                        startPos
                    )
                } else {
                    RTCAgoraApi.playEffect(
                        soundId,
                        filePath,
                        loopCount,
                        pitch.toFloat(),
                        pan.toFloat(),
                        gain.toFloat(),
                        publish
                    )
                }
                // The reply also carries the soundId, so Unity can match results to effects.
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType, soundId = soundId)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Playback volume for a single remote uid.
            61 -> {
                val uid = paramsObj.optInt("uid")
                val volume = paramsObj.optInt("volume")
                val rtnResult = RTCAgoraApi.adjustUserPlaybackSignalVolume(uid, volume)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Pauses every effect.
            54 -> {
                val rtnResult = RTCAgoraApi.pauseAllEffects()
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Preloads the file at "filePath" under "soundId".
            51 -> {
                val soundId = paramsObj.optInt("soundId")
                val filePath = paramsObj.optString("filePath")
                val rtnResult = RTCAgoraApi.preloadEffect(soundId, filePath)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Pauses the effect with "soundId".
            53 -> {
                val soundId = paramsObj.optInt("soundId")
                val rtnResult = RTCAgoraApi.pauseEffect(soundId)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // The effects volume is sent as a double in odeDouble, and rtnInt is left unset.
            63 -> {
                val code = RTCAgoraApi.getEffectsVolume()
                returnResult.data = CommonData(subType = subType, odeDouble = code)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Unloads the effect with "soundId".
            52 -> {
                val soundId = paramsObj.optInt("soundId")
                val rtnResult = RTCAgoraApi.unloadEffect(soundId)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Calls unloadEffect with soundId, as subType 52 does. The reply echoes 62.
            62 -> {
                val soundId = paramsObj.optInt("soundId")
                val rtnResult = RTCAgoraApi.unloadEffect(soundId)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Per-effect volume. A missing "volume" becomes NaN.
            48 -> {
                val soundId = paramsObj.optInt("soundId")
                val volume = paramsObj.optDouble("volume").toFloat()
                val rtnResult = RTCAgoraApi.setVolumeOfEffect(soundId, volume)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Dual-mono mode for mixing from "mode".
            42 -> {
                val mode = paramsObj.optInt("mode")
                val rtnResult = RTCAgoraApi.setAudioMixingDualMonoMode(mode)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Stops every effect.
            50 -> {
                val rtnResult = RTCAgoraApi.stopAllEffects()
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Local render and mirror modes. Each missing value is 0.
            33 -> {
                val renderMode = paramsObj.optInt("renderMode")
                val mirrorMode = paramsObj.optInt("mirrorMode")
                val rtnResult = RTCAgoraApi.setLocalRenderMode(renderMode, mirrorMode)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Stops the effect with "soundId".
            49 -> {
                val soundId = paramsObj.optInt("soundId")
                val rtnResult = RTCAgoraApi.stopEffect(soundId)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Resumes the effect with "soundId".
            55 -> {
                val soundId = paramsObj.optInt("soundId")
                val rtnResult = RTCAgoraApi.resumeEffect(soundId)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Replies with the playback position of the effect with "soundId".
            60 -> {
                val soundId = paramsObj.optInt("soundId")
                val rtnResult = RTCAgoraApi.getEffectCurrentPosition(soundId)
                returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
            }
            // Multi-channel join. Local audio in the target channel is muted before the join call.
            // Any exception, including a failed cast in generalChannelMediaOptionsData, is caught
            // here, and then no reply is sent.
            1002 -> {
                try {
                    val token = paramsObj.optString("token")
                    val channelName = paramsObj.optString("channelName")
                    val optionalUid = paramsObj.optInt("optionalUid")
                    val mediaChannelOptions = paramsObj.optJSONArray("channelMediaOptions")
                    RTCChannelApi.muteLocalAudioStream(channelName, optionalUid, true)
                    var mediaOptions = ChannelMediaOptions()
                    if (mediaChannelOptions != null) {
                        mediaOptions = generalChannelMediaOptionsData(mediaChannelOptions)
                    }
                    // These four assignments run after the array is applied, so the array's
                    // autoSubscribeAudio and publishMicrophoneTrack are always overridden. Only
                    // autoSubscribeVideo and publishCameraTrack from the array take effect.
                    mediaOptions.channelProfile = 1
                    mediaOptions.publishMicrophoneTrack = true
                    mediaOptions.autoSubscribeAudio = true
                    mediaOptions.clientRoleType = 1
                    // The argument order here is channel name first, then token. The handler
                    // receives the channel name together with the shared returnResult.
                    val rtnResult = RTCChannelApi.joinChannel(
                        channelName,
                        token,
                        optionalUid,
                        mediaOptions,
                        DispatchRtcResultHandler(returnResult, channelName)
                    )
                    returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                    nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Sets the role for one channel. If the call throws, no reply is sent.
            1003 -> {
                try {
                    val channelId = paramsObj.optString("channelId")
                    val role = paramsObj.optInt("role")
                    val rtnResult = RTCChannelApi.setClientRoleForCocosWeb(channelId, role)
                    returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                    nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // An optionalUid greater than 0 selects the per-uid overload. A missing or zero uid
            // gives 0 and so uses the channel-only overload.
            1004 -> {
                try {
                    val channelId = paramsObj.optString("channelId")
                    val isMuted = paramsObj.optBoolean("muted")
                    val optionalUid = paramsObj.optInt("optionalUid")
                    val rtnResult = if (optionalUid > 0) {
                        RTCChannelApi.muteLocalAudioStream(channelId, optionalUid, isMuted)
                    } else {
                        RTCChannelApi.muteLocalAudioStream(channelId, isMuted)
                    }
                    returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                    nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Mutes one remote uid in the given channel.
            1005 -> {
                try {
                    val channelId = paramsObj.optString("channelId")
                    val uid = paramsObj.optInt("uid")
                    val isMuted = paramsObj.optBoolean("muted")
                    val rtnResult = RTCChannelApi.muteRemoteAudioStream(channelId, uid, isMuted)
                    returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                    nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Applies "muted" to all remote audio streams in one channel.
            1006 -> {
                try {
                    val channelId = paramsObj.optString("channelId")
                    val isMuted = paramsObj.optBoolean("muted")
                    val rtnResult = RTCChannelApi.muteAllRemoteAudioStreams(channelId, isMuted)
                    returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                    nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Here the stop flags come from the request. A missing key reads as false, which
            // matches the fixed values of subType 7.
            1007 -> {
                try {
                    val channelId = paramsObj.optString("channelId")
                    val isStopAudioMixing = paramsObj.optBoolean("stopAudioMixing")
                    val isStopAllEffect = paramsObj.optBoolean("stopAllEffect")
                    val leaveChannelOptions = LeaveChannelOptions()
                    leaveChannelOptions.stopAudioMixing = isStopAudioMixing
                    leaveChannelOptions.stopAllEffect = isStopAllEffect
                    val rtnResult = RTCChannelApi.leaveChannelOptions(channelId, leaveChannelOptions)
                    returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                    nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The state is sent both as rtnInt and as connectionState, together with the queried
            // channelId.
            1008 -> {
                try {
                    val channelId = paramsObj.optString("channelId")
                    val connectionState = RTCChannelApi.getChannelConnectionState(channelId)
                    returnResult.data = CommonData(
                        rtnInt = connectionState,
                        subType = subType,
                        channelId = channelId,
                        connectionState = connectionState
                    )
                    nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Leaves every channel with the given options. No reply is sent, even on success.
            1009 -> {
                try {
                    val isStopAudioMixing = paramsObj.optBoolean("stopAudioMixing")
                    val isStopAllEffect = paramsObj.optBoolean("stopAllEffect")
                    val leaveChannelOptions = LeaveChannelOptions()
                    leaveChannelOptions.stopAudioMixing = isStopAudioMixing
                    leaveChannelOptions.stopAllEffect = isStopAllEffect
                    RTCChannelApi.leaveAllRtcChannelOptions(leaveChannelOptions)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // pan and gain are passed as read. Unlike subType 57, nothing is checked, so missing
            // values arrive as NaN.
            1010 -> {
                try {
                    val channelId = paramsObj.optString("channelId")
                    val uid = paramsObj.optInt("uid")
                    val pan = paramsObj.optDouble("pan")
                    val gain = paramsObj.optDouble("gain")
                    val rtnResult = RTCChannelApi.setRemoteVoicePosition(channelId, uid, pan, gain)
                    returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                    nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Recording volume for one channel. A missing volume is sent as 0.
            1011 -> {
                try {
                    val channelId = paramsObj.optString("channelId")
                    val volume = paramsObj.optInt("volume")
                    val rtnResult = RTCChannelApi.adjustRecordingSignalVolume(channelId, volume)
                    returnResult.data = CommonData(rtnInt = rtnResult, subType = subType)
                    nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Replies for methodType 7, where errno 1 means recording permission is usable and audio has
     * been configured. When the permission is already granted, exactly one reply goes out.
     */
    private fun audioPermissionRequest(curActivity: FragmentActivity, returnResult: ReturnResult) {
        if (XXPermissions.isGranted(curActivity, Permission.RECORD_AUDIO)) {
            // The profile call comes before the recording volume of 150. The grant callback below
            // repeats these two steps in the same order.
            AudioHelper.getInstance().setProfile("声网", 0)
            AudioHelper.getInstance().adjustRecordingSignalVolume("声网", 150)
            returnResult.data = CommonData(errno = 1)
            nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
        } else {
            // The interceptor shows the audio permission description before the system request.
            XXPermissions.with(curActivity)
                .permission(Permission.RECORD_AUDIO)
                .interceptor(PermissionInterceptor(PermissionDesConstant.PERMISSION_AUDIO))
                .request { permissions, allGranted ->
                    if (allGranted) {
                        AudioHelper.getInstance().setProfile("声网", 0)
                        AudioHelper.getInstance().adjustRecordingSignalVolume("声网", 150)
                        returnResult.data = CommonData(errno = 1)
                        nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
                    }
                }
            // This reply goes out as soon as the request is started, so Unity receives errno 0 on
            // this path. On a grant, the callback above sets up audio and sends errno 1 as well.
            returnResult.data = CommonData(errno = 0)
            nativeCallUnity?.invoke(GsonUtil.toJson(returnResult))
        }
    }

    /** 按数组长度依次设置 autoSubscribeAudio、autoSubscribeVideo、publishMicrophoneTrack、publishCameraTrack */
    private fun generalChannelMediaOptionsData(channelMediaOptions: JSONArray): ChannelMediaOptions {
        // With zero or more than four elements, none of the assignments run and the SDK defaults
        // are returned.
        var mediaOptions = ChannelMediaOptions()
        try {
            // Elements are assigned by position. For example, [true, false] sets audio
            // subscription true and video subscription false and leaves the publish flags at their
            // defaults. A non-boolean element such as 1 or "true" makes the cast throw
            // ClassCastException, which this catch of JSONException does not handle.
            if (channelMediaOptions.length() == 1) {
                mediaOptions.autoSubscribeAudio = channelMediaOptions[0] as Boolean
            } else if (channelMediaOptions.length() == 2) {
                mediaOptions.autoSubscribeAudio = channelMediaOptions[0] as Boolean
                mediaOptions.autoSubscribeVideo = channelMediaOptions[1] as Boolean
            } else if (channelMediaOptions.length() == 3) {
                mediaOptions.autoSubscribeAudio = channelMediaOptions[0] as Boolean
                mediaOptions.autoSubscribeVideo = channelMediaOptions[1] as Boolean
                mediaOptions.publishMicrophoneTrack = channelMediaOptions[2] as Boolean
            } else if (channelMediaOptions.length() == 4) {
                mediaOptions.autoSubscribeAudio = channelMediaOptions[0] as Boolean
                mediaOptions.autoSubscribeVideo = channelMediaOptions[1] as Boolean
                mediaOptions.publishMicrophoneTrack = channelMediaOptions[2] as Boolean
                mediaOptions.publishCameraTrack = channelMediaOptions[3] as Boolean
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The caller in subType 1002 then overrides the audio subscription and microphone publish
        // fields.
        return mediaOptions
    }

    /**
     * Uploads a local picture for Unity. The object name is the current uid followed by the
     * current millisecond time and ".png", whatever the source file type is. Example: uid 1001 at
     * millis 1234 gives "10011234.png".
     */
    internal fun initOss(curActivity: FragmentActivity, path: String, returnResult: ReturnResult) {
        val uidTime = MmkvDataUtils.getInstance().readInt(MmkvRoomConfigKey.MMKV_ROOM_CURRENT_UID).toString() +
            System.currentTimeMillis() + ".png"
        // With a client already set, the upload starts right away on the calling thread.
        if (oss != null) {
            startUpLoad(path, uidTime, returnResult)
        } else {
            // The token is fetched on an IO thread and delivered on the main thread to
            // InitOssSubscriber, which gets the path, the object name and the shared returnResult.
            CommonServiceFactory.getInstance().createService(ChatRoomService::class.java)
                .ossToken
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InitOssSubscriber(curActivity, path, uidTime, returnResult))
        }
    }

    /**
     * Starts an async upload to the "cocosgame/" prefix, and StartUpLoadCallback receives the
     * result. If the client is still null, it returns without calling the callback, so Unity gets
     * no reply.
     */
    internal fun startUpLoad(localFilePath: String, uidTime: String, returnResult: ReturnResult) {
        if (oss != null) {
            oss!!.asyncPutObject(
                PutObjectRequest("example-picshare", "cocosgame/" + uidTime, localFilePath),
                StartUpLoadCallback(returnResult)
            )
        }
    }

}
