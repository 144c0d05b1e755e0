package com.brarofen.commonlist.home.list

import com.brarofen.commonlist.data.model.GameHallData
import com.brarofen.commonlist.data.model.HallListActivityItem
import com.brarofen.commonlist.data.model.HallListItemBean
import com.brarofen.commonservice.chartroom.bean.BaseBanner

/**
 * What a hall's room list shows.
 */
sealed class HallListComUiState {
    object Loading : HallListComUiState()
    object Error : HallListComUiState()
    data class Success(val data: List<HallListItemBean>) : HallListComUiState()
    data class Banner(val data: List<BaseBanner>) : HallListComUiState()
}

/** what a hall's activity list shows */
sealed class HallListActivitiesUiState {
    object Loading : HallListActivitiesUiState()
    object Error : HallListActivitiesUiState()
    data class Success(val data: List<HallListActivityItem>) : HallListActivitiesUiState()
}

/** what the game hall shows */
sealed class GameHallUiState {
    object Loading : GameHallUiState()
    object Error : GameHallUiState()
    data class Success(val data: GameHallData) : GameHallUiState()
}

/**
 * One-off events of the room lists: a load finished, the quick join's outcome (a room, a game
 * table, a message, or failure). Not sealed: a list handles only the events it can get.
 */
abstract class HallListEvent {
    object LoadComplete : HallListEvent()
    data class EntryGame(val gameInfo: GameInfo) : HallListEvent()
    data class JoinRoom(val typeId: Int, val channel: String?, val enterType: Int) : HallListEvent()
    data class ToastMessage(val toastMsg: String?) : HallListEvent()
    object JoinRoomError : HallListEvent()

    /** the game table to enter */
    data class GameInfo(val roomId: Int, val cid: Int, val is_u3d: Int)
}
