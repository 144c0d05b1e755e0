/*
 * Chains a rank tie-breaker after another boss rank comparator, sorting by ascending rank once the
 * wrapped comparator reports equality.
 */
package com.brarofen.chatroom.seatview

import com.brarofen.chatroom.bean.typebean.PkBossRankBean

/**
 * 上一项比较相等时，rank 更小（1-N）优先。
 * rank 缺失/无效(<=0) 视为无限大，排到最后。
 */
private class BossDisplayRankThenComparator(
    private val thisThenBy: Comparator<PkBossRankBean>
) : Comparator<PkBossRankBean> {
    override fun compare(o: PkBossRankBean, o1: PkBossRankBean): Int {
        val before = thisThenBy.compare(o, o1)
        if (before != 0) return before
        // E.g. ranks 3 and 0 compare as 3 against Int.MAX_VALUE, so rank 3 sorts first.
        val r0 = if (o.rank > 0) o.rank else Int.MAX_VALUE
        val r1 = if (o1.rank > 0) o1.rank else Int.MAX_VALUE
        return compareValues(r0, r1)
    }
}
