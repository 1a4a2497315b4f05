// Stand-in for Facebook Audience Network's AdSettings (an ad service, not rebuilt): it keeps the test
// mode and the test devices, which the stand-in's ads name in their log.
package com.facebook.ads;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdSettings {
    static volatile boolean testMode;
    static final Set<String> testDevices = new CopyOnWriteArraySet<>();

    public static void setTestMode(boolean isTestMode) {
        testMode = isTestMode;
    }

    public static void addTestDevices(Collection<String> deviceIdHashes) {
        testDevices.addAll(deviceIdHashes);
    }
}
