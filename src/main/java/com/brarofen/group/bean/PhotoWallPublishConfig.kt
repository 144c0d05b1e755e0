package com.brarofen.group.bean

/** the photo wall's publish settings: myselfSwitch 1 offers "show on my own wall too" */
class PhotoWallPublishConfig {
    var myselfSwitch: Int = 0
}
