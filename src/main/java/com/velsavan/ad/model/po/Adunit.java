package com.velsavan.ad.model.po;

import java.util.List;

/**
 * One ad unit of an adunit group (Gson model): the partner that serves it, its id at that partner
 * and, for bidding units, the bidders of its auction.
 */
public class Adunit {
    public String id;
    public String partner;
    public boolean isBidding;
    public double ecpm;
    public List<AdBidder> bidders;
}
