package com.brarofen.game.service

/**
 * Told of a game page's calls to the app: the call's type, its JSON and the key to answer it under.
 */
interface WebCallBackListener {
    fun onWebManageCallBack(type: Int, params: String?, backType: String?)
}
