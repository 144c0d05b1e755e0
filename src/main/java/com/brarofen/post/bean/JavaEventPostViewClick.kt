package com.brarofen.post.bean

/** a tap in a post row that its detail page handles (type 1: comment) */
class JavaEventPostViewClick(val type: Int, val position: Int, val item: JavaPostBean)
