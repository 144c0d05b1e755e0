package com.brarofen.post.inter

/** told when the server took a like (addLike) or its removal */
interface LikeSuccessInter {
    fun likeSuccess(addLike: Boolean)
}
