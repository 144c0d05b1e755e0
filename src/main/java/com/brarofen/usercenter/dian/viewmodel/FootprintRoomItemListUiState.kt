/*
 * An immutable UI snapshot of the footprint room list, holding the items, an error flag and a
 * completion flag.
 */
package com.brarofen.usercenter.dian.viewmodel

import com.brarofen.usercenter.mine.entity.TxcFootPrintRoomItem

data class FootprintRoomItemListUiState(
    val data: MutableList<TxcFootPrintRoomItem> = mutableListOf(),
    val isLoadError: Boolean = false,
    val isSetListComplete: Boolean = true,
)
