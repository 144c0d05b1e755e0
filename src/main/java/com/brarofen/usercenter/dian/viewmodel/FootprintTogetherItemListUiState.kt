/*
 * A UI snapshot of the together-items list, holding the items, an optional completion string and
 * an error flag.
 */
package com.brarofen.usercenter.dian.viewmodel

import com.brarofen.usercenter.mine.entity.TxcTogetherItem

data class FootprintTogetherItemListUiState(
    val data: MutableList<TxcTogetherItem> = mutableListOf(),
    val loadComplete: String? = null,
    val isLoadError: Boolean = false,
)
