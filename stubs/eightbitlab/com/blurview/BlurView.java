package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Replacement for BlurView (Dimezis; served only by JitPack): a frame over the content behind it.
 * It draws no blur, so it has no changes of that content to follow.
 */
public class BlurView extends FrameLayout {
    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurAutoUpdate(boolean autoUpdate) {
    }
}
