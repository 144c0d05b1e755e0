/*
 * Serializable id-and-name group of KingHeroListItem entries.
 */
package com.brarofen.chatroom.bean

import java.io.Serializable

data class KingEraHeroList(
        var id: Int = 0,
        var name: String = "",
        var list: List<KingHeroListItem>? = emptyList()
) : Serializable {

}
