/*
 * Declares the callback through which the background token task hands its tokens back.
 */
package com.velsavan.ad.adapter.fbbidding20.manager;

interface BidTokenCallback {
    void onBidTokenReady(String applovin_token, String facebook_token);
}
