package com.brarofen.hub

import com.brarofen.android.base.AppManager
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.widget.dialogfragment.UserVerifiedDialogFragment
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.publish.utils.mmkv.MmkvCocosUtils
import com.brarofen.publish.utils.mmkv.key.MmkvCocosKey
import androidx.fragment.app.FragmentActivity

/**
 * What the games ask of the app before they start: the real-name check, the loading theme.
 */
object ChatRoomRouter {
    /** entry sources whose game table is not checked: none here */
    val unCheckFilter: Set<String?> = emptySet()

    /** runs [onVerified] once the server says the user's real name is verified, else asks for it */
    fun checkVerified(onVerified: () -> Unit) {
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
            .getRealNameState()
            .compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<BaseResp<Int>>() {
                override fun onNext(t: BaseResp<Int>) {
                    if (t.code == 0 && t.data == 1) {
                        onVerified()
                    } else {
                        (AppManager.getAppManager().currentActivity as? FragmentActivity)?.let {
                            UserVerifiedDialogFragment(it).showDialog("userVerifiedDialogFragment")
                        }
                    }
                }
            })
    }

    /** the game's loading screen: its theme, for the game to show while it loads */
    fun handleGameThemeLoading(themeId: Int, themeUrl: String?, themeMd5: String?) {
        if (themeId <= 0 || themeUrl.isNullOrEmpty()) return
        MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.LOAD_THEME_ID, themeId)
        MmkvCocosUtils.getInstance().writeString(MmkvCocosKey.LOAD_THEME_IMG_PATH, themeUrl)
    }
}
