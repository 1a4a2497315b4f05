/*
 * Process-wide counter of ad loads per partner name for the current local calendar day.
 * recordAdCache adds one load, and isCacheLimited compares the count with the partner's
 * dailyCacheLimit from AdConfigManager. Both are synchronized and call startToday first, so a
 * change of date clears the counts before they are used.
 */
package com.velsavan.ad.manager;

import com.velsavan.ad.model.po.AdPartner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Counts the ad loads of each network today; a network whose config sets dailyCacheLimit loads no
 * more ads once the count reaches it (Placement.checkAdInstanceCacheable).
 */
public class AdCacheLimitation {
    private static final AdCacheLimitation instance = new AdCacheLimitation();
    /**
     * Holds only the current day's counts; cleared whenever the date key changes.
     */
    private final Map<String, Integer> todayCounts = new HashMap<>();
    private String today = "";

    public static AdCacheLimitation getInstance() {
        return instance;
    }

    public synchronized void recordAdCache(String partner) {
        startToday();
        Integer count = todayCounts.get(partner);
        // A partner's first load of the day starts at 1.
        todayCounts.put(partner, count == null ? 1 : count + 1);
    }

    public synchronized boolean isCacheLimited(String partner) {
        startToday();
        AdPartner adPartner = AdConfigManager.getInstance().getPartner(partner);
        Integer count = todayCounts.get(partner);
        // A limit of 0 or less, an unknown partner, or no loads today means not limited; e.g. with
        // dailyCacheLimit 3, counts 0 to 2 allow loads and 3 blocks them.
        return adPartner != null && adPartner.dailyCacheLimit > 0 && count != null && count >= adPartner.dailyCacheLimit;
    }

    private void startToday() {
        // SimpleDateFormat uses the device's default time zone, so the counts reset at local
        // midnight.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!day.equals(today)) {
            today = day;
            todayCounts.clear();
        }
    }
}
