/*
 * Bridges the captain application flow from React Native to native screens, network checks and
 * event reporting. selectService drives the main chain. It reads the service fields, then asks the
 * server whether user info is complete, and if so asks whether certification passed. Depending on
 * those answers it opens an info form, the ID-card screen, or a review or detail RN page. Native
 * classes from another module are reached only by name through reflection, so any mismatch is
 * caught and logged rather than thrown. The read helpers at the end accept loosely typed JS values
 * and never throw on missing keys.
 */
package com.brarofen.rn.module.feature.applycaptain

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ReportUtils
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.DomainManager
import com.brarofen.rn.launch.RNPages
import com.brarofen.rn.net.RnService
import com.brarofen.rn.router.ARouterUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.functions.Function0
import org.json.JSONObject
import java.io.Serializable

class DDRNApplyCaptainBridgeModule(
    reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Created on first use, so the service factory is not touched until a network check is needed.
     */
    private val apiService: RnService by lazy {
        CommonServiceFactory.getInstance().createService(RnService::class.java)
    }

    override fun getName(): String = "DDRNApplyCaptainBridge"

    @ReactMethod
    fun openMentorCode(options: ReadableMap?) {
        val host = DomainManager.fetchDomainUrl("BASE_URL_HTTPS_WX").trimEnd('/')
        val url = "$host/events/mentorcode?platform=${PlatformUtil.getPlatform()}"
        ARouterUtil.navigationChatRoomService()?.startWebActivity(url, false)
    }

    @ReactMethod
    fun closeQualification(options: ReadableMap?) {
        val activity = currentActivity
        if (activity == null) {
            Log.w(TAG, "closeQualification ignored because currentActivity is unavailable")
            return
        }
        // The activity is checked again inside the queued block, since it may finish between the
        // call and the UI run.
        reactApplicationContext.runOnUiQueueThread {
            if (!activity.isFinishing && !activity.isDestroyed) {
                showCloseQualificationConfirm(activity)
            }
        }
    }

    private fun showCloseQualificationConfirm(activity: Activity) {
        try {
            val callback: () -> Unit = {
                openCloseQualificationPhoneCheck(activity)
            }
            // Loaded by name. The Kotlin lambda implements Function0, which is why the (Context,
            // Function0) constructor lookup matches. Any missing class or signature ends in a log
            // and no popup.
            val popClass = Class.forName(CLOSE_QUALIFICATION_POP_CLASS)
            val constructor = popClass.getConstructor(Context::class.java, Function0::class.java)
            val pop = constructor.newInstance(activity, callback)
            popClass.getMethod("showPopupWindow").invoke(pop)
        } catch (e: Exception) {
            Log.e(TAG, "show close qualification confirmation failed", e)
        }
    }

    /**
     * Runs only when the user confirms the popup. It opens the phone-check screen with type 6
     * through the shared startActivity helper.
     */
    private fun openCloseQualificationPhoneCheck(context: Context) {
        val intent = Intent()
            .setClassName(context, PHONE_CHECK_ACTIVITY)
            .putExtra(EXTRA_CHECK_PHONE_TYPE, UNBIND_CAPTAIN_QUALIFICATION)
        startActivity(context, intent)
    }

    @ReactMethod
    fun selectService(options: ReadableMap?) {
        val item = readMap(options, "item")
        // Fields inside "item" win over top-level ones. For example, item.dtid=12 with
        // options.dtid=5 gives 12. A missing, zero or negative dtid stops the flow.
        var dtid = readInt(item, "dtid") ?: readInt(options, "dtid")
        if (dtid == null || dtid <= 0) {
            Log.w(TAG, "selectService ignored because dtid is invalid, options=$options")
            return
        }
        // Falls back to an empty string when neither map has the field, so downstream code always
        // gets a non-null title and icon.
        val serviceTitle = readString(item, "title") ?: readString(options, "title").orEmpty()
        val serviceIcon = readString(item, "gameicon") ?: readString(options, "gameicon").orEmpty()
        val state = readInt(item, "state") ?: readInt(options, "state") ?: 0
        val needHmtCert = readBoolean(options, "needHmtCert")
        
        // needHmtCert skips both server checks and goes straight to the authentication page.
        if (needHmtCert) {
            RNPages.openApplyAuthentication(reactApplicationContext)
            return
        }
        checkUserInfoAndCertify(dtid, serviceTitle, serviceIcon, state)
    }

    @ReactMethod
    fun trackServiceApply(options: ReadableMap?) {
        if (options == null) {
            return
        }
        // serviceId is preferred over dtid. The action defaults to "click", and reportServiceApply
        // still drops non-positive ids.
        var dtid = readInt(options, "serviceId") ?: readInt(options, "dtid")
        if (dtid == null) {
            return
        }
        val action = readString(options, "action") ?: "click"
        reportServiceApply(action, dtid)
    }

    private fun checkUserInfoAndCertify(
        dtid: Int,
        serviceTitle: String,
        serviceIcon: String,
        state: Int
    ) {
        // The request runs on the IO scheduler and its callbacks on the main thread, so the screen
        // launches below happen on the UI thread.
        apiService.checkApplyCaptainUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    val body = parseResponse(response.string(), "checkInfo") ?: return@subscribe
                    // optInt returns 0 for a missing key, so a body without "error" is treated as
                    // success.
                    if (body.optInt("error") != 0) {
                        Log.w(TAG, "checkInfo failed: $body")
                        return@subscribe
                    }
                    // Needed because optInt("check") would also be 0 for an absent key. Without
                    // this test, a malformed reply would open the info form.
                    if (!body.has("check")) {
                        Log.w(TAG, "checkInfo response does not contain check: $body")
                        return@subscribe
                    }
                    // Zero means user info is missing, so the form opens. Any other value moves on
                    // to the certification check.
                    if (body.optInt("check") == 0) {
                        openAddInformationForService(dtid, serviceTitle, serviceIcon, state)
                    } else {
                        checkCertify(dtid, serviceTitle, state)
                    }
                },
                { error ->
                    Log.w(TAG, "checkUserInfo failed", error)
                }
            )
    }

    private fun openAddInformationForService(
        dtid: Int,
        serviceTitle: String,
        serviceIcon: String,
        state: Int
    ) {
        // Builds the nested bean through its setters by reflection. Any lookup, invoke or cast
        // failure lands in the catch and nothing opens.
        try {
            val teacherBeanClass = Class.forName(TEACHER_SERVICE_ITEM_CLASS)
            val teacherBean = teacherBeanClass.getConstructor().newInstance()
            teacherBeanClass.getMethod("setDtid", Int::class.javaPrimitiveType).invoke(teacherBean, dtid)
            teacherBeanClass.getMethod("setGameicon", String::class.java).invoke(teacherBean, serviceIcon)
            teacherBeanClass.getMethod("setTitle", String::class.java).invoke(teacherBean, serviceTitle)
            teacherBeanClass.getMethod("setState", Int::class.javaPrimitiveType).invoke(teacherBean, state)
            val transDataClass = Class.forName(APPLY_TRANS_DATA_CLASS)
            // The two int arguments are the service state and the fixed source value 2.
            val transData = transDataClass.getConstructor(
                teacherBeanClass,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            ).newInstance(teacherBean, state, APPLY_SOURCE_SERVICE_LIST)

            // Avatar and nickname come from MMKV storage under the keys in the companion. Missing
            // entries are passed through as returned.
            val intent = Intent()
                .setClassName(reactApplicationContext, ADD_INFORMATION_ACTIVITY)
                .putExtra("img", MmkvDataUtils.getInstance().readString(CURRENT_AVATAR_KEY))
                .putExtra("name", MmkvDataUtils.getInstance().readString(CURRENT_NICKNAME_KEY))
                .putExtra(TEACHER_STATUS_TRANS_BEAN, transData as Serializable)

            // Falls back to the application context, which makes startActivity add
            // FLAG_ACTIVITY_NEW_TASK.
            val context = currentActivity ?: reactApplicationContext
            startActivity(context, intent)
        } catch (e: Exception) {
            Log.e(TAG, "open AddInformationActivity failed", e)
        }
    }

    private fun checkCertify(dtid: Int, serviceTitle: String, state: Int) {
        apiService.checkApplyCaptainCertify()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    val body = parseResponse(response.string(), "certifyCheck") ?: return@subscribe
                    if (body.optInt("error") != 0) {
                        Log.w(TAG, "certifyCheck failed: $body")
                        return@subscribe
                    }
                    // certState is null when "data" is absent. Only exactly 1 counts as certified;
                    // anything else sends the user to the ID-card screen.
                    val certState = body.optJSONObject("data")?.optInt("state")
                    if (certState == 1) {
                        openServiceDestination(dtid, serviceTitle, state)
                    } else {
                        ARouterUtil.navigationCommonUserCenterService()
                            ?.startUserIDCardFilledActivity()
                    }
                },
                { error ->
                    Log.w(TAG, "checkCertify failed", error)
                }
            )
    }

    private fun openServiceDestination(dtid: Int, serviceTitle: String, state: Int) {
        // State -1 opens the review page, and every other state opens the detail page for this
        // dtid and title. Either way a "click" report follows.
        if (state == SERVICE_STATE_UNDER_REVIEW) {
            RNPages.openApplyCaptainReview(reactApplicationContext)
        } else {
            RNPages.openApplyCaptainDetail(reactApplicationContext, dtid, serviceTitle)
        }
        reportServiceApply("click", dtid)
    }

    /**
     * Any parse failure is logged under the request name and returns null. Callers then end their
     * subscriber without further action.
     */
    private fun parseResponse(body: String, requestName: String): JSONObject? {
        return try {
            JSONObject(body)
        } catch (e: Exception) {
            Log.w(TAG, "$requestName response parse failed", e)
            null
        }
    }

    private fun reportServiceApply(action: String, dtid: Int) {
        // Reporting is skipped when the app disallows it or the id is not positive. Reporter
        // exceptions are swallowed so tracking never breaks navigation.
        if (!ReportUtils.isAppCanReport() || dtid <= 0) {
            return
        }
        try {
            ReportEvenUtils.reportEven(
                hashMapOf(
                    "action" to action,
                    "service_id" to dtid.toString()
                )
            )
        } catch (e: Exception) {
            Log.w(TAG, "trackServiceApply failed", e)
        }
    }

    private fun startActivity(context: Context, intent: Intent) {
        // A non-activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK. Launch
        // failures, such as an unresolved class name, are only logged.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.w(TAG, "start native captain flow failed", e)
        }
    }

    private fun readMap(map: ReadableMap?, key: String): ReadableMap? {
        // Returns null unless the value really is a map, so callers can chain reads on a missing
        // "item".
        if (map == null || !map.hasKey(key) || map.isNull(key) || map.getType(key) != ReadableType.Map) {
            return null
        }
        return map.getMap(key)
    }

    private fun readString(map: ReadableMap?, key: String): String? {
        if (map == null || !map.hasKey(key) || map.isNull(key)) {
            return null
        }
        return when (map.getType(key)) {
            ReadableType.String -> map.getString(key)
            // Numbers are turned into text: 7.0 gives "7", while 7.5 gives "7.5".
            ReadableType.Number -> {
                val value = map.getDouble(key)
                val intValue = value.toLong()
                if (value == intValue.toDouble()) intValue.toString() else value.toString()
            }
            else -> null
        }
    }

    /**
     * Returns false for a missing or null key. The string "TRUE" or "1" is true, and any nonzero
     * number is true.
     */
    private fun readBoolean(map: ReadableMap?, key: String): Boolean {
        if (map == null || !map.hasKey(key) || map.isNull(key)) {
            return false
        }
        return when (map.getType(key)) {
            ReadableType.String -> {
                val value = map.getString(key)
                value.equals("true", ignoreCase = true) || value == "1"
            }
            ReadableType.Number -> map.getDouble(key) != 0.0
            ReadableType.Boolean -> map.getBoolean(key)
            else -> false
        }
    }

    private fun readInt(map: ReadableMap?, key: String): Int? {
        if (map == null) {
            return null
        }
        if (!map.hasKey(key) || map.isNull(key)) {
            return null
        }
        return when (map.getType(key)) {
            // Strings are parsed strictly: "12" gives 12, while "12.5" or "abc" give null.
            ReadableType.String -> map.getString(key)?.toIntOrNull()
            ReadableType.Number -> map.getInt(key)
            else -> null
        }
    }

    /**
     * Class and activity names used for reflective and by-name launches must match the target
     * module exactly, or those flows only log.
     */
    private companion object {
        const val TAG = "DDRNApplyCaptain"
        const val ADD_INFORMATION_ACTIVITY = "com.brarofen.usercenter.setting.activity.AddInformationActivity"
        const val APPLY_TRANS_DATA_CLASS = "com.brarofen.usercenter.mine.entity.ApplyTransData"
        const val TEACHER_SERVICE_ITEM_CLASS = "com.brarofen.usercenter.mine.entity.TeacherServiceListBean\$OnlinepBean"
        const val CLOSE_QUALIFICATION_POP_CLASS = "com.brarofen.usercenter.mine.popwindow.BaseCloseCaptainQualificationPop"
        const val PHONE_CHECK_ACTIVITY = "com.brarofen.usercenter.setting.bindaccount.PhoneMsgCheckActivity"
        const val EXTRA_CHECK_PHONE_TYPE = "EXT_CHECK_PHONE_TYPE"
        const val TEACHER_STATUS_TRANS_BEAN = "TEACHER_STATUS_BEAN"
        const val CURRENT_AVATAR_KEY = "currentAvatar"
        const val CURRENT_NICKNAME_KEY = "user_name"
        const val SERVICE_STATE_UNDER_REVIEW = -1
        const val APPLY_SOURCE_SERVICE_LIST = 2
        const val UNBIND_CAPTAIN_QUALIFICATION = 6
    }
}
