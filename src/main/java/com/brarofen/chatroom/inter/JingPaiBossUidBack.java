package com.brarofen.chatroom.inter;

/** The uid of the boss an auction room (typeid 28) is bidding for. */
public interface JingPaiBossUidBack {
    int getBossUid();
}
