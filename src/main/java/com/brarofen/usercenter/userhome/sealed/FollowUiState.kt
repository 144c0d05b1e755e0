package com.brarofen.usercenter.userhome.sealed

/**
 * Whether the viewer follows the user whose home page shows.
 */
sealed class FollowUiState {
    object Followed : FollowUiState()
    object NotFollowed : FollowUiState()
}
