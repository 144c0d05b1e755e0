package com.brarofen.chatroom.bean;

import java.io.Serializable;

/**
 * The multi-gift effect that a gift message may carry, and the real size of the gift in it.
 */
public class MultiGiftEffectConfig implements Serializable {

    public static class Size implements Serializable {
        public float width;
        public float height;

        public boolean isValid() {
            return width > 0f && height > 0f;
        }
    }
}
