/*
 * Serializable tag entry in a voice show's tagList, holding an integer type and an image URL.
 */
package com.brarofen.post.bean

import java.io.Serializable

class KingVoiceShowTag : Serializable {
    var type: Int = 0
    var imgUrl: String = ""
}
