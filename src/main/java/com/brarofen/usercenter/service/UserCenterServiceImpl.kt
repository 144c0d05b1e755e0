/*
 * Implements the app-wide user-center service, which other modules call to get the mine-tab
 * fragment, show the upgrade dialog or open user-center screens. init must run first, because most
 * screens are opened from the stored context. Each launch goes through start, which prefers the
 * activity in front when there is one. Calls for screens this app lacks only log a warning, and
 * some entries hand off to the React Native module or the flavor singleton.
 */
package com.brarofen.usercenter.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.brarofen.android.base.AppManager
import com.brarofen.android.entity.AppUpgradeBean
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.commonservice.usercenter.CommonUserCenterService
import com.brarofen.android.uitl.userinfo.UserInfoManager
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.rn.launch.RNLauncher
import com.brarofen.usercenter.diamond.TxcDiamondsActivity
import com.brarofen.usercenter.mine.activity.ServicesListActivity
import com.brarofen.usercenter.previewimage.PreviewImageActivity
import com.brarofen.usercenter.setting.activity.BrarofenSettingActivity
import com.brarofen.usercenter.setting.activity.SupplementInformationActivity
import com.brarofen.usercenter.setting.activity.UserIDCardFilledActivity
import com.brarofen.usercenter.xflavor.FlavorServiceSingleton
import com.brarofen.usercenter.youth.YouthModeActivity

/**
 * The user-center module's services: the mine tab and the user-center screens the rest of the
 * app opens (provider /user_center/UserCenterServiceImpl).
 */
class UserCenterServiceImpl : CommonUserCenterService {
    /**
     * Set by init; any method that reads it before init throws, since the property is lateinit.
     */
    private lateinit var context: Context

    override fun init(context: Context) {
        this.context = context
    }

