// Replacement for the BasePopup library (razerdp.util.animation), which Maven Central doesn't serve; written from the app's call sites.
package razerdp.util.animation;

import android.view.animation.Animation;

/** Immutable: duration() returns a copy, so the shared presets (FROM_BOTTOM, CENTER...) never change. */
public abstract class BaseAnimationConfig<T extends BaseAnimationConfig<T>> implements Cloneable {
    long duration = 300;

    public T duration(long millis) {
        T copy = copy();
        copy.duration = millis;
        return copy;
    }

    @SuppressWarnings("unchecked")
    T copy() {
        try {
            return (T) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    abstract Animation build();
}
