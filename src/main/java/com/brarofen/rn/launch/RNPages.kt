/*
 * Registers React Native pages as PageEntry values and opens them in RNContainerActivity or in
 * embedded host fragments. Each public open method picks an entry and its caller data, then goes
 * through the private launch. launch turns the entry into an RNLaunchRequest with toLaunchRequest,
 * writes it into an Intent with RNLaunchHost.writeIntent, and starts the activity. registeredPages
 * collects the entries so findPageByModuleName can map a module name back to its entry. The
 * createHostFragment helpers hand entries to RNPageEmbed instead of starting an activity.
 */
package com.brarofen.rn.launch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.brarofen.rn.activity.RNContainerActivity
import com.brarofen.rn.embed.RNHostFragment
import com.brarofen.rn.embed.RNPageEmbed
import com.brarofen.rn.launch.host.RNBundleMode
import com.brarofen.rn.launch.host.RNLaunchHost
import com.brarofen.rn.launch.host.RNLaunchRequest
import com.brarofen.rn.launch.host.RNRoute

/**
 * RN 页面入口登记表。
 *
 * 每个 [PageEntry] 把页面唯一 id、`moduleName`、bundle 文件名和默认路由绑在同一处，
 * 调用方无需记字符串。
 *
 * ```
 * RNPages.openTournament(context, uid)
 * RNPages.openInvisibleVisitor(context)
 * RNPages.openProfileTags(context)
 * RNPages.openAccountHelp(context)
 * RNPages.openVisitor(context)
 * ```
 *
 * @see RNPages.PageEntry
 */
object RNPages {

    /**
     * 页面入口配置：[moduleName] = RN 模块名、[bundleAssetName] = bundle 在 assets 的文件名、
     * [defaultScreen] = 默认路由名（为空则不带路由）。
     */
    data class PageEntry(
        val id: String,
        val moduleName: String,
        val bundleAssetName: String,
        val defaultScreen: String? = null,
    ) {
        /**
         * The bundle always comes from assets under bundleAssetName. A route is built only for a
         * non-null, non-blank screen, and params live only inside that route. For example, screen
         * "Manage" with params {uid="42"} gives RNRoute("Manage", params). A null or "  " screen
         * gives a null route, and any params passed with it are discarded, while extras and
         * activityFlags are kept either way.
         */
        internal fun toLaunchRequest(
            screen: String? = defaultScreen,
            params: Bundle? = null,
            extras: Bundle? = null,
            activityFlags: Int = 0,
        ): RNLaunchRequest = RNLaunchRequest(
            moduleName = moduleName,
            bundleMode = RNBundleMode.Asset(bundleAssetName),
            route = screen?.takeIf { it.isNotBlank() }?.let { RNRoute(name = it, params = params) },
            extras = extras,
            activityFlags = activityFlags,
        )
    }

    /**
     * Short-named factory for the entry vals below; screen defaults to null, so entries that omit
     * it have no default route.
     */
    private fun config(
        id: String,
        module: String,
        bundle: String,
        screen: String? = null,
    ) = PageEntry(
        id = id,
        moduleName = module,
        bundleAssetName = bundle,
        defaultScreen = screen,
    )

    // ── 对外 API：直接集中放在 RNPages 中 ────────────────────────────────

    @JvmStatic
    fun openTournament(context: Context, uid: Int) {
        // The screen is passed explicitly and equals the tournament default, so the route exists
        // and carries the uid in params as a string, e.g. 42 becomes "42".
        launch(context, tournament, "Manage", bundleOf("uid" to uid.toString()))
    }

    @JvmStatic
    fun openInvisibleVisitor(context: Context) {
        // invisibleVisitor has no default screen, so the request has no route and nothing beyond
        // the entry itself.
        launch(context, invisibleVisitor)
    }

    @JvmStatic
    fun openProfileTags(context: Context) {
        // profileTags opens on its default TagEdit route with no params.
        launch(context, profileTags)
    }

