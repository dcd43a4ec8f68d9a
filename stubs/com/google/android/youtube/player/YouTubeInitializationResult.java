// Stand-in for the YouTube Android Player API, which no package registry serves: whether YouTube's
// player service can be used on this device.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
