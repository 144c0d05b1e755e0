/*
 * Holds one hero's data: equipment, fee, sell price, star level, season and version. Only
 * heroTagIcon and ids may be null.
 */
package com.brarofen.group.bean

data class HeroInfo(
    val equipmentList: List<Equipment>,
    val fee: Int,
    val heroTagIcon: String?,
    val id: Int,
    val name: String,
    val picture: String,
    val season: Int,
    val sellPrice: Int,
    val starLevel: Int,
    val title: String,
    val uuid: Int,
    val version: String,
    val heroType: String,
    val heroTitle: String,
    val multiple: Int,
    val ids: List<Int>?
)
