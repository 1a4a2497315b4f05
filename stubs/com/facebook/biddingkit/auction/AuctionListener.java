// Stand-in for Facebook Bidding Kit 2's AuctionListener (an ad bidding service, not rebuilt).
package com.facebook.biddingkit.auction;

import com.facebook.biddingkit.waterfall.Waterfall;

public interface AuctionListener {
    void onAuctionCompleted(Waterfall waterfall);
}
