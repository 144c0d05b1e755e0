package com.brarofen.alphavideo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Plain stand-in for the app's alpha-channel video player module (absent here; a video renderer):
 * it adds the player's view to the container, and no video can be decoded, so each play ends in
 * onError.
 */
public class BaseAlphaVideoManager {
    /** how a play goes */
    public interface PlayListener {
        void onStart(BrarofenPlayerController controller);

        void onComplete(BrarofenPlayerController controller);

        void onError(BrarofenPlayerController controller);
    }

    public BrarofenPlayerController startPlay(ViewGroup container, String path, boolean mute, PlayListener listener) {
        View view = new View(container.getContext());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BrarofenPlayerController controller = new BrarofenPlayerController(view);
        view.post(() -> {
            if (!controller.isReleased() && listener != null) listener.onError(controller);
        });
        return controller;
    }

    /** removes the player's view */
    public void releasePlayerController(BrarofenPlayerController controller) {
        controller.release();
        View view = controller.getView();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    /** the end of a play: the last frame would move into moveIn (x, y, size) when showAnima; the player is released */
    public void videoPlayEnd(WeakReference<Activity> activity, BrarofenPlayerController controller, boolean showAnima, int[] moveIn, int parentWidth, int parentHeight) {
        releasePlayerController(controller);
    }
}
