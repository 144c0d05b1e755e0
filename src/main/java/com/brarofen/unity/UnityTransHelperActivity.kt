package com.brarofen.unity

import android.app.Activity
import android.os.Bundle
import com.unity3d.player.bridge.UnityBridgeHelper

/**
 * A screen without content that the main process opens for the game's messages 30001 and 30002: it
 * hands the message (extras methodType and json) back to the game's screen and closes.
 */
class UnityTransHelperActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val methodType = intent.getIntExtra("methodType", 0)
        UnityBridgeHelper.callUnityActivity(methodType, "", intent.getStringExtra("json"))
        finish()
    }
}
