/*
 * Loads a user's home through suspend calls in viewModelScope and publishes the results on shared
 * flows. Profile, brief profile and follow state replay their last value to new collectors, while
 * errors are buffered but not replayed. loadUserHome runs the profile, then the competition list,
 * then the achievements red dot in one coroutine, so a failed profile still lets the later steps
 * run. changeFollow sends follow or unfollow and emits the new state only when the call succeeds.
 */
package com.brarofen.usercenter.dian.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brarofen.android.uitl.UiError
import com.brarofen.commonnet.Failure
import com.brarofen.commonnet.Success
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import com.brarofen.usercenter.mine.entity.CompTxcBannerListBean
import com.brarofen.usercenter.userhome.entity.UserHomeInfoEntity
import com.brarofen.usercenter.userhome.sealed.FollowUiState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * A user's home page: the profile, the follow state, the competitions banner and the
 * achievements red dot, each as a flow the screen collects.
 */
class UserHomePagerViewModel(application: Application) : AndroidViewModel(application) {
    sealed class UiEvent {
        data class CompBanner(val compTxcBannerListBean: CompTxcBannerListBean) : UiEvent()
        object ShowCompleteInfoTipPop : UiEvent()
        object HideCompleteInfoTipPop : UiEvent()
        data class UpdateAchieveTabRedDot(val isRed: Boolean) : UiEvent()
    }

    /** desApply: the signature is under review (1); mineUiState: it is the viewer's own page */
    data class UserBriefProfile(val desApply: Int, val mineUiState: Boolean, val editContent: String?)

    /**
     * Internal and replayed, so code in this module may emit to it and a late collector still gets
     * the last event.
     */
    internal val _uiEvent = MutableSharedFlow<UiEvent>(replay = 1)
    val uiEvent: SharedFlow<UiEvent> = _uiEvent.asSharedFlow()
    private val _userInfo = MutableSharedFlow<UserHomeInfoEntity>(replay = 1)
    val userInfo: SharedFlow<UserHomeInfoEntity> = _userInfo.asSharedFlow()
    private val _briefProfile = MutableSharedFlow<UserBriefProfile>(replay = 1)
    val briefProfile: SharedFlow<UserBriefProfile> = _briefProfile.asSharedFlow()
    private val _followState = MutableSharedFlow<FollowUiState>(replay = 1)
    val followState: SharedFlow<FollowUiState> = _followState.asSharedFlow()
    private val _error = MutableSharedFlow<UiError>(extraBufferCapacity = 1)
    val error: SharedFlow<UiError> = _error.asSharedFlow()

    suspend fun roomActMatchListRequest(uid: Int): BaseResp<CompTxcBannerListBean?> = fetchRoomActMatchList(uid)

    /**
     * Compares the given uid with the uid stored locally for the current user.
     */
    fun isMine(uid: Int): Boolean = uid == MmkvDataUtils.getInstance().readInt(MmkvDataKey.DATAKEY_CURENT_UID)

    fun loadUserHome(uid: Int, selectIndex: Int) {
        viewModelScope.launch {
            when (val result = getUserHomeInfoServer(uid, selectIndex)) {
                is Success -> {
                    val info = result.get()
                    _userInfo.emit(info)
                    // is_apply_desc becomes desApply, and desc becomes the signature text.
                    _briefProfile.emit(UserBriefProfile(info.is_apply_desc, isMine(uid), info.desc))
                    // Only is_follow 1 counts as followed; any other value shows as not followed.
                    _followState.emit(if (info.is_follow == 1) FollowUiState.Followed else FollowUiState.NotFollowed)
                }
                is Failure -> _error.emit(UiError(result.exception.message ?: "网络异常"))
            }
            getRoomActMatchList(uid)
            // A red-dot failure is ignored, leaving the tab's dot as it was.
            when (val red = refreshAchieveRedDotServer()) {
                is Success -> _uiEvent.emit(UiEvent.UpdateAchieveTabRedDot(red.get().isRed == 1))
                is Failure -> Unit
            }
        }
    }

    fun changeFollow(uid: Int, follow: Boolean) {
        viewModelScope.launch {
            // follow is the requested new state, so true calls the follow endpoint and false the
            // unfollow one.
            val result = if (follow) followUserServer(uid) else cancelFollowUserServer(uid)
            when (result) {
                is Success -> _followState.emit(if (follow) FollowUiState.Followed else FollowUiState.NotFollowed)
                is Failure -> _error.emit(UiError(result.exception.message ?: "操作失败"))
            }
        }
    }
}