    @JvmStatic
    fun openAccountHelp(context: Context) {
        launch(context, accountHelp)
    }

    @JvmStatic
    fun openVisitor(context: Context) {
        // visitor opens on its default Visitor route.
        launch(context, visitor)
    }

    @JvmStatic
    fun openBindBankCard(context: Context, tel: String) {
        // The page has no default screen, so the number travels in extras (params would be dropped).
        launch(context, bindBankCard, extras = bundleOf("tel" to tel))
    }

    @JvmStatic
    fun openBankSelection(context: Context) {
        // Opens with no extras; bankSelection has no default screen, so there is no route either.
        launch(context, bankSelection)
    }

    @JvmStatic
    fun openSystemMessage(context: Context) {
        launch(context, systemMessage)
    }

    @JvmStatic
    fun openAggregateMessage(context: Context) {
        launch(context, aggregateMessage)
    }

    @JvmStatic
    fun openMessageAnnouncement(context: Context) {
        launch(context, messageAnnouncement)
    }

    @JvmStatic
    fun openSearch(context: Context) {
        // search has no default screen, so this launches the module with no route and no extras.
        launch(context, search)
    }

    @JvmStatic
    fun openRank(context: Context, type: Int) {
        // rank has no default screen, so the type must travel in extras; it is clamped first, e.g.
        // 5 becomes 2 and -1 becomes 0.
        launch(context, rank, extras = bundleOf("type" to type.coerceIn(0, 2)))
    }

    @JvmStatic
    fun openGiftRecord(context: Context) {
        launch(context, giftRecord)
    }

    @JvmStatic
    fun openDDCoinRecord(context: Context) {
        launch(context, ddCoinRecord)
    }

    /**
     * Kotlin resolves this call to the overload below, with initialFilterName left at null.
     */
    @JvmStatic
    fun openTransactionRecord(context: Context) {
        // The asset "point" is the default here; no filter key is added.
        openTransactionRecord(context, "point")
    }

    @JvmStatic
    @JvmOverloads
    fun openTransactionRecord(context: Context, initialAsset: String, initialFilterName: String? = null) {
        // Every launch sends experimentGroup "B"; callers cannot change it.
        val extras = bundleOf("initialAsset" to initialAsset, "experimentGroup" to "B")
        // A null or empty name leaves the key out of extras entirely. A blank name such as " " is
        // not empty, so it is still put.
        initialFilterName?.takeIf { it.isNotEmpty() }?.let {
            extras.putString("initialFilterName", it)
        }
        launch(context, transactionRecord, extras = extras)
    }

    @JvmStatic
    fun openApplyCaptain(context: Context, needHmtCert: Boolean) {
        // The flag goes into extras as a Boolean, since applyCaptain has no default screen.
        launch(context, applyCaptain, extras = bundleOf("needHmtCert" to needHmtCert))
    }

    @JvmStatic
    fun openApplyAuthentication(context: Context) {
        launch(context, applyAuthentication)
    }

    @JvmStatic
    fun openApplyCaptainReview(context: Context) {
        launch(context, applyCaptainReview)
    }

    @JvmStatic
    fun openApplyCaptainDetail(context: Context, dtid: Int, serviceTitle: String) {
        // dtid and serviceTitle go in extras because applyCaptainDetail has no default route that
        // could carry params.
        launch(
            context,
            applyCaptainDetail,
            extras = bundleOf("dtid" to dtid, "serviceTitle" to serviceTitle),
        )
    }

    @JvmStatic
    @JvmOverloads
    fun s1SeasonBoxParams(
        giftId: Int,
        cid: Int,
        routeId: String = "",
        contentHeight: Float = 0f,
    ): Bundle = bundleOf(
        "giftId" to giftId,
        "cid" to cid,
        "contentHeight" to contentHeight,
        // routeId 以子 bundle 的形式放在 route 键下。
        "route" to bundleOf("routeId" to routeId),
    )

    // ── 定义入口列表（唯一 id / 模块名 / bundle / 默认路由）────────────────

