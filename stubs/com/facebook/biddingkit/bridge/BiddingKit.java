// Stand-in for Facebook Bidding Kit 2's BiddingKit (an ad bidding service, not rebuilt): init starts
// the kit, and auctions take bids only after it.
package com.facebook.biddingkit.bridge;

import android.content.Context;

public class BiddingKit {
    private static volatile boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
