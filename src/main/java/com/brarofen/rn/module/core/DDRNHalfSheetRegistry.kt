/*
 * Tracks half-sheet popups by route id, holding each weakly alongside an optional height callback.
 * Callers register a sheet, report its content height in dp so the callback receives pixels, and
 * dismiss by route or by last entry; register, report and dismiss first purge collected popups.
 */
package com.brarofen.rn.module.core

import android.util.TypedValue
import java.lang.ref.WeakReference
import java.util.Collections
import razerdp.basepopup.BasePopupWindow

object DDRNHalfSheetRegistry {
  private data class SheetEntry(
    val popup: WeakReference<BasePopupWindow>,
    val onHeightChange: ((Int) -> Unit)?
  )

  /**
   * Insertion order lets dismiss fall back to the last entry.
   */
  private val sheets: MutableMap<String, SheetEntry> = Collections.synchronizedMap(LinkedHashMap())

  fun register(
    routeId: String,
    popup: BasePopupWindow,
    onHeightChange: ((Int) -> Unit)? = null
  ) {
    if (routeId.isBlank()) return
    // Drop entries whose popup has already been garbage collected
    sheets.entries.removeIf { it.value.popup.get() == null }
    /**
     * Re-registering a route replaces its entry but keeps its old position.
     */
    sheets[routeId] = SheetEntry(WeakReference(popup), onHeightChange)
  }

  fun unregister(routeId: String) {
    if (routeId.isBlank()) return
    sheets.remove(routeId)
  }

  fun reportContentHeight(routeId: String?, heightDp: Double) {
    if (routeId.isNullOrBlank()) return
    sheets.entries.removeIf { it.value.popup.get() == null }
    val entry = sheets[routeId] ?: return
    val popup = entry.popup.get() ?: return
    // For example, 200 dp at density 2.0 becomes 400 px; any fraction is truncated.
    val heightPx = TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      heightDp.toFloat(),
      popup.context?.resources?.displayMetrics
    ).toInt()
    entry.onHeightChange?.invoke(heightPx)
  }

  fun dismiss(routeId: String?): Boolean {
    sheets.entries.removeIf { it.value.popup.get() == null }
    // Without a route id, the last registered sheet is dismissed
    val popup = when {
      !routeId.isNullOrBlank() -> sheets.remove(routeId)?.popup?.get()
      else -> sheets.entries.lastOrNull()?.let { sheets.remove(it.key)?.popup?.get() }
    } ?: return false
    // A found sheet yields true even when it was not showing.
    if (popup.isShowing) {
      popup.dismiss()
    }
    return true
  }
}
