/*
 * Orders pending boss updates of Type58SeatView by ascending sequence, so lower sequence numbers
 * come first.
 */
package com.brarofen.chatroom.seatview

/** 按 sequence 升序排序 */
private class SwitchBossStableSequenceComparator : Comparator<Type58SeatView.PendingBossUpdate> {
    override fun compare(o: Type58SeatView.PendingBossUpdate, o1: Type58SeatView.PendingBossUpdate): Int =
        compareValues(o.sequence, o1.sequence)
}
