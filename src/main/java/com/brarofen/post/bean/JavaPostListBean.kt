package com.brarofen.post.bean

import com.brarofen.group.bean.ActivityData

/** a page of a post list; the square's first page also carries its fixed block (activity) */
class JavaPostListBean {
    var list: MutableList<JavaPostBean>? = null
    var hasMore: Boolean = false
    var activity: ActivityData? = null
}
