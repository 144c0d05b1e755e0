/*
 * Listener that is told the chosen gift count through its single method.
 */
package com.brarofen.kaihei.inter;

public interface IGiftNumberSelectedListener {
    void onGiftNumberSelector(int giftNumber);
}
