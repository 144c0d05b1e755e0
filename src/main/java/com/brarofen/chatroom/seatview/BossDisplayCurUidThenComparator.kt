/*
 * Wraps another boss rank comparator; only when it returns zero is the tie broken by putting the
 * entry whose user uid equals curUid first.
 */
package com.brarofen.chatroom.seatview

import com.brarofen.chatroom.bean.typebean.PkBossRankBean
import com.brarofen.chatroom.utils.curUid

/** 末轮：本人优先 */
private class BossDisplayCurUidThenComparator(
    private val thisThenByDescending: Comparator<PkBossRankBean>
) : Comparator<PkBossRankBean> {
    override fun compare(o: PkBossRankBean, o1: PkBossRankBean): Int {
        val before = thisThenByDescending.compare(o, o1)
        if (before != 0) return before
        return compareValues(o1.user_info.uid == curUid, o.user_info.uid == curUid)
    }
}
