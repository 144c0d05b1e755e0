/*
 * UI state pairing a list position with its follow status.
 */
package com.brarofen.usercenter.dian.viewmodel

data class TogetherItemUiState(
    val position: Int = 0,
    val isFollow: Boolean = false,
)
