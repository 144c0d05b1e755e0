/*
 * Names the View properties that ObjectAnimator animates by string, such as translation, scale,
 * alpha and rotation, so callers share one spelling of each.
 */
package com.brarofen.publish.constant;

public class AnimationConfig {

    public static final String TRANSLATIONX_ANIMATION_PROPERTY_NAME = "translationX";
    public static final String TRANSLATIONY_ANIMATION_PROPERTY_NAME = "translationY";
    public static final String SCALEX_ANIMATION_PROPERTY_NAME = "scaleX";
    public static final String SCALEY_ANIMATION_PROPERTY_NAME = "scaleY";
    public static final String ALPHA_ANIMATION_PROPERTY_NAME = "alpha";
    public static final String ROTATION_ANIMATION_PROPERTY_NAME = "rotation";

}
