package com.velsavan.tracking.model.po;

/**
 * One provider of the tracking config: its name (the key of TKProviderManager's class map) and
 * the URLs it sends to in beta and in production.
 */
public class TKProviderModel {
    public String provider;
    public String betaUrl;
    public String prodUrl;
}
