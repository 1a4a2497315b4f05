// Stand-in for Vungle's PlayAdCallback (an ad service, not rebuilt): the end of a play says whether
// the ad was watched to the end and whether its call to action was clicked.
package com.vungle.warren;

public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onError(String placementId, Throwable throwable);
}
