/*
 * Describes where one mediated ad impression came from and what it earned, and turns that into a
 * JSON object for reporting. Implementers supply the getters. getAdPlatform maps the provider
 * name, and toJson copies the non-null fields plus the revenue.
 */
package com.velsavan.ad.model;

import com.google.gson.JsonObject;

import java.util.HashMap;

public interface ZMediationInfo {

    /**
     * Only the provider "max" maps to "applovin". Any other provider, including null, returns
     * null, because HashMap.get does not throw for those. The "applovin" fallback is reached only
     * if getProvider itself throws.
     */
    default String getAdPlatform() {
        HashMap<String, String> platformByProvider = new HashMap<String, String>();
        platformByProvider.put("max", "applovin");
        try {
            return platformByProvider.get(this.getProvider());
        } catch (Exception e) {
            return "applovin";
        }
    }

    String getAdFormat();

    String getProvider();

    String getNetworkName();

    String getNetworkPlacementId();

    String getCreativeId();

    String getWaterfallName();

    String getAdReviewCreativeId();

    double getRevenue();

    /**
     * Each string field is added only when non-null, so absent fields are missing rather than JSON
     * null. The network placement id goes under the key "adUnitId". Revenue is always written,
     * even when it is 0.
     */
    default JsonObject toJson() {
        JsonObject jsonObject = new JsonObject();
        if (this.getProvider() != null) {
            jsonObject.addProperty("provider", this.getProvider());
        }
        if (this.getNetworkName() != null) {
            jsonObject.addProperty("networkName", this.getNetworkName());
        }
        if (this.getNetworkPlacementId() != null) {
            jsonObject.addProperty("adUnitId", this.getNetworkPlacementId());
        }
        if (this.getCreativeId() != null) {
            jsonObject.addProperty("creativeId", this.getCreativeId());
        }
        if (this.getWaterfallName() != null) {
            jsonObject.addProperty("waterfallName", this.getWaterfallName());
        }
        if (this.getAdReviewCreativeId() != null) {
            jsonObject.addProperty("adReviewCreativeId", this.getAdReviewCreativeId());
        }
        jsonObject.addProperty("revenue", this.getRevenue());
        return jsonObject;
    }
}
