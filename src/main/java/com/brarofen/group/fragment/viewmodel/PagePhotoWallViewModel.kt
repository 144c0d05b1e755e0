package com.brarofen.group.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.NetAppException
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.group.bean.PhotoWallListBean
import com.brarofen.group.service.GroupService
import kotlinx.coroutines.launch

/**
 * A photo wall's pages: a user's wall of a list type, from searchAfter (or around postId); or, in a
 * ranking, the pages after (direction 2) or before (1) the photo keys given. A refusal comes as
 * failureLiveData (11001: the wall can't be seen).
 */
class PagePhotoWallViewModel : ViewModel() {
    val photoWallData = MutableLiveData<PhotoWallListBean>()
    val failureLiveData = MutableLiveData<Throwable>()
    private val service get() = CommonServiceFactory.getInstance().createService(GroupService::class.java)

    fun getUserPhotoWall(listType: Int, searchAfter: String, uid: Int, postId: String = "") =
        load { service.getUserPhotoWall(listType, searchAfter, uid, postId) }

    fun getOthersDetailPhotoWall(searchAfter: String, searchBefore: String, firstLoad: Boolean, uid: Int, direction: Int, postId: String = "") =
        load { service.getOthersDetailPhotoWall(searchAfter, searchBefore, if (firstLoad) 1 else 0, uid, direction, postId) }

    private fun load(request: suspend () -> BaseResp<PhotoWallListBean>) {
        viewModelScope.launch {
            try {
                val answer = request()
                val data = answer.data
                if (answer.code == 0 && data != null) photoWallData.value = data
                else failureLiveData.value = NetAppException(answer.code, answer.message)
            } catch (e: Exception) {
                failureLiveData.value = NetAppException(e)
            }
        }
    }
}
