/*
 * Requests the room activity match list for a user and, on a usable result, emits a banner event
 * through the view model's _uiEvent flow.
 */
package com.brarofen.usercenter.dian.viewmodel

import com.brarofen.commonnet.Failure
import com.brarofen.commonnet.Success
import com.brarofen.commonnet.apiCall

internal suspend fun UserHomePagerViewModel.getRoomActMatchList(uid: Int) {
    val getRoomActMatchListResponse = apiCall { roomActMatchListRequest(uid) }

    when (getRoomActMatchListResponse) {
        is Success -> {
            val body = getRoomActMatchListResponse.get()
            if (body != null) {
                // A body that is null, has a non-zero code or has null data emits nothing; a
                // Failure emits nothing either.
                if (body.code == 0 && body.data != null) {
                    _uiEvent.emit(UserHomePagerViewModel.UiEvent.CompBanner(body.data!!))
                }
            }
        }

        is Failure -> {
            getRoomActMatchListResponse.exception
        }
    }

}
