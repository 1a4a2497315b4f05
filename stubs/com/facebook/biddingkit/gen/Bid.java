// Stand-in for Facebook Bidding Kit 2's Bid (an ad bidding service, not rebuilt): one bidder's
// answer, priced in CPM cents, with the payload its network loads the ad from.
package com.facebook.biddingkit.gen;

public interface Bid {
    String getPlacementId();

    String getPayload();

    double getPrice();

    String getBidderName();
}
