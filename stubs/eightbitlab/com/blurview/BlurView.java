package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Replacement for BlurView (Dimezis; served only by JitPack): a frame over the content behind it.
 * It draws no blur; it keeps whether it would follow the content's changes.
 */
public class BlurView extends FrameLayout {
    private boolean autoUpdate = true;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }
}
