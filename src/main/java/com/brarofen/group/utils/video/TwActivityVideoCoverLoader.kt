package com.brarofen.group.utils.video

import net.mikaelzero.mojito.loader.ActivityCoverLoader

/**
 * What the viewer shows over a post's pictures: its content declaration (type 3 a repost from
 * source, other types their description; 0 none).
 */
class TwActivityVideoCoverLoader(val contentLabelType: Int, val contentLabelDesc: String?, val contentLabelSource: String?) : ActivityCoverLoader {
    val declaration: String
        get() = when (contentLabelType) {
            0 -> ""
            3 -> "转载自\"$contentLabelSource\""
            else -> contentLabelDesc.orEmpty()
        }
}
