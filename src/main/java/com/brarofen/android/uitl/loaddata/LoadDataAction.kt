package com.brarofen.android.uitl.loaddata

/**
 * How a loaded page joins a list: it replaces the list (Refresh) or is appended (LoadMore).
 */
enum class LoadDataAction {
    Refresh,
    LoadMore
}