    /** 锦标赛（route=Manage）。 */
    @JvmStatic
    val tournament = config(id = "tournament", module = "DDRNTournament", bundle = "tournament.android.bundle", screen = "Manage")

    /** 隐身访客。 */
    @JvmStatic
    val invisibleVisitor = config(id = "invisible_visitor", module = "DDRNInvisibleVisitor", bundle = "invisibleVisitor.android.bundle")

    /** 标签编辑（route=TagEdit）。 */
    @JvmStatic
    val profileTags = config(id = "profile_tags", module = "DDRNProfileTags", bundle = "profile-tags.android.bundle", screen = "TagEdit")

    /** 账号帮助中心（route=Help）。 */
    @JvmStatic
    val accountHelp = config(id = "account_help", module = "DDRNAccountHelp", bundle = "accountHelp.android.bundle", screen = "Help")

    /** 访客（route=Visitor）。 */
    @JvmStatic
    val visitor = config(id = "visitor", module = "DDRNVisitor", bundle = "visitor.android.bundle", screen = "Visitor")

    /** 绑定银行卡。 */
    @JvmStatic
    val bindBankCard = config(id = "bind_bank_card", module = "DDRNBindBankCard", bundle = "bindBankCard.android.bundle")

    /** 选择银行。 */
    @JvmStatic
    val bankSelection = config(id = "bank_selection", module = "DDRNBankSelection", bundle = "bankSelection.android.bundle")

    /** 系统消息。 */
    @JvmStatic
    val systemMessage = config(id = "system_message", module = "DDRNSystemMessage", bundle = "systemMessage.android.bundle")

    /** 聚合消息。 */
    @JvmStatic
    val aggregateMessage = config(id = "aggregate_message", module = "DDRNAggregateMessage", bundle = "aggregateMessage.android.bundle")

    /** 聚合消息详情。 */
    @JvmStatic
    val aggregateMessageDetail = config(
        id = "aggregate_message_detail",
        module = "DDRNAggregateMessageDetail",
        bundle = "aggregateMessageDetail.android.bundle",
    )

    /** 消息公告。 */
    @JvmStatic
    val messageAnnouncement = config(
        id = "message_announcement",
        module = "DDRNMessageAnnouncement",
        bundle = "messageAnnouncement.android.bundle",
    )

    /** 搜索。 */
    @JvmStatic
    val search = config(id = "search", module = "DDRNSearch", bundle = "search.android.bundle")

    /** 排行榜。 */
    @JvmStatic
    val rank = config(id = "rank", module = "DDRNRank", bundle = "rank.android.bundle")

    /** 礼物记录。 */
    @JvmStatic
    val giftRecord = config(id = "gift_record", module = "DDRNGiftRecord", bundle = "giftRecord.android.bundle")

    /** DDCoin 记录。 */
    @JvmStatic
    val ddCoinRecord = config(id = "dd_coin_record", module = "DDRNDDCoinRecord", bundle = "ddCoinRecord.android.bundle")

    /** 交易记录。 */
    @JvmStatic
    val transactionRecord = config(id = "transaction_record", module = "DDRNTransactionRecord", bundle = "transactionRecord.android.bundle")

    /** 一起玩过。 */
    @JvmStatic
    val playedTogether = config(id = "played_together", module = "DDRNPlayedTogether", bundle = "played-together.android.bundle")

    /** 关注列表。 */
    @JvmStatic
    val followList = config(id = "follow_list", module = "DDRNFollowList", bundle = "followList.android.bundle")

    /**
     * Unlike most entries, this one has a default screen, so params given with it survive into an
     * RNRoute.
     */
    @JvmStatic
    val s1SeasonBox = config(
        id = "s1_season_box",
        module = "DDRNS1seasonBox",
        bundle = "s1seasonBox.android.bundle",
        screen = "S1SeasonBox",
    )

    /**
     * No default screen; openApplyCaptain passes its data through extras.
     */
    @JvmStatic
    val applyCaptain = config(
        id = "apply_captain",
        module = "DDRNApplyCaptain",
        bundle = "applyCaptain.android.bundle",
    )

