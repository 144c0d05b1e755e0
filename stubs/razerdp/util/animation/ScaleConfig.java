// Replacement for the BasePopup library (razerdp.util.animation.ScaleConfig), which Maven Central doesn't serve; written from the app's call sites.
package razerdp.util.animation;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/** A scale around a pivot given as a fraction of the view's size; CENTER grows from 0 to 1 around the middle. */
public class ScaleConfig extends BaseAnimationConfig<ScaleConfig> {
    public static final ScaleConfig CENTER = new ScaleConfig(0.5f, 0.5f);

    final float pivotX, pivotY;
    float from = 0f, to = 1f;

    ScaleConfig(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /** Both axes, from {@code from} to {@code to}; returns a copy. */
    public ScaleConfig scale(float from, float to) {
        ScaleConfig copy = copy();
        copy.from = from;
        copy.to = to;
        return copy;
    }

    @Override
    Animation build() {
        Animation a = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        a.setDuration(duration);
        return a;
    }
}
