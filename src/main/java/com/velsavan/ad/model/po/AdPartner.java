package com.velsavan.ad.model.po;

import java.util.List;

/**
 * One entry of the ad config's "partners" array (Gson model). Each network reads the fields it
 * needs; banned partners are reported back to the config server.
 */
public class AdPartner {
    public String name;
    public boolean banned;
    public String appId;
    public String appKey;
    public String appSignature;
    public String accountId;
    public List<String> zones;
    public List<String> adType;
    /** Loads allowed a day at this network (AdCacheLimitation); 0 is no limit. */
    public int dailyCacheLimit;
}
