/*
 * Adds one line per instance group under the base detail, each holding that group's debug title.
 * For example, "2 cached" with two groups becomes three lines.
 */
package com.velsavan.ad.ui.listviewadapter;

import com.velsavan.ad.model.bo.AdInstanceGroup;
import com.velsavan.ad.model.bo.Placement;

/** A placement's row that also lists its instance groups. */
public class PlacementExtendedListItem extends PlacementListItem {
    public PlacementExtendedListItem(Placement placement) {
        super(placement);
    }

    @Override
    protected String getDetail() {
        StringBuilder detail = new StringBuilder(super.getDetail());
        // Groups appear in the order that getAdInstanceGroups returns them.
        for (AdInstanceGroup group : placement.getAdInstanceGroups()) {
            detail.append('\n').append(group.getDebugTitle());
        }
        return detail.toString();
    }
}
