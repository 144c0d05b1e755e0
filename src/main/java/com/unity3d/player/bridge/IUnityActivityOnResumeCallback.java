/*
 * Declares a single callback that delivers a string payload to its implementer.
 */
package com.unity3d.player.bridge;

public interface IUnityActivityOnResumeCallback {
    void onResume(String data);
}