    @JvmStatic
    val applyCaptainMore = config(
        id = "apply_captain_more",
        module = "DDRNApplyCaptainMore",
        bundle = "applyCaptainMore.android.bundle",
    )

    /**
     * Has no default screen; see openApplyCaptainDetail for how its data is passed.
     */
    @JvmStatic
    val applyCaptainDetail = config(
        id = "apply_captain_detail",
        module = "DDRNApplyCaptainDetail",
        bundle = "applyCaptainDetail.android.bundle",
    )

    @JvmStatic
    val applyCaptainReview = config(
        id = "apply_captain_review",
        module = "DDRNApplyCaptainReview",
        bundle = "applyCaptainReview.android.bundle",
    )

    /**
     * Object properties are initialized in declaration order, so every entry val must stay above
     * registeredPages or the list would hold nulls.
     */
    @JvmStatic
    val applyAuthentication = config(
        id = "apply_authentication",
        module = "DDRNApplyAuthentication",
        bundle = "applyAuthentication.android.bundle",
    )

    // ── 页面登记（新增页面就在此登记一份配置）────────────────────────────

    /** findPageByModuleName 查找的页面列表。 */
    internal val registeredPages: List<PageEntry> = listOf(
        tournament,
        invisibleVisitor,
        profileTags,
        accountHelp,
        visitor,
        bindBankCard,
        bankSelection,
        systemMessage,
        aggregateMessage,
        aggregateMessageDetail,
        messageAnnouncement,
        search,
        rank,
        giftRecord,
        ddCoinRecord,
        transactionRecord,
        applyCaptain,
        applyCaptainMore,
        applyCaptainDetail,
        applyCaptainReview,
        applyAuthentication,
        playedTogether,
        followList,
        s1SeasonBox,
    )

    // ── 按模块名查找 ─────────────────────────────────────────────────────

    internal fun findPageByModuleName(moduleName: String): PageEntry? {
        // A linear scan that ignores case: "ddrnrank" finds rank. If two entries shared a module
        // name, the earlier one in registeredPages would win. It returns null when nothing
        // matches, including for entries left out of the list.
        return registeredPages.firstOrNull { it.moduleName.equals(moduleName, ignoreCase = true) }
    }

    // ── embed 胶水（RNPageEmbed 的便捷委派）──────────────────────────────

    @JvmStatic
    fun createHostFragment(page: PageEntry): RNHostFragment = RNPageEmbed.createHostFragment(page)

    /**
     * params is required here. The screen falls back to the entry default and can be overridden
     * per call.
     */
    @JvmStatic
    fun createHostFragment(page: PageEntry, params: Bundle, screen: String? = page.defaultScreen): RNHostFragment =
        RNPageEmbed.createHostFragment(page = page, screen = screen, params = params)

    /**
     * Forwards the entry unchanged to RNPageEmbed's transient variant.
     */
    @JvmStatic
    fun createTransientHostFragment(page: PageEntry): RNHostFragment = RNPageEmbed.createTransientHostFragment(page)

    /**
     * Shared by every open method. The screen defaults to the entry default, and params reach the
     * page only when that screen is non-blank.
     */
    private fun launch(
        context: Context,
        page: PageEntry,
        screen: String? = page.defaultScreen,
        params: Bundle? = null,
        extras: Bundle? = null,
    ) {
        // The container activity is always the target; which page it shows is decided by the
        // request written next.
        val intent = Intent(context, RNContainerActivity::class.java)
        // The request must be in the Intent before startActivity, which is why writeIntent runs
        // first. FLAG_ACTIVITY_NEW_TASK is always passed, which Android requires when starting
        // from a non-Activity context.
        RNLaunchHost.writeIntent(
            intent,
            page.toLaunchRequest(screen, params, extras, Intent.FLAG_ACTIVITY_NEW_TASK),
        )
        // The context passed in by the open method starts the activity.
        context.startActivity(intent)
    }
}
