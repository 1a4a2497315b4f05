package com.velsavan.ad.model.po;

import java.util.Map;

/**
 * One placement of an ad type in the ad config (Gson model): its slot and its adunit groups keyed
 * by group name ("default", ...).
 */
public class AdPlacement {
    public String slot;
    public Map<String, AdunitGroup> adunitGroup;
}
