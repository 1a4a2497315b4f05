package com.velsavan.ad.model.bo;

/**
 * A bidding instance's answer to a bid request: its price, and what to do when it wins or loses.
 * The empty response is no bid (price 0).
 */
public class AdBidResponse {
    public static AdBidResponse createEmptyBidResponse() {
        return new AdBidResponse();
    }

    public void makeCache() {
    }

    public void notifyWin() {
    }

    public void notifyLoss() {
    }

    public double getPrice() {
        return 0;
    }
}
