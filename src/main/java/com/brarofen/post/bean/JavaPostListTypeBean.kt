package com.brarofen.post.bean

import java.io.Serializable

/**
 * What a post list shows: its postType (10000 a user's posts, 10005 those they liked, 99 their
 * replies, 10003 their lineup reviews, 10004 the posts they browsed, 8 a topic's posts, -1 the
 * square), whose (uid) or which topic (topicId), and how it looks.
 */
class JavaPostListTypeBean(
    var postType: Int = 0,
    var uid: Int = 0,
    var hideUserHeader: Boolean = false,
    var hideHotComment: Boolean = false,
    var cancelRefresh: Boolean = false,
    var isAddRvScrollListener: Boolean = false
) : Serializable {
    var topicId: String? = null
    var squareType: String? = ""
    var maxWideImage: Int = 0
}
