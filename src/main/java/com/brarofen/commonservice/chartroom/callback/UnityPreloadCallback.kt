/*
 * A single-method callback that receives a boolean when a Unity preload ends.
 */
package com.brarofen.commonservice.chartroom.callback

interface UnityPreloadCallback {

    fun onPreloadFinished(bootCompleted: Boolean)

}
