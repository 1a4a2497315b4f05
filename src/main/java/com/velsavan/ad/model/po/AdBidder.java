package com.velsavan.ad.model.po;

/**
 * A bidder of a bidding adunit (Gson model): the bidding partner, its app id and placement id.
 */
public class AdBidder {
    public String partner;
    public String appId;
    public String id;
}
