/*
 * Holds one global mutable switch, false until set, exposed to Java as a static field.
 */
package com.brarofen.rn.router

object RnExportDevFlags {
    @JvmField
    var allDevEntriesViaRnExportInterImpl: Boolean = false
}
