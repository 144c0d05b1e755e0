/*
 * Four priority levels; PopupQueue shows tasks with larger values first.
 */
package com.brarofen.commonservice.homepopup

object PopupPriority {

    const val BLOCKING = 1000
    const val HIGH = 800
    const val NORMAL = 500
    const val LOW = 300
}
