/*
 * Adds nothing to AgePolicyManager; it only passes the SharedPreferences to the base constructor.
 */
package com.velsavan.ad.global;

import android.content.SharedPreferences;

import com.velsavan.ad.manager.AgePolicyManager;

/**
 * The global build's age policy.
 */
public class DefaultAgePolicyManager extends AgePolicyManager {
    public DefaultAgePolicyManager(SharedPreferences preferences) {
        super(preferences);
    }
}
