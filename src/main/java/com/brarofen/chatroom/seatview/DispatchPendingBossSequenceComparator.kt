/*
 * Sorts pending boss updates of Type58SeatView by ascending sequence.
 */
package com.brarofen.chatroom.seatview

private class DispatchPendingBossSequenceComparator : Comparator<Type58SeatView.PendingBossUpdate> {
    override fun compare(o: Type58SeatView.PendingBossUpdate, o1: Type58SeatView.PendingBossUpdate): Int =
        compareValues(o.sequence, o1.sequence)
}
