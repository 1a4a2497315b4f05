package com.velsavan.ad.model.bo;

import com.velsavan.ad.model.po.AdunitGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bidding instances of a placement, cached through an auction.
 */
public class BidInstanceGroup extends AdInstanceGroup {
    protected final List<AdInstance> bidInstanceList = new CopyOnWriteArrayList<>();

    public BidInstanceGroup(Placement placement, AdunitGroup adunitGroup) {
        super(placement, adunitGroup);
    }

    public static AdInstanceGroup create(Placement placement, AdunitGroup adunitGroup) {
        return new BidInstanceGroup(placement, adunitGroup);
    }

    public void registerBidInstance(AdInstance adInstance) {
        if (!bidInstanceList.contains(adInstance)) {
            bidInstanceList.add(adInstance);
        }
    }

    @Override
    public boolean isBiddingGroup() {
        return true;
    }
}
