// Stand-in for the AppLovin SDK's video playback listener, an ad service not rebuilt here: the
// callers pass none, so it has no members.
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
}
