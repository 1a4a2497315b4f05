package com.velsavan.tracking.model.po;

/**
 * One provider that records a configured event; the provider gets it with each event it tracks.
 */
public class TKEventRecorderModel {
    public String provider;
}
