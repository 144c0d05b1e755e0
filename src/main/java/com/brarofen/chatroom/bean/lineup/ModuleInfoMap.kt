/*
 * Bundles every section of one lineup into a single value of read-only properties, each held as
 * its own type, covering base and author details, heroes, equipment, placement and season
 * sections.
 */
package com.brarofen.chatroom.bean.lineup

/**
 * Only the three season sections accept null, and only lineup_season_god_reward_info has a
 * default, so the star and chosen-one sections must still be passed, even as null. Equality and
 * copy compare all eighteen properties.
 */
data class ModuleInfoMap(
    val lineup_base_info: LineupBaseInfo,// 阵容基本信息
    val lineup_author_info: LineupAuthorInfo,// 作者信息
    val lineup_core_component_info: LineupCoreComponentInfo,// 核心装备
    val lineup_hex_buff_info: LineupHexBuffInfo, // 幻兽-buff
    val lineup_main_c_hero_info: LineupHeroInfo,// C位英雄
    val lineup_main_t_hero_info: LineupHeroInfo,// T位英雄
    val lineup_condition_info: LineupConditionInfo, // 提升称号
    val lineup_operate_info: LineupOperateInfo, // 操作细节
    val lineup_other_hero_info: LineupOtherHeroInfo, // 副英雄
    val lineup_rob_equip_order_info: LineupRobEquipOrderInfo, // 抢装备顺序表
    val lineup_count_info: LineupCountInfo, // 英雄出场次数
    val lineup_dragon_road: LineupDragonRoadInfo, // 龙之路览图
    val lineup_goop_info: lineupGoopInfoData, // 盟友粘液
    val lineup_season_task_info: LineupUnlockMissionInfoData,// 解锁任务
    val lineup_season_god_reward_info: LineupSeasonGodRewardInfo? = null, // 赛季：达成兽王奖励
    val lineup_hero_location: OperateInfo,  // 站位信息
    val lineup_season_star_info: LineupSeasonStarInfo?, // 赛季：丹青 - 孤烟直
    val lineup_season_chosen_one_info: LineupSeasonStarInfo? // 赛季：神盾 - 龙的选择
)
