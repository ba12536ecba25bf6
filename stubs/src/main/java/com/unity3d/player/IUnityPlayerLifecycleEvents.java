package com.unity3d.player;

/**
 * Stand-in for the Unity engine's lifecycle interface (the engine is not part of this build):
 * the two notices the engine gives its activity.
 */
public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
