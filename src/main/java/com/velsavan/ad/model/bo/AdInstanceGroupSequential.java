package com.velsavan.ad.model.bo;

import com.velsavan.ad.model.po.AdunitGroup;

/**
 * An adunit group whose instances are cached one after another.
 */
public class AdInstanceGroupSequential extends AdInstanceGroup {
    public AdInstanceGroupSequential(Placement placement, AdunitGroup adunitGroup) {
        super(placement, adunitGroup);
    }

    @Override
    public boolean isSequentialGroup() {
        return true;
    }
}
