package com.brarofen.chatroom.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The multi-gift effect that a gift message may carry, and the real size of the gift in it.
 */
public class MultiGiftEffectConfig implements Serializable {
    /** the Lottie timeline (a URL or the JSON itself) that places the gift sprites */
    public String lottie;
    /** the size of a gift slot in the timeline */
    public Size slotSize;
    /** the image slots (avatars) of the timeline */
    public List<ImageSlot> imgs;
    /** extra effects (fireworks) timed by the timeline's markers, placed at its anchors */
    public List<Effect> effects;

    /** a timeline and a valid slot size */
    public boolean isValid() {
        return lottie != null && !lottie.isEmpty() && slotSize != null && slotSize.isValid();
    }

    /** an image slot of the timeline: its layer name, the image (or #touser / #fromuser), size and corner radius */
    public static class ImageSlot implements Serializable {
        public String slot;
        public String url;
        public float width;
        public float height;
        public float radius;
    }

    /** an effect: its type, and marker / anchor names by role */
    public static class Effect implements Serializable {
        public String type;
        public Map<String, String> markers;
        public Map<String, String> anchors;
    }


    public static class Size implements Serializable {
        public float width;
        public float height;

        public boolean isValid() {
            return width > 0f && height > 0f;
        }
    }
}
