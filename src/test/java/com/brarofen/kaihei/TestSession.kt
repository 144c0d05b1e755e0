package com.brarofen.kaihei

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.MmkvInfoUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import com.brarofen.publish.utils.mmkv.key.MmkvInfoKey
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StandInServer

/** The phone the screens run on: online, and signed in as user 10001 where a test asks. */
object TestSession {
    /** user 10001's session under [token] on the stand-in server, its cookie and uid in the app, on a phone online */
    fun signIn(token: String) {
        StandInServer.get().state["session:$token"] = 10001
        MmkvInfoUtils.getInstance().writeString(MmkvInfoKey.INFOKEY_COOKIE, "Brarofen_Passport=$token")
        MmkvDataUtils.getInstance().writeInt(MmkvDataKey.DATAKEY_CURENT_UID, 10001)
        online()
    }

    /** the next tests start signed out */
    fun signOut() {
        MmkvInfoUtils.getInstance().removeValueForKey(MmkvInfoKey.INFOKEY_COOKIE)
        MmkvDataUtils.getInstance().removeValueForKey(MmkvDataKey.DATAKEY_CURENT_UID)
    }

    /** the device's network, as a phone online has it: with internet */
    fun online() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }
}
