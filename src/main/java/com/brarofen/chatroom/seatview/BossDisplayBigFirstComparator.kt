/*
 * Orders boss rank entries so that those with is_big equal to 1 come before all others.
 */
package com.brarofen.chatroom.seatview

import com.brarofen.chatroom.bean.typebean.PkBossRankBean

/** is_big 的排在前 */
private class BossDisplayBigFirstComparator : Comparator<PkBossRankBean> {
    override fun compare(o: PkBossRankBean, o1: PkBossRankBean): Int =
        compareValues(o1.is_big == 1, o.is_big == 1)
}
