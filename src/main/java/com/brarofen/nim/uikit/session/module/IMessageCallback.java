package com.brarofen.nim.uikit.session.module;

/**
 * Told whether a message went out.
 */
public interface IMessageCallback {
    void onResult(boolean success);
}
