// Stand-in for Facebook Bidding Kit 2's Waterfall (an ad bidding service, not rebuilt): the caller's
// entries, into which an auction inserts its winning bid.
package com.facebook.biddingkit.waterfall;

import com.facebook.biddingkit.gen.Bid;

public interface Waterfall {
    Waterfall createWaterfallCopy();

    void insert(WaterfallEntry entry);

    void insert(Bid bid);

    Iterable<WaterfallEntry> entries();
}