    /** the screen in front, else the application (then the screen opens in a new task) */
    private fun start(intent: Intent, from: Context? = null) {
        // An explicit caller wins, then the activity in front, then the stored context. For
        // example, with no activity in front the stored context is used and the intent gets
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when a non-activity context starts an
        // activity.
        val host = from ?: AppManager.getAppManager().currentActivity ?: context
        if (host !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        host.startActivity(intent)
    }

    /**
     * Used by the entries this app has no screen for: the call only logs a warning and opens
     * nothing.
     */
    private fun unavailable(what: String) {
        Log.w(TAG, "$what: no such screen in this app")
    }

    override fun obtainUserCenterFragment(): Fragment? = FlavorServiceSingleton.getInstance().allGetUserCenterFragment()

    /**
     * Parses the upgrade JSON and shows a dialog on the activity in front; a parse without data,
     * or no activity in front, shows nothing. force 1 makes the dialog uncancelable with only the
     * update button, while any other value adds a later button and allows back.
     */
    override fun appUpdataDialog(json: String) {
        val data = GsonUtil.fromJson(json, AppUpgradeBean::class.java)?.data ?: return
        val activity = AppManager.getAppManager().currentActivity ?: return
        val force = data.force == 1
        val builder = AlertDialog.Builder(activity)
            .setTitle("发现新版本")
            .setMessage(if (force) "当前版本已停止使用，请更新后继续" else "新版本已发布，是否立即更新？")
            .setCancelable(!force)
            .setPositiveButton("立即更新") { _, _ ->
                start(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + activity.packageName)), activity)
            }
        if (!force) {
            builder.setNegativeButton("以后再说", null)
        }
        builder.show()
    }

    override fun startUserCenterActivity(userId: Int) {
        FlavorServiceSingleton.getInstance().jumpTxcHomePageActivity(context, userId)
    }

    /**
     * Only the header and name arguments are passed on, as the extras img and name; the result
     * comes back to mActivity's onActivityResult under requestCode.
     */
    override fun routerToAddInfomationName(header: String?, idcardfimg: String?, id_number: String?, name: String?, SET_HEADER: Int,
                                           SET_CARD_FONT: Int, SET_CARD_BACK: Int, PHOTO_REQUEST_GALLERY_CROP: Int, url: String?,
                                           mActivity: Activity, requestCode: Int) {
        val intent = Intent(mActivity, UserIDCardFilledActivity::class.java)
            .putExtra("img", header)
            .putExtra("name", name)
        mActivity.startActivityForResult(intent, requestCode)
    }

    override fun startAuthenticationActivity() {
        start(Intent(context, UserIDCardFilledActivity::class.java))
    }

    override fun obtainSettingActivityClazz(): Class<out Activity> = BrarofenSettingActivity::class.java

    /**
     * Same as startDiamondActivity(0), which in turn uses recharge type 0.
     */
    override fun startBalanceActivity() {
        startDiamondActivity(0)
    }

    override fun startServiceListActivity() {
        val me = UserInfoManager.userInfo
        // Passes the signed-in user's avatar and nickname as the extras img and name.
        start(Intent(context, ServicesListActivity::class.java).putExtra("img", me.avatar).putExtra("name", me.nickname))
    }

    override fun startEditdataActivity(gameId: Int) {
        unavailable("game data editor")
    }

    override fun startUserIDCardFilledActivity() {
        start(Intent(context, UserIDCardFilledActivity::class.java))
    }

    override fun jumpToWithdrawRecordActivity(context: Context) {
        unavailable("withdrawal records")
    }

    override fun startWithdrawalsActivity(context: Context) {
        unavailable("withdrawals")
    }

    override fun startDiamondActivity(reportType: Int) {
        startDiamondActivity(reportType, 0)
    }

    override fun startDiamondActivity(reportType: Int, rechargeType: Int) {
        // reportType travels as a String extra while rechargeType stays an Int, so the receiving
        // screen must read each with the matching getter.
        start(Intent(context, TxcDiamondsActivity::class.java)
            .putExtra("reportType", reportType.toString())
            .putExtra("rechargeType", rechargeType))
    }

    /** the RN module's profile-tags page */
    override fun startAddUserLabelActivity() {
        RNLauncher.openProfileTags(context)
    }

    override fun startSupplementInfoActivity(headerUrl: String?) {
        startSupplementInfoActivity(headerUrl, false, false)
    }

    override fun startSupplementInfoActivity(headerUrl: String?, directJoinGame: Boolean, isBackUser: Boolean) {
        start(Intent(context, SupplementInformationActivity::class.java)
            .putExtra("headerUrl", headerUrl)
            .putExtra("directJoinGame", directJoinGame)
            .putExtra("isBackUser", isBackUser))
    }

    override fun startFindAccountIdCardActivity() {
        unavailable("account recovery")
    }

    /** the RN module's account help page */
    override fun startFindAccountHelpActivity(activity: Activity) {
        ARouterUtil.navigationCommonRnService()?.startRnHelp()
    }

    override fun startPreviewImageActivity(activity: Activity, urls: List<String>, index: Int) {
        // The list is copied into an ArrayList because the string-list extra needs one; the index
        // is the page the preview opens on.
        start(Intent(activity, PreviewImageActivity::class.java)
            .putStringArrayListExtra(PreviewImageActivity.EXTRA_IMAGES, ArrayList(urls))
            .putExtra(PreviewImageActivity.EXTRA_POSITION, index), activity)
    }

    override fun startPreviewImageActivity(activity: Activity, url: String) {
        // A single image opens as a one-element list at index 0.
        startPreviewImageActivity(activity, listOf(url), 0)
    }

    override fun startYouthActivity(youthInfoJson: String?) {
        start(Intent(context, YouthModeActivity::class.java).putExtra(YouthModeActivity.EXTRA_YOUTH_INFO, youthInfoJson))
    }

    override fun obtainYouthActivityClazz(): Class<out Activity> = YouthModeActivity::class.java

    companion object {
        private const val TAG = "UserCenterService"
    }
}
