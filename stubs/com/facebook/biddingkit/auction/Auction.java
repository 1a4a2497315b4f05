// Stand-in for Facebook Bidding Kit 2's Auction (an ad bidding service, not rebuilt): after a post to
// the main looper it asks each bidder for a bid, inserts the highest bid into a copy of the waterfall
// and hands that copy to the listener; the display winner is told to every bidder.
package com.facebook.biddingkit.auction;

import android.os.Handler;
import android.os.Looper;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import java.util.ArrayList;
import java.util.List;

public class Auction {
    private final List<Bidder> bidders;

    private Auction(List<Bidder> bidders) {
        this.bidders = bidders;
    }

    public void startAuction(Waterfall waterfall, AuctionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Bid highest = null;
            for (Bidder bidder : BiddingKit.isInitialized() ? bidders : new ArrayList<Bidder>()) {
                Bid bid = bidder.requestBid();
                if (bid != null && (highest == null || bid.getPrice() > highest.getPrice())) {
                    highest = bid;
                }
            }
            Waterfall result = waterfall.createWaterfallCopy();
            if (highest != null) {
                result.insert(highest);
            }
            listener.onAuctionCompleted(result);
        });
    }

    public void notifyDisplayWinner(WaterfallEntry winner) {
        for (Bidder bidder : bidders) {
            bidder.notifyDisplayWinner(winner.getBid());
        }
    }

    public static class Builder {
        private final List<Bidder> bidders = new ArrayList<>();

        public Builder addBidder(Bidder bidder) {
            bidders.add(bidder);
            return this;
        }

        public Auction build() {
            return new Auction(new ArrayList<>(bidders));
        }
    }
}
