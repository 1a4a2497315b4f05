// Stand-in for Facebook Bidding Kit 2's FacebookAdBidFormat (an ad bidding service, not rebuilt).
package com.facebook.biddingkit.gen;

public enum FacebookAdBidFormat {
    INTERSTITIAL, REWARDED_VIDEO
}
