// Replacement for the BasePopup library (razerdp.util.animation.AnimationHelper), which Maven Central doesn't serve; written from the app's call sites.
package razerdp.util.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/** AnimationHelper.asAnimation().withTranslation(...).withScale(...).toShow() / toDismiss(): the configs play together. */
public final class AnimationHelper {
    private AnimationHelper() {}

    public static AnimationBuilder asAnimation() { return new AnimationBuilder(); }

    public static final class AnimationBuilder {
        private final List<BaseAnimationConfig<?>> configs = new ArrayList<>();

        public AnimationBuilder withTranslation(TranslationConfig config) {
            configs.add(config);
            return this;
        }

        public AnimationBuilder withScale(ScaleConfig config) {
            configs.add(config);
            return this;
        }

        /** Plays each config as given, decelerating. */
        public Animation toShow() { return build(false); }

        /** Plays each config as given, accelerating, and keeps the end state until the view goes. */
        public Animation toDismiss() { return build(true); }

        private Animation build(boolean dismiss) {
            AnimationSet set = new AnimationSet(true);
            set.setInterpolator(dismiss ? new AccelerateInterpolator() : new DecelerateInterpolator());
            for (BaseAnimationConfig<?> c : configs) set.addAnimation(c.build());
            set.setFillAfter(dismiss);
            return set;
        }
    }
}
