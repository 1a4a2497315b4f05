package com.velsavan.ad.manager;

import android.content.SharedPreferences;

/**
 * The build's age policy over the ad settings store (GlobalAdManagerCustomizer.createAgePolicy).
 */
public abstract class AgePolicyManager {
    protected final SharedPreferences preferences;

    protected AgePolicyManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
