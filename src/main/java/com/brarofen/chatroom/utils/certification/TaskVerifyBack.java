package com.brarofen.chatroom.utils.certification;

/**
 * Told when the user goes on to the verification a task asked for.
 */
public interface TaskVerifyBack {
    void onVerify();
}
