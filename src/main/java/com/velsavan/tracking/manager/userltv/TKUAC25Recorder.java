package com.velsavan.tracking.manager.userltv;

/**
 * The user-value (UAC 2.5) recorder that the event dispatcher keeps; TKManager only hands it out.
 */
public class TKUAC25Recorder {
}
