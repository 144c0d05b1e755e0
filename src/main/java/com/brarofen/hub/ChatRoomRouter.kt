package com.brarofen.hub

import com.brarofen.android.base.AppManager
import com.brarofen.android.core.AppContext
import com.brarofen.android.uitl.Md5Util
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.widget.dialogfragment.UserVerifiedDialogFragment
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.OkHttpClientSingleton
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.publish.utils.mmkv.MmkvCocosUtils
import com.brarofen.publish.utils.mmkv.key.MmkvCocosKey
import androidx.fragment.app.FragmentActivity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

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

    /**
     * the game's loading screen: its theme id, and the path of its picture once the picture is on
     * this phone with the given MD5 (the loading screen decodes that file); a picture not here yet
     * is fetched for the next start
     */
    fun handleGameThemeLoading(themeId: Int, themeUrl: String?, themeMd5: String?) {
        MmkvCocosUtils.getInstance().writeInt(MmkvCocosKey.LOAD_THEME_ID, themeId)
        val file = File(AppContext.mAppContext.filesDir, "gameTheme/$themeId")
        val ready = themeId > 0 && file.exists() && (themeMd5.isNullOrEmpty() || themeMd5.equals(Md5Util.file32bitMd5(file), true))
        MmkvCocosUtils.getInstance().writeString(MmkvCocosKey.LOAD_THEME_IMG_PATH, if (ready) file.path else "")
        if (ready || themeId <= 0 || themeUrl.isNullOrEmpty()) return
        OkHttpClientSingleton.getInstance().newCall(Request.Builder().url(themeUrl).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = Unit

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (!it.isSuccessful) return
                    file.parentFile?.mkdirs()
                    file.writeBytes(it.body!!.bytes())
                }
            }
        })
    }
}
