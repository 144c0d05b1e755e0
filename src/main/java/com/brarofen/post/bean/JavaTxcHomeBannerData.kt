/*
 * Home banner payload; only abTest may be null, every other field is required.
 */
package com.brarofen.post.bean

data class JavaTxcHomeBannerData(
    val configMap: JavaTxcHomeBannerConfigData,
    val season: String,
    val tagInfoList: List<TagInfo>,
    val defaultText: String,
    val toolsEnterConf: ToolsEnterConf,
    val abTest: String?
)
