// Stand-in for Facebook Bidding Kit 2's Bidder (an ad bidding service, not rebuilt): what an auction
// asks for a bid and tells whether it won the display.
package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.gen.Bid;

public interface Bidder {
    /** The bidder's bid, or null for no bid. */
    Bid requestBid();

    void notifyDisplayWinner(Bid winner);
}
