// Stand-in for Facebook Bidding Kit 2's WaterfallEntry (an ad bidding service, not rebuilt).
package com.facebook.biddingkit.waterfall;

import com.facebook.biddingkit.gen.Bid;

public interface WaterfallEntry {
    Bid getBid();

    double getCPMCents();

    String getEntryName();
}
