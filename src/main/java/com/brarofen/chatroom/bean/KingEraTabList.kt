/*
 * Serializable bundle of a URL, two integer fields and KingHeroItem entries, defaulting to empty
 * or zero.
 */
package com.brarofen.chatroom.bean

import java.io.Serializable

data class KingEraTabList(
        var h5_url: String = "",
        var selected_id: Int = 0,
        var select_auth: Int = 0,
        var list: List<KingHeroItem> = emptyList()
) : Serializable {

}
