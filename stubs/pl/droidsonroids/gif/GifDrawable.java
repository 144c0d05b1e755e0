// Stand-in for android-gif-drawable's GifDrawable (its decoder is native and can't load on the JVM): nothing makes one here, so GifImageView shows first frames only; it keeps the loop count it is given.
package pl.droidsonroids.gif;

import android.graphics.drawable.Drawable;

public abstract class GifDrawable extends Drawable {
    private int loopCount;

    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }
}
