/*
 * Loads the photo wall's publish settings each time it is called and posts them to photoWallData
 * for the screen to observe.
 */
package com.brarofen.group.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.group.bean.PhotoWallPublishConfig
import com.brarofen.group.service.GroupService
import kotlinx.coroutines.launch

/** The photo wall's publish screen: its settings from the server (none when it can't be reached). */
class PagePhotoWallPublishViewModel : ViewModel() {
    val photoWallData = MutableLiveData<PhotoWallPublishConfig>()

    fun getPhotoWallPublistConfig() {
        viewModelScope.launch {
            val answer = try {
                CommonServiceFactory.getInstance().createService(GroupService::class.java).getPhotoWallPublishConfig()
            } catch (e: Exception) {
                null
            }
            // A value is posted only for code 0 with data. A failed call or an exception leaves
            // the last value in place, so observers hear nothing.
            answer?.data?.takeIf { answer.code == 0 }?.let { photoWallData.value = it }
        }
    }
}
