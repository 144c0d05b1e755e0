/*
 * Reports the outcome of a like on a work: idempotent flag, work id, like state and like count. It
 * has getters only, so an instance built here reads false and 0.
 */
package com.brarofen.chatroom.bean;

import java.io.Serializable;

public class KingVoiceShowLikeResult implements Serializable {
    private boolean idempotentHit;
    private long workId;
    private int liked;
    private int likeCount;

    public long getWorkId() {
        return workId;
    }

    /**
     * Returns the stored int as is, not a boolean, and does no mapping.
     */
    public int isLiked() {
        return liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isIdempotentHit() {
        return idempotentHit;
    }
}
