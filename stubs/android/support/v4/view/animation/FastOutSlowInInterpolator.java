package android.support.v4.view.animation;

/**
 * Replacement for the support library's FastOutSlowInInterpolator (pre-AndroidX; SmartRefreshLayout's
 * served MaterialHeader still creates it): AndroidX's.
 */
public class FastOutSlowInInterpolator extends androidx.interpolator.view.animation.FastOutSlowInInterpolator {
}
