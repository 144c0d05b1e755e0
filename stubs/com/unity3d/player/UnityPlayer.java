// Stand-in for the Unity engine's UnityPlayer (Unity is a host program, not served here): the player
// view with its render surface; no game runs, so it shows whether it runs and the last message sent to
// the game (UnitySendMessage).
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.InputEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";
    public static Activity currentActivity;
    private static final List<WeakReference<UnityPlayer>> players = new CopyOnWriteArrayList<>();
    private static volatile String lastMessage = "";

    private final Context mContext;
    private Activity mActivity;
    private final IUnityPlayerLifecycleEvents m_UnityPlayerLifecycleEvents;
    private final FrameLayout mGlView;
    private final TextView status;
    private int mNaturalGlesWidth = -1;
    private int mNaturalGlesHeight = -1;
    private boolean paused = true;
    private boolean quitted;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        mContext = context;
        mActivity = context instanceof Activity ? (Activity) context : null;
        m_UnityPlayerLifecycleEvents = lifecycleEvents;
        mGlView = new FrameLayout(context);
        mGlView.addView(new SurfaceView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        status.setTextColor(Color.WHITE);
        status.setBackgroundColor(0xFF1B2A3A);
        addView(mGlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // the words lie over whichever render view the app puts in the player
        status.setTranslationZ(1f);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        players.add(new WeakReference<>(this));
        showStatus();
    }

    /** sends a message to a game object's method in the game */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, "-> " + gameObject + "." + methodName + " " + message);
        lastMessage = gameObject + "." + methodName + "\n" + message;
        for (WeakReference<UnityPlayer> ref : players) {
            UnityPlayer player = ref.get();
            if (player == null) players.remove(ref);
            else player.post(player::showStatus);
        }
    }

    private void showStatus() {
        status.setText("Unity " + (quitted ? "quit" : paused ? "paused" : "running") + "\n" + lastMessage);
    }

    public View getView() { return this; }

    public void pause() {
        paused = true;
        showStatus();
    }

    public void resume() {
        paused = false;
        showStatus();
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void lowMemory() {
    }

    public boolean injectEvent(InputEvent event) {
        return !quitted;
    }

    /** unloads the game, keeping the engine */
    public void unload() {
        paused = true;
        showStatus();
        if (m_UnityPlayerLifecycleEvents != null) m_UnityPlayerLifecycleEvents.onUnityPlayerUnloaded();
    }

    public void quit() {
        quitted = true;
        showStatus();
        if (m_UnityPlayerLifecycleEvents != null) m_UnityPlayerLifecycleEvents.onUnityPlayerQuitted();
    }

    public void destroy() {
        quit();
    }

    /** the engine ends its process here; the stand-in only stops */
    protected void kill() {
        quitted = true;
        showStatus();
    }

    private void queueGLThreadEvent(Runnable runnable) {
        post(runnable);
    }

    private void updateGLDisplay(int index, Surface surface) {
    }

    private void sendSurfaceChangedEvent() {
    }
}
