package com.velsavan.ad.model.bo;

import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.core.LogTool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bidding instances of a placement, cached through an auction: each instance that may load
 * bids (bidWithResponseCallback), the first answer of each counts, and once all have answered
 * the highest price above 0 wins. The winner loads the ad of its bid (cacheWithBidResponse) and is
 * told it won; the others are told they lost. One auction runs at a time.
 */
public class BidInstanceGroup extends AdInstanceGroup {
    private static final String TAG = "ZAD:BidInstanceGroup";
    protected final List<AdInstance> bidInstanceList = new CopyOnWriteArrayList<>();
    private Map<AdInstance, AdBidResponse> auction;

    public BidInstanceGroup(Placement placement, AdunitGroup adunitGroup) {
        super(placement, adunitGroup);
    }

    /** A bidding group without adunits gives no group. */
    public static AdInstanceGroup create(Placement placement, AdunitGroup adunitGroup) {
        if (adunitGroup.adunits == null || adunitGroup.adunits.isEmpty()) return null;
        return new BidInstanceGroup(placement, adunitGroup);
    }

    public void registerBidInstance(AdInstance adInstance) {
        if (!bidInstanceList.contains(adInstance)) {
            bidInstanceList.add(adInstance);
        }
    }

    /** The group's non-bidding adunits cache as in any group; its bidding ones through an auction. */
    @Override
    public void cache() {
        if (!adInstanceList.isEmpty()) super.cache();
        List<AdInstance> bidders = new ArrayList<>();
        synchronized (this) {
            if (auction != null) return;
            for (AdInstance adInstance : bidInstanceList) {
                if (getPlacement().checkAdInstanceCacheable(adInstance) && !getPlacement().hasCachedAdInstance(adInstance)
                        && !adInstance.isReady()) {
                    bidders.add(adInstance);
                }
            }
            if (bidders.isEmpty()) return;
            auction = new LinkedHashMap<>();
        }
        Map<AdInstance, AdBidResponse> thisAuction = auction;
        for (AdInstance bidder : bidders) {
            bidder.bidWithResponseCallback(response -> onBidResponse(thisAuction, bidders, bidder, response));
        }
    }

    private void onBidResponse(Map<AdInstance, AdBidResponse> thisAuction, List<AdInstance> bidders, AdInstance bidder, AdBidResponse response) {
        synchronized (this) {
            if (thisAuction != auction || thisAuction.containsKey(bidder)) return;
            thisAuction.put(bidder, response == null ? AdBidResponse.createEmptyBidResponse() : response);
            if (thisAuction.size() < bidders.size()) return;
            auction = null;
        }
        AdInstance winner = null;
        for (Map.Entry<AdInstance, AdBidResponse> entry : thisAuction.entrySet()) {
            if (entry.getValue().getPrice() > 0 && (winner == null || entry.getValue().getPrice() > thisAuction.get(winner).getPrice())) {
                winner = entry.getKey();
            }
        }
        for (Map.Entry<AdInstance, AdBidResponse> entry : thisAuction.entrySet()) {
            if (entry.getKey() != winner) entry.getValue().notifyLoss();
        }
        if (winner == null) {
            addAdCacheRecord("BidInstanceGroup_" + getPlacement().getSlot(), "no bid");
            return;
        }
        removeAdCacheRecord("BidInstanceGroup_" + getPlacement().getSlot());
        AdBidResponse winningBid = thisAuction.get(winner);
        LogTool.i(TAG, "auction of %s won by %s:%s at %f", getPlacement().getSlot(), winner.adunit.partner, winner.adunit.id, winningBid.getPrice());
        winner.status = AdInstance.Status.Loading;
        if (winner.cacheWithBidResponse(winningBid)) {
            winningBid.notifyWin();
        } else {
            winner.status = AdInstance.Status.Idle;
            winningBid.notifyLoss();
        }
    }

    @Override
    public boolean isBiddingGroup() {
        return true;
    }
}
