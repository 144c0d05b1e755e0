/*
 * Loads the user-center page data once per call and turns it into a sequence of UI events on
 * uCenterFlow. getUcenterInfo runs in viewModelScope and requests the bean. If the bean's error
 * code is nonzero, it only emits a toast. On success it emits the user info, the four function
 * lists and the home red-dot flag, in that order, and caches a UserInfo in UserInfoManager between
 * the lists and the flag. Any exception ends the run with a fixed toast message.
 */
package com.brarofen.usercenter.dian.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brarofen.android.uitl.userinfo.UserInfo
import com.brarofen.android.uitl.userinfo.UserInfoManager
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonservice.chartroom.bean.BaseBanner
import com.brarofen.usercenter.ApiUserCenterServiceKt
import com.brarofen.usercenter.mine.entity.MineTabItemBean
import com.brarofen.usercenter.mine.entity.TxcUcenterInfoBean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class TxcUserCenterViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each subclass is one UI update, and collectors branch on the subclass to decide what to
     * redraw.
     */
    sealed class TxcUcenterEven {
        data class  Toast(var message: String):TxcUcenterEven()
        data class  FlushUserInfo(var data: TxcUcenterInfoBean):TxcUcenterEven()
        data class  FlushNormalFunction(var list: List<BaseBanner>?):TxcUcenterEven()
        data class  FlushBottomFunction(var list: List<BaseBanner>?):TxcUcenterEven()
        data class  FlushActFunction(var list: List<BaseBanner>?):TxcUcenterEven()
        data class  FlushSetFunction(var list: List<MineTabItemBean>?):TxcUcenterEven()
        data class  UpdataHomeHotDog(var show: Boolean):TxcUcenterEven()
    }


    /**
     * With no replay and no buffer, emit suspends until active collectors take each event, and
     * events sent while nothing collects are lost, so the screen must collect uCenterFlow before
     * calling getUcenterInfo.
     */
    private val uCenterMutableSharedFlow = MutableSharedFlow<TxcUcenterEven>()
    val uCenterFlow: SharedFlow<TxcUcenterEven> = uCenterMutableSharedFlow.asSharedFlow()

    fun getUcenterInfo() {
        viewModelScope.launch {
            try {
               val bean = CommonServiceFactory.getInstance().createCommonService(ApiUserCenterServiceKt::class.java).getTxcUcenterBean()
                // A nonzero error emits only the toast, so no list is flushed and UserInfoManager
                // keeps its old value.
                if (bean.error!=0){
                    uCenterMutableSharedFlow.emit(TxcUcenterEven.Toast(bean.error_msg))
                    return@launch
                }
                // A null userinfo throws here before any flush, and the catch turns that into the
                // generic toast.
                val userInfoBean = bean.data.userinfo!!
                uCenterMutableSharedFlow.emit(TxcUcenterEven.FlushUserInfo(userInfoBean))

                val normal_function = bean.data.normal_function
                uCenterMutableSharedFlow.emit(TxcUcenterEven.FlushNormalFunction(normal_function))

                val bottom_function = bean.data.bottom_function
                uCenterMutableSharedFlow.emit(TxcUcenterEven.FlushBottomFunction(bottom_function))

                val act_banner = bean.data.act_banner
                uCenterMutableSharedFlow.emit(TxcUcenterEven.FlushActFunction(act_banner))

                val settingsFunction = bean.data.settingsFunction
                uCenterMutableSharedFlow.emit(TxcUcenterEven.FlushSetFunction(settingsFunction))

                // Null avatar, nickname and vip_icon are stored as empty text, and a null
                // is_teacher is stored as false.
                val userinfo = UserInfo(
                    uid = userInfoBean.id.toString(),
                    sex = userInfoBean.sex,
                    avatar = userInfoBean.avatar?:"",
                    age = userInfoBean.age,
                    nickname = userInfoBean.nickname?:"",
                    vip = userInfoBean.vip_level,
                    vipIconUrl = userInfoBean.vip_icon?:"",
                    isCaptain = userInfoBean.is_teacher ?:false
                )
                UserInfoManager.save(userinfo)
                // Show the home red dot if any normal or bottom function has one
                var isReddot = false
                // Null lists are skipped. For example, if every normal item is false and one
                // bottom item is true, the flag is true.
                normal_function?.forEach {
                    if (it.isReddot){
                        isReddot = true
                    }
                }
                bottom_function?.forEach {
                    if (it.isReddot){
                        isReddot = true
                    }
                }
                uCenterMutableSharedFlow.emit(TxcUcenterEven.UpdataHomeHotDog(isReddot))
            }catch (e:Exception){
                // Events already emitted before the failure stay delivered, so the screen can hold
                // partial data next to this toast.
                uCenterMutableSharedFlow.emit( TxcUcenterEven.Toast("网络异常"))
            }
        }
    }

}
