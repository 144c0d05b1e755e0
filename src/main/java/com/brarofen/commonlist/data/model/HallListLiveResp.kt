/*
 * Carries live hall list data: nullable navs, area tags, items and banners, plus a totalPage that
 * defaults to zero.
 */
package com.brarofen.commonlist.data.model

import com.brarofen.commonservice.chartroom.bean.BaseBanner

data class HallListLiveResp(
    val navs: List<HallLiveLiveNav> ?= null,
    val areaTagList:List<AreaTag> ?= null,
    val list: List<HallListLiveItem>?= null,
    val banner: List<BaseBanner>?= null,
    val totalPage: Int = 0
)
