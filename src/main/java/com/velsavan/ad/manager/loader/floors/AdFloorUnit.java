package com.velsavan.ad.manager.loader.floors;

/**
 * The floor of one slot: the network and eCPM that a bid has to beat there.
 */
public class AdFloorUnit {
    public String networkName;
    public double ecpm;

    public AdFloorUnit(String networkName, double ecpm) {
        this.networkName = networkName;
        this.ecpm = ecpm;
    }
}
