package com.brarofen.post.bean

/**
 * A lineup tag of a season (id, name), as the home tab lists them.
 */
data class JavaLineUpSeasonTag(val id: Int = 0, val name: String? = null, val season: String? = null)

/** the season's lineup tags (code 0 success) */
data class JavaLineUpSeasonTagResp(val code: Int = 0, val message: String? = null, val data: List<JavaLineUpSeasonTag>? = null)
