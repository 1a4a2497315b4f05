/*
 * Supplies this build's choices to the ad manager: which partner adapters are registered, the age
 * policy, the storage behind preferences, and the config and BI server addresses for production or
 * beta. The storage creator is made once in the constructor and reused by every getPreferences
 * call, so all named preference stores come from the same backend.
 */
package com.velsavan.ad.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsavan.ad.AdManagerCustomizer;
import com.velsavan.ad.adapter.adcolony.ZenAdColonyAdapter;
import com.velsavan.ad.adapter.admob.ZenAdmobAdapter;
import com.velsavan.ad.adapter.applovin.ZenApplovinAdapter;
import com.velsavan.ad.adapter.bytedance.ZenByteDanceGlobalAdapter;
import com.velsavan.ad.adapter.chartboost.ZenChartboostAdapter;
import com.velsavan.ad.adapter.facebook.ZenFacebookAdapter;
import com.velsavan.ad.adapter.fbbidding20.ZenFBBidding20Adapter;
import com.velsavan.ad.adapter.inmobi.ZenInMobiAdapter;
import com.velsavan.ad.adapter.ironsource.ZenIronSourceAdapter;
import com.velsavan.ad.adapter.mintegral.ZenMIntegralAdapter;
import com.velsavan.ad.adapter.unity.ZenUnityAdapter;
import com.velsavan.ad.adapter.vungle.ZenVungleAdapter;
import com.velsavan.ad.manager.AgePolicyManager;
import com.velsavan.ad.partner.PartnerAdapter;
import com.velsavan.core.storage.StorageCreator;
import com.velsavan.core.storage.mmkv.StorageCreatorMMKV;

import java.util.ArrayList;
import java.util.Arrays;

public class GlobalAdManagerCustomizer extends AdManagerCustomizer {
    private final String logTag = "ZAD:GlobalCustomizer";
    /**
     * Assigned in the constructor, so getPreferences always has a creator to call.
     */
    private StorageCreator storageCreator;

    public GlobalAdManagerCustomizer() {
        super();
        storageCreator = new StorageCreatorMMKV();
    }

    @Override
    protected ArrayList<PartnerAdapter> buildPartnerAdapters() {
        // Each call builds fresh adapter objects in a new mutable list; the list keeps the order
        // written here, from the Admob adapter first to the Mintegral adapter last.
        return new ArrayList<>(Arrays.asList(new PartnerAdapter[]{new ZenAdmobAdapter(),
                new ZenFacebookAdapter(),
                new ZenFBBidding20Adapter(),
                new ZenVungleAdapter(),
                new ZenInMobiAdapter(),
                new ZenIronSourceAdapter(),
                new ZenAdColonyAdapter(),
                new ZenApplovinAdapter(),
                new ZenByteDanceGlobalAdapter(),
                new ZenChartboostAdapter(),
                new ZenUnityAdapter(),
                new ZenMIntegralAdapter()}));
    }

    @Override
    public AgePolicyManager createAgePolicy(SharedPreferences sharedPreferences) {
        // Wraps the given preferences in the default policy, creating a new policy object on each
        // call.
        return new DefaultAgePolicyManager(sharedPreferences);
    }

    @Override
    public SharedPreferences getPreferences(String name, Context context) {
        // Name and context go straight to the MMKV-backed creator, so preferences are not backed
        // by the platform's own SharedPreferences files.
        return storageCreator.createInstance(name, context);
    }

    @Override
    public String getAdConfigServerUrl(boolean isProduction) {
        // true selects the production host and false the beta host.
        if(isProduction) {
            return "https://ad-mediation.example";
        } else {
            return "https://ad-mediation-beta.example";
        }
    }

    @Override
    public String getBiServerUrl(boolean isProduction) {
        // Follows the same production-or-beta rule as the config server address.
        if(isProduction) {
            return "https://ads-bi.example";
        } else {
            return "https://ads-bi-beta.example";
        }
    }
}
