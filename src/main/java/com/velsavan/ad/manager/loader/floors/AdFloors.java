/*
 * Builds, for each ad type, a map from slot to the floor of that slot's placement. The floor is
 * the highest-eCPM non-bidding adunit across all of the placement's groups.
 */
package com.velsavan.ad.manager.loader.floors;

import com.velsavan.ad.model.po.AdPlacement;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The floors of the config's placements, by ad type and slot: each slot's best non-bidding
 * adunit (highest eCPM).
 */
public class AdFloors {
    private final Map<String, Map<String, AdFloorUnit>> floors = new LinkedHashMap<>();

    public void addPlacements(String adType, Map<String, AdPlacement> placements) {
        Map<String, AdFloorUnit> slots = new LinkedHashMap<>();
        for (AdPlacement placement : placements.values()) {
            if (placement.adunitGroup == null) continue;
            AdFloorUnit floor = null;
            for (AdunitGroup group : placement.adunitGroup.values()) {
                if (group.adunits == null) continue;
                for (Adunit adunit : group.adunits) {
                    // Bidding units never set a floor. On an eCPM tie, the unit met first in
                    // config order is kept.
                    if (!adunit.isBidding && (floor == null || adunit.ecpm > floor.ecpm)) {
                        floor = new AdFloorUnit(adunit.partner, adunit.ecpm);
                    }
                }
            }
            // A slot whose groups hold only bidding units, or no units, gets no entry.
            if (floor != null) slots.put(placement.slot, floor);
        }
        // Adding the same ad type again replaces its earlier slots.
        floors.put(adType, slots);
    }

    public Map<String, Map<String, AdFloorUnit>> getFloors() {
        return floors;
    }
}
