// Stand-in for the Unity engine's IUnityPlayerLifecycleEvents (Unity is a host program, not served here).
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
