package com.velsavan.core;

/**
 * Told how a consent prompt ended: true once the user has accepted (now or before), false when the
 * dialog was dismissed without it.
 */
public interface ZenUserConsentListener {
    void onUserConsentResult(boolean hasGotUserConsent);
}
