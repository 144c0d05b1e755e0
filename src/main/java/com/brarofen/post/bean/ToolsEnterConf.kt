package com.brarofen.post.bean

/**
 * The home tab's tool entries: each one's title, icon and the page it opens.
 */
data class ToolsEnterConf(val list: List<Tool>? = null) {
    data class Tool(val title: String? = null, val icon: String? = null, val url: String? = null)
}
