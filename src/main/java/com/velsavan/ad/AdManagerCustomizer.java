package com.velsavan.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsavan.ad.manager.AgePolicyManager;
import com.velsavan.ad.partner.PartnerAdapter;

import java.util.ArrayList;

/**
 * What a build of the app decides for the ad module: its network adapters, where the ad
 * settings are stored, its age policy and its servers. AdManager creates the build's customizer
 * by class name.
 */
public abstract class AdManagerCustomizer {
    protected abstract ArrayList<PartnerAdapter> buildPartnerAdapters();

    public abstract AgePolicyManager createAgePolicy(SharedPreferences sharedPreferences);

    public abstract SharedPreferences getPreferences(String name, Context context);

    public abstract String getAdConfigServerUrl(boolean isProduction);

    public abstract String getBiServerUrl(boolean isProduction);
}
