/*
 * A table of compile-time string constants, one base URL per backend service. Because each is a
 * const val, its value is inlined into the bytecode of every caller, so changing one means
 * recompiling the modules that read it.
 */
package com.brarofen.commonnet

/**
 * A plain object with no state or methods; it only groups the constants under one name.
 */
object TestHostDomain {
    /**
     * Most values end with a slash, so a relative endpoint path can be appended directly.
     */
    const val BASE_URL_API = "https://api-test.gameplatform.example/"
    const val BASE_URL_USER = "https://user-test.gameplatform.example/"
    const val BASE_URL_GROUP = "https://group-test.gameplatform.example/"
    const val BASE_URL_PACK = "https://pack-test.gameplatform.example/"
    const val BASE_URL_POST = "https://post-test.gameplatform.example/"
    const val BASE_URL_PASSPORT = "https://passport-test.gameplatform.example/"
    const val BASE_URL_Y = "https://y-test.gameplatform.example/"
    const val BASE_URL_U = "https://u-test.gameplatform.example/"
    const val BASE_URL_MUSIC = "https://music-test.gameplatform.example/"
    const val BASE_URL_TU_WAN_API = "https://gameplatformapi.gameplatform.example/"
    /**
     * Holds the same value as BASE_URL_HTTPS_SDK_USER; editing one does not change the other.
     */
    const val BASE_URL_SDK_USER = "https://sdk-user.gameplatform.example/"
    const val BASE_URL_GAME_SERVER = "https://game-server-test.gameplatform.example/"
    /**
     * Duplicates BASE_URL_SDK_USER's address under a second name.
     */
    const val BASE_URL_HTTPS_SDK_USER = "https://sdk-user.gameplatform.example/"
    const val BASE_URL_OPEN = "https://open.gameplatform.example/"
    const val BASE_URL_GAME_INFO = "https://gameinfo-test.gameplatform.example/"
    /**
     * BASE_URL_WX_LYRICS below extends this host with a path.
     */
    const val BASE_URL_HTTPS_WX = "https://wx.gameplatform.example/"
    const val BASE_URL_HTTPS_STATIC = "https://static.gameplatform.example/"
    /**
     * Unlike the rest, this points at a path under a host rather than at a host root, and it has
     * no trailing slash.
     */
    const val BASE_URL_WX_LYRICS = "https://wx.gameplatform.example/events/lyrics"
    const val BASE_URL_PAPI = "https://papi-test.gameplatform.example/"
    const val BASE_URL_STS_SERVER = "https://sts-server-test.gameplatform.example/"
    const val BASE_URL_CENTER_WEREWOLVES2 = "https://center-werewolves2-test.gameplatform.example/"
    const val BASE_URL_GO_MATCH_SPACE_KILLER = "https://match-spacekiller-test.gameplatform.example/"
    const val BASE_URL_GO_CENTER_SPACE_KILLER = "https://center-spacekiller-test.gameplatform.example/"
    const val BASE_URL_PAY = "https://pay-test.gameplatform.example/"
    const val BASE_URL_USER_CENTER = "https://usercenter-test.gameplatform.example/"
    /**
     * This constant and the next use a different domain from the main service group.
     */
    const val BASE_URL_JCC_TUXIAOCHAN = "https://jcc-test.minishop.example/"
    const val BASE_URL_WEB_TUXIAOCHAN = "https://www-test.minishop.example/"
    const val BASE_URL_GAME_API = "https://wk-api-test.gameplatform.example/"
    const val BASE_URL_ADMIN = "https://admin-gameplatform.gameplatform.example/"
    const val BASE_URL_IOS_ROOM_LIST = "https://papi-test.roomhub.example/"
    /**
     * The report hosts here and below sit on several distinct domains, so they cannot be derived
     * from one shared root.
     */
    const val BASE_URL_REPORT = "https://log-report-helper.helper.example/"
    const val BASE_URL_SAN_REN_HU_YU = "https://yapi.trioplay.example/"
    const val BASE_URL_APP_REPORT = "https://app-log-report.gameplatform.example/"
    const val BASE_URL_VOL_REPORT = "https://vol-report-test.gameplatform.example/"
    const val BASE_URL_PLATFORM_GAME = "https://platform-game-test.gameplatform.example/"
    const val BASE_URL_GAME_U3D = "https://game-api-test.gameplatform.example/"
    const val BASE_URL_CAPTAIN_API = "https://captain-api-test.gameplatform.example/"
    const val BASE_URL_PAY_DDKH = "https://pay.companionplay.example/"
    const val BASE_URL_POST_WITH_GO = "https://post-client-test.gameplatform.example/"
    const val BASE_URL_SITUATION_PUZZLE = "https://joy-test.gameplatform.example/"
    const val BASE_URL_GAME_INFO_LABEL = "https://gameinfo-label.gameplatform.example/"
    const val BASE_URL_DD_GROUP = "https://dd-group-test.gameplatform.example/"
    const val BASE_URL_DD_REPORT = "https://app-companion-report.gameplatform.example/"
    const val BASE_URL_ACT = "https://act-test.gameplatform.example/"
    const val BASE_URL_ACTIVITY = "https://activity-test.gameplatform.example/"
    const val BASE_URL_ACTIVITY_API = "https://activity-api-test.gameplatform.example/"
    const val BASE_URL_YLOCAL = "https://ylocal-test.gameplatform.example/"
    const val BASE_URL_AURA = "https://aura-test.gameplatform.example/"
    const val BASE_URL_Y_API = "https://yapi-test.gameplatform.example/"
    /**
     * The only host-root value without a trailing slash; callers that append a path must add the
     * separator themselves.
     */
    const val BASE_URL_YAPI_REPORT = "https://yapi-report-test.gameplatform.example"
}
