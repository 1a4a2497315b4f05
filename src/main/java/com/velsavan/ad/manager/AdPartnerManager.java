package com.velsavan.ad.manager;

import android.app.Application;

import com.velsavan.ad.model.bo.Partner;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.partner.AdInstanceCreator;
import com.velsavan.ad.partner.PartnerAdapter;
import com.velsavan.ad.partner.debug.PartnerInstanceDebug;
import com.velsavan.core.LogTool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The networks: the build's adapters (and the "zendebug" partner), and the partners started from
 * the ad config's partner entries.
 */
public class AdPartnerManager {
    private static final String TAG = "ZAD:AdPartnerManager";
    private final Map<String, PartnerAdapter> adapters = new LinkedHashMap<>();
    private final Map<String, Partner> partners = new ConcurrentHashMap<>();
    private final AdFloorsManager floorsManager = new AdFloorsManager();

    /**
     * Each adapter makes its network's instances (AdInstanceCreator) and gets its activity
     * callbacks registered on the application.
     */
    public synchronized void registerPartnerAdapters(List<PartnerAdapter> partnerAdapters, Application application) {
        List<PartnerAdapter> all = new ArrayList<>(partnerAdapters);
        all.add(new PartnerInstanceDebug());
        for (PartnerAdapter adapter : all) {
            adapters.put(adapter.getName(), adapter);
            AdInstanceCreator.registerPartnerAdapter(adapter);
            Application.ActivityLifecycleCallbacks callbacks = adapter.getActivityLifecycleCallback();
            if (callbacks != null) {
                application.registerActivityLifecycleCallbacks(callbacks);
            }
        }
    }

    /**
     * Creates and starts the partner of each config entry that an adapter serves and that is not
     * banned; onPartnerReady runs each time one has started.
     */
    public void initPartners(List<AdPartner> adPartners, Runnable onPartnerReady) {
        for (AdPartner adPartner : adPartners) {
            PartnerAdapter adapter = adapters.get(adPartner.name);
            if (adapter == null || adPartner.banned) {
                LogTool.e(TAG, "partner %s is not started: %s", adPartner.name, adapter == null ? "no adapter" : "banned");
                continue;
            }
            try {
                Partner partner = adapter.createPartner(adPartner);
                if (partner == null) continue;
                partners.put(adPartner.name, partner);
                boolean started = partner.init(succeed -> {
                    LogTool.i(TAG, "partner %s initialized: %b", adPartner.name, succeed);
                    if (succeed && onPartnerReady != null) onPartnerReady.run();
                });
                if (!started) LogTool.e(TAG, "partner %s failed to start", adPartner.name);
            } catch (Exception e) {
                LogTool.e(TAG, "partner %s failed to start: %s", adPartner.name, e);
            }
        }
    }

    /** Started, and not banned by the config or the config server. */
    public boolean isPartnerIsReadyToUse(String name) {
        Partner partner = name == null ? null : partners.get(name);
        return partner != null && partner.isReady() && !partner.getAdPartner().banned;
    }

    /** The config server's word on which partners are banned. */
    public void updatePartnerBannedStatus(List<AdPartner> adPartners) {
        for (AdPartner adPartner : adPartners) {
            Partner partner = partners.get(adPartner.name);
            if (partner != null) {
                partner.getAdPartner().banned = adPartner.banned;
            }
        }
    }

    /** Each adapter's name and SDK version. */
    public synchronized Map<String, String> getPartnerInfo() {
        Map<String, String> info = new LinkedHashMap<>();
        for (PartnerAdapter adapter : adapters.values()) {
            info.put(adapter.getName(), adapter.getSDKVersion());
        }
        return info;
    }

    public AdFloorsManager getFloorsManager() {
        return floorsManager;
    }
}
