package com.brarofen.post.bean

/** How a post row binds: where it shows (list, post detail, topic detail) and what it hides. */
class JavaPostMultiParam(
    var fromJavaPostDetail: Boolean = false,
    var hideUserHeader: Boolean = false,
    var hideHotComment: Boolean = false,
    var maxWidImage: Int = 0,
    var moreImagesScrollable: Boolean = false,
    var loveReply: Boolean = false,
    var fromJavaTopicDetail: Boolean = false,
    var squareType: String? = ""
) {
    /** the rows are the signed-in user's own posts */
    var isMyPost = false
    var isOtherPost = false
}
