/*
 * Declares what a manager for one ad format must provide: listener registration, enable flags for
 * the whole type and for each placement, availability and eCPM queries by placement id,
 * show-failure reporting, and showing an ad from an activity. The two default methods build the
 * debug list rows only from getAdType and getPlacementsArray, so an implementer gets that UI
 * without writing any list code.
 */
package com.velsavan.ad.manager;

import android.app.Activity;

import com.velsavan.ad.AdListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.bo.Placement;
import com.velsavan.ad.ui.listviewadapter.AdTypeListItem;
import com.velsavan.ad.ui.listviewadapter.PlacementExtendedListItem;
import com.velsavan.ad.ui.listviewadapter.PlacementListItem;
import com.velsavan.core.ui.listview.ListItem;

import java.util.ArrayList;
import java.util.List;

public interface AdTypeManager {

    void addAdListener(AdListener adListener);

    default ListItem createAdTypeUIItem() {
        return new AdTypeListItem(this.getAdType());
    }

    /**
     * The header row from createAdTypeUIItem always comes first. Then there is one row per
     * non-null placement, in the order getPlacementsArray returns them, and isExtended picks the
     * extended row class. Example: placements [p1, null, p2] give three items: the header, p1 and
     * p2.
     */
    default List<ListItem> createDebugUIItems(boolean isExtended) {
        List<ListItem> ret = new ArrayList<>();
        ret.add(this.createAdTypeUIItem());

        for (Placement placement : this.getPlacementsArray()) {
            if (placement == null) continue;

            if (isExtended) {
                ret.add(new PlacementExtendedListItem(placement));
            } else {
                ret.add(new PlacementListItem(placement));
            }
        }

        return ret;
    }

    String getAdInfo();

    String getAdType();

    float getEcpm(String placementId);

    List<Placement> getPlacementsArray();

    boolean hasAd(String placementId);

    boolean isEmpty();

    boolean isEnabled();

    boolean isInitialized();

    boolean isPlacementEnabled(String placementId);

    boolean isShowing();

    void notifyAdShowFailed(String placementId, AdInstance adInstance, String errorCode, String errorMessage, Activity sourceActivity);

    void removeAdListener(AdListener adListener);

    void setEnabled(boolean isEnabled);

    void setPlacementEnabled(String placementId, boolean isEnabled);

    void show(String placementId, String adSceneId, Activity sourceActivity);
}
