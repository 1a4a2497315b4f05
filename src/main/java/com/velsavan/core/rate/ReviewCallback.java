package com.velsavan.core.rate;

/**
 * Told once the in-app review flow has ended, whether or not a review was shown.
 */
public interface ReviewCallback {
    void onComplete();
}
