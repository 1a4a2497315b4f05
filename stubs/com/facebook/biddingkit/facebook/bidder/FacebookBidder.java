// Stand-in for Facebook Bidding Kit 2's FacebookBidder (an ad bidding service, not rebuilt): with an
// app id, a placement id and a bidder token that Audience Network issued, it bids a price drawn as
// the market's demand, in CPM cents, with a payload that Audience Network loads for that placement.
// No network is asked. Told the display winner, it logs whether its bid won.
package com.facebook.biddingkit.facebook.bidder;

import android.util.Log;

import com.facebook.ads.BidderTokenProvider;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

import java.util.Random;

public class FacebookBidder implements Bidder {
    private static final String TAG = "FacebookBidder";
    private static final String NAME = "FACEBOOK_BIDDER";
    private static final Random demand = new Random();

    private final Builder config;
    private Bid lastBid;

    private FacebookBidder(Builder config) {
        this.config = config;
    }

    @Override
    public Bid requestBid() {
        lastBid = null;
        if (isEmpty(config.appId) || isEmpty(config.placementId) || !BidderTokenProvider.isIssued(config.token)) {
            Log.i(TAG, "no bid for placement " + config.placementId);
            return null;
        }
        double price = 50 + demand.nextInt(950);
        String payload = config.placementId + "|" + config.format + "|" + (config.testMode ? "test" : "live");
        lastBid = new Bid() {
            @Override
            public String getPlacementId() {
                return config.placementId;
            }

            @Override
            public String getPayload() {
                return payload;
            }

            @Override
            public double getPrice() {
                return price;
            }

            @Override
            public String getBidderName() {
                return NAME;
            }
        };
        return lastBid;
    }

    @Override
    public void notifyDisplayWinner(Bid winner) {
        if (lastBid != null) {
            Log.i(TAG, (winner == lastBid ? "win: " : "loss: ") + config.placementId + " at " + lastBid.getPrice());
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static class Builder {
        private final String appId;
        private final String placementId;
        private final FacebookAdBidFormat format;
        private final String token;
        private boolean testMode;

        public Builder(String appId, String placementId, FacebookAdBidFormat format, String token) {
            this.appId = appId;
            this.placementId = placementId;
            this.format = format;
            this.token = token;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Bidder build() {
            return new FacebookBidder(this);
        }
    }
}
