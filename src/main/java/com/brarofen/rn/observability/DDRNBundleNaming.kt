/*
 * Maps a bundle path name to its React Native module name. Names that already start with DDRN and
 * have no hyphen pass through unchanged. Otherwise the fixed table is checked first, and failing
 * that each hyphen-separated segment gets its first letter uppercased and the result is prefixed
 * with DDRN. sanitizedModuleName falls back to this mapping when a raw name is unusable.
 */
package com.brarofen.rn.observability

/**
 * Bundle 名称规范化与 moduleName 映射。
 *
 * 约定：
 * - RN 注册名：`DDRN` + PascalCase(bundlePathName)，见 [moduleNameFromBundlePathName]
 */
object DDRNBundleNaming {

    /**
     * pathName 到 moduleName 的固定映射，优先于默认算法。
     */
    private val pathToModule: Map<String, String> = mapOf(
        "test" to "DDRNTest",
        "visitor" to "DDRNVisitor",
        "tournament" to "DDRNTournament",
        "profile-tags" to "DDRNProfileTags",
        "account-help" to "DDRNAccountHelp",
        "accountHelp" to "DDRNAccountHelp",
        "invisible-visitor" to "DDRNInvisibleVisitor",
        "invisibleVisitor" to "DDRNInvisibleVisitor",
        "search" to "DDRNSearch",
        "ddCoinRecord" to "DDRNDDCoinRecord",
        "transactionRecord" to "DDRNTransactionRecord",
    )

    /** bundle 产物名（pathName）→ Metro/RN 注册名 */
    fun moduleNameFromBundlePathName(pathName: String): String {
        val p = pathName.trim()
        // The length check keeps a bare "DDRN" out of this shortcut; that name then reaches the
        // algorithm and becomes "DDRNDDRN".
        if (p.startsWith("DDRN") && p.length > 4 && !p.contains('-')) return p
        pathToModule[p]?.let { return it }
        return moduleNameFromPathAlgorithm(p)
    }

    /**
     * 规范化 moduleName：`DDRN` 之后含 `-`、不以 `DDRN` 开头或含 `://` 时，按 bundlePathName 推导。
     */
    fun sanitizedModuleName(raw: String, bundlePathName: String): String {
        val r = raw.trim()
        // A raw name such as "DDRNfoo-bar" is rejected here, while "DDRN" alone passes the next
        // check unchanged.
        if (r.startsWith("DDRN") && r.length > 4 && r.substring(4).contains("-")) {
            return moduleNameFromBundlePathName(bundlePathName)
        }
        if (r.startsWith("DDRN") && !r.contains("://")) return r
        return moduleNameFromBundlePathName(bundlePathName)
    }

    private fun moduleNameFromPathAlgorithm(pathName: String): String {
        // Example: "user-card--list" splits into user, card and list and yields
        // "DDRNUserCardList". Only the first letter of a segment changes, so "my-ddCoin" gives
        // "DDRNMyDdCoin".
        val parts = pathName.split('-').filter { it.isNotEmpty() }
        if (parts.isEmpty()) return "DDRN"
        val tail = parts.joinToString("") { segment ->
            if (segment.isEmpty()) segment
            else segment[0].uppercaseChar() + segment.substring(1)
        }
        return "DDRN$tail"
    }
}
