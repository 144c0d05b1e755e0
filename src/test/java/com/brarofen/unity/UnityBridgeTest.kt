/*
 * Binds Unity2MainService under Robolectric and sets its interface as UnityPlayerActivity's static
 * link to the main side. It then registers listeners under key 7 on both sides and checks that one
 * JSON message from the game reaches the Unity-side listener and then the main-side listener, with
 * its type and inner data string, while text that is not JSON reaches neither. The finally block
 * clears the listeners and the static link, so no other test sees them.
 */
package com.brarofen.unity

import android.content.Intent
import com.unity3d.player.IAIDLUnity2Main
import com.unity3d.player.UnityPlayerActivity
import com.unity3d.player.bridge.Unity2MainService
import com.unity3d.player.bridge.UnityBridgeHelper
import com.unity3d.player.bridge.UnityCallNative
import com.unity3d.player.bridge.UnityDataListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnityBridgeTest {
    @Test
    fun gameMessagesReachTheUnityProcessThenTheMainProcess() {
        val binder = Robolectric.buildService(Unity2MainService::class.java).create().get().onBind(Intent())
        // This static field is shared by every test in the process, which is why the finally block
        // sets it back to null.
        UnityPlayerActivity.mIAIDLUnity2Main = IAIDLUnity2Main.Stub.asInterface(binder)
        val received = mutableListOf<String>()
        UnityBridgeHelper.addUnityListener(7, UnityDataListener { type, json -> received += "unity $type $json" })
        UnityBridgeHelper.addMainListener(7, UnityDataListener { type, json -> received += "main $type $json" })
        try {
            UnityCallNative.unityToAndroid("""{"type":11,"data":"{\"percent\":100}"}""")
            // Input that is not JSON must add nothing to the list.
            UnityCallNative.unityToAndroid("not json")
            // The order matters here: the Unity listener hears the message before the main
            // listener.
            assertEquals(listOf("unity 11 {\"percent\":100}", "main 11 {\"percent\":100}"), received)
        } finally {
            UnityBridgeHelper.removeUnityListener(7)
            UnityBridgeHelper.removeMainListener(7)
            UnityPlayerActivity.mIAIDLUnity2Main = null
        }
    }
}
