package com.velsavan.core;

/**
 * Follows a consent prompt: shown when the dialog appears, then how it ended (see
 * ZenUserConsentListener).
 */
public interface ZenUserConsentProgressListener {
    void onUserConsentShown();

    void onUserConsentResult(boolean hasGotUserConsent);
}
