/*
 * Wraps the winning entry of a bidding-kit auction so the mediation layer can read its price and
 * report a display win back to that same auction; caching and loss reporting do nothing.
 */
package com.velsavan.ad.adapter.fbbidding20.interstitial;

import com.facebook.biddingkit.auction.Auction;
import com.facebook.biddingkit.waterfall.WaterfallEntry;
import com.velsavan.ad.model.bo.AdBidResponse;
import com.velsavan.ad.model.bo.AdInstance;

public class FBBK20BidResponse extends AdBidResponse {
    private Auction auction;
    private WaterfallEntry winEntry;

    private AdInstance adInstance;

    public FBBK20BidResponse(Auction auction, WaterfallEntry winEntry, AdInstance adInstance){
        this.auction = auction;
        this.winEntry = winEntry;
        this.adInstance = adInstance;
    }

    @Override
    public void makeCache(){

    }

    @Override
    public void notifyWin(){
        auction.notifyDisplayWinner(winEntry);
    }

    @Override
    public void notifyLoss(){

    }

    @Override
    public double getPrice() {
        // Converts cents to currency units; a CPM of 250 cents gives 2.5.
        return winEntry.getCPMCents() / 100;
    }

    public WaterfallEntry getWinEntry() { return this.winEntry; }
}
