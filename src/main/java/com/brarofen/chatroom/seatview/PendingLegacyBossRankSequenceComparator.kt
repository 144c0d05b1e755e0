/*
 * Sorts pending legacy boss rank updates of Type58SeatView by ascending sequence, so the lowest
 * sequence comes first.
 */
package com.brarofen.chatroom.seatview

private class PendingLegacyBossRankSequenceComparator : Comparator<Type58SeatView.PendingLegacyBossRankUpdate> {
    override fun compare(o: Type58SeatView.PendingLegacyBossRankUpdate, o1: Type58SeatView.PendingLegacyBossRankUpdate): Int =
        compareValues(o.sequence, o1.sequence)
}
