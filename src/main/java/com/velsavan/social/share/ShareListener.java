package com.velsavan.social.share;

/**
 * Told how a share ended.
 */
public interface ShareListener {
    void shareSuccessCallback();

    void shareFailedCallback();
}
