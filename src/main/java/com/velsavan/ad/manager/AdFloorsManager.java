package com.velsavan.ad.manager;

import com.velsavan.ad.AdManager;
import com.velsavan.ad.manager.loader.floors.AdFloorUnit;
import com.velsavan.ad.manager.loader.floors.AdFloors;

import java.util.Map;

/**
 * The placements' floors, worked out from the ad config in use.
 */
public class AdFloorsManager {
    public interface FloorsListener {
        void onFloorsLoaded(AdFloors adFloors);
    }

    private AdFloors floors;

    public synchronized Map<String, Map<String, AdFloorUnit>> getFloors() {
        if (floors == null) floors = load();
        return floors.getFloors();
    }

    /** Works the floors out again on the ad worker thread and hands them to the listener there. */
    public void reload(FloorsListener listener) {
        AdManager.getInstance().getAdWorkerHandler().post(() -> {
            AdFloors loaded = load();
            synchronized (this) {
                floors = loaded;
            }
            if (listener != null) listener.onFloorsLoaded(loaded);
        });
    }

    private AdFloors load() {
        AdConfigManager config = AdConfigManager.getInstance();
        AdFloors adFloors = new AdFloors();
        adFloors.addPlacements("interstitial", config.getInterstitialAdPlacementMap());
        adFloors.addPlacements("rewardedVideo", config.getRewardedVideoAdPlacementMap());
        adFloors.addPlacements("appOpen", config.getAppOpenAdPlacementMap());
        adFloors.addPlacements("banner", config.getBanner2Map());
        return adFloors;
    }
}
