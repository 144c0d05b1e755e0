package com.brarofen.android.uitl.h5offline

/**
 * A package of H5 pages the app may keep offline: its pages, each by the address it stands for.
 */
data class H5OfflineBean(
    val name: String? = null,
    val version: String? = null,
    val items: List<Item> = emptyList()
) {
    data class Item(val remoteUrl: String? = null, val localPath: String? = null)
}
