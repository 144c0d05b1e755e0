// Stand-in for the project's modified UnityPlayerActivity (Unity's own activity class, not in the tree): the
// screen of the Unity process. It hosts the player with a container above it, binds the main process's
// Unity2MainService and hands the main process's calls to the game (nativeCallUnity) and to the activity.
package com.unity3d.player;

import androidx.fragment.app.FragmentActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.FrameLayout;

import com.unity3d.player.bridge.Unity2MainService;
import com.unity3d.player.bridge.UnityBridgeHelper;

public class UnityPlayerActivity extends FragmentActivity implements IUnityPlayerLifecycleEvents {
    /** the main process's side of the bridge, once bound */
    public static IAIDLUnity2Main mIAIDLUnity2Main;

    protected UnityPlayer mUnityPlayer;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIAIDLUnity2Main = IAIDLUnity2Main.Stub.asInterface(service);
            try {
                mIAIDLUnity2Main.setAIDLCallBack(new IAIDLCallBack.Stub() {
                    @Override
                    public void main2Unity(String json) {
                        runOnUiThread(() -> nativeCallUnity(json));
                    }

                    @Override
                    public String getAppManagerCurrentActivityName() {
                        return UnityPlayerActivity.this.getAppManagerCurrentActivityName();
                    }
                });
                mIAIDLUnity2Main.setAIDLUnityActivityCallBack(new IAIDLUnityActivityCallback.Stub() {
                    @Override
                    public void main2UnityActivity(int methodType, String action, String paramsJson) {
                        main2UnityActivityCallback(methodType, action, paramsJson);
                    }
                });
            } catch (RemoteException e) {
                Log.w("UnityPlayerActivity", "bridge set-up failed", e);
            }
            UnityPlayerActivity.this.onServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIAIDLUnity2Main = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this, this);
        FrameLayout root = new FrameLayout(this);
        root.addView(mUnityPlayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout top = new FrameLayout(this);
        root.addView(top, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        onCreateUnityTopContainer(top);
        mUnityPlayer.requestFocus();
        bindService(new Intent(this, Unity2MainService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /** adds the app's views above the game */
    protected void onCreateUnityTopContainer(FrameLayout unityTopContainer) {
    }

    /** the bridge to the main process is up */
    protected void onServiceConnected() {
    }

    protected String getAppManagerCurrentActivityName() {
        return "";
    }

    /** a call of the main process to this activity */
    protected void main2UnityActivityCallback(int methodType, String action, String paramsJson) {
    }

    /** sends JSON to the game's SDK listener */
    protected void nativeCallUnity(String json) {
        UnityPlayer.UnitySendMessage("Singleton_TW_SDKListener", "ReceviceNativeData", json);
    }

    /** tells the main process about an event of the game */
    protected void unity2Main(int methodType) {
        UnityBridgeHelper.unity2Main(methodType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        mIAIDLUnity2Main = null;
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
    }
}
