/*
 * Process-wide singleton that runs the home screen's pop sequence from one getHomeTips request.
 * When the reply turns youth mode on, the flag is stored, the callback is told pops may not show
 * and the youth screen opens, and nothing else runs. Otherwise the first-register pop may show,
 * and checkUpgrade then finishAllPops run when it is dismissed, at once when it is skipped, or on
 * a request error. onDestroy cancels a pending request and closes the pop without letting its
 * dismissal continue the sequence.
 */
package com.brarofen.kaihei.utils

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.brarofen.android.core.AppContext
import com.brarofen.android.uitl.DeviceUtils
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.RxUtil
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.kaihei.entity.HomeTipsBean
import com.brarofen.kaihei.service.YueWanService
import com.brarofen.kaihei.ui.popupwindow.BaseFirstRegisterPop
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import com.bytedance.hume.readapk.HumeSDK
import io.reactivex.disposables.Disposable
import razerdp.basepopup.BasePopupWindow

/**
 * The pops the home screen shows once it has focus, one after the other: youth mode (which stops
 * the others), the entries for a newly registered user, then the upgrade check.
 */
class HomePopUtils private constructor() {
    interface InterFinishAllPops {
        /** every pop has been shown */
        fun finishAllPops()

        /** whether the home pops may show (false while youth mode is on) */
        fun ifOpenYouth(open: Boolean)
    }

    private var request: Disposable? = null
    private var registerPop: BaseFirstRegisterPop? = null

    fun initHomePop(
        ifFromLogin: Boolean,
        fragmentManager: FragmentManager,
        activity: FragmentActivity,
        clickItem: BaseFirstRegisterPop.ClickFirstRegisterItem,
        callback: InterFinishAllPops,
        checkUpgrade: () -> Unit
    ) {
        // A new call cancels the previous request, so repeated initHomePop calls lead to only one
        // reply being handled.
        request?.dispose()
        CommonServiceFactory.getInstance().createService(YueWanService::class.java)
            .getHomeTips(PlatformUtil.getPlatform(), DeviceUtils.getNewMac(), HumeSDK.getChannel(AppContext.mAppContext))
            .compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<HomeTipsBean>() {
                override fun onSubscribe(d: Disposable) {
                    request = d
                }

                override fun onNext(tips: HomeTipsBean) {
                    val youths = tips.data?.youths
                    // The youth case returns without calling finish, so neither checkUpgrade nor
                    // finishAllPops runs.
                    if (tips.error == 0 && youths != null && youths.status == 1) {
                        MmkvDataUtils.getInstance().writeBoolean(MmkvDataKey.DATAKEY_YOUTH_STATUS, true)
                        callback.ifOpenYouth(false)
                        YouthUtil.startYouthActivity(youths)
                        return
                    }
                    callback.ifOpenYouth(true)
                    val entries = tips.data?.first_register
                    // The pop shows only right after login, with at least one entry, and while the
                    // activity is not finishing. In every other case the sequence moves straight
                    // on to the upgrade check.
                    if (ifFromLogin && !entries.isNullOrEmpty() && !activity.isFinishing) {
                        registerPop = BaseFirstRegisterPop(activity, entries, clickItem).apply {
                            onDismissListener = object : BasePopupWindow.OnDismissListener() {
                                override fun onDismiss() {
                                    registerPop = null
                                    // Dismissal by either a row tap or the close button continues
                                    // the sequence, and it also drops the stored pop.
                                    finish(callback, checkUpgrade)
                                }
                            }
                            showPopupWindow()
                        }
                    } else {
                        finish(callback, checkUpgrade)
                    }
                }

                override fun onError(e: Throwable) {
                    finish(callback, checkUpgrade)
                }
            })
    }

    /**
     * Runs the upgrade check first, then tells the caller that all pops are done.
     */
    private fun finish(callback: InterFinishAllPops, checkUpgrade: () -> Unit) {
        checkUpgrade()
        callback.finishAllPops()
    }

    fun onDestroy() {
        request?.dispose()
        request = null
        registerPop?.let {
            // The listener is cleared before dismissing, so closing the pop here does not start
            // the upgrade check and finishAllPops for a destroyed screen.
            it.onDismissListener = null
            it.dismiss()
        }
        registerPop = null
    }

    companion object {
        private val instance = HomePopUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}
