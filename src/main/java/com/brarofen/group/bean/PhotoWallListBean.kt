package com.brarofen.group.bean

/**
 * A page of a photo wall: by searchAfter (the key of the next page, empty at the end), or in a
 * ranking by page of total, with whether there are pages after and before.
 */
class PhotoWallListBean {
    val list: MutableList<PhotoWallItem>? = null
    var searchAfter: String = ""
    var hasNext: Boolean = false
    var hasPrev: Boolean = false
    var page: Int = 1
    var total: Int = 0
}
