package com.brarofen.commonlist.data.model

import com.brarofen.commonlist.fragment.WolfTableItemUiState

/**
 * A page of werewolf game tables.
 */
data class WolfTableListResp(val list: List<WolfTableItemUiState>? = null, val totalPage: Int = 0)
