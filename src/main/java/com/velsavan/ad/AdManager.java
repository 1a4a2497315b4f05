/*
 * Holds the ad module's single instance, which getInstance fetches from the module registry. It
 * owns the partner manager and one manager per ad type, and public show, listener and banner calls
 * go to the matching manager. initOnActivityCreated stores each created activity and, until setup
 * has succeeded, builds the customizer by reflection and hands it to init. init sets up config,
 * partner adapters and placement maps, in that order, and marks the module ready. It then starts
 * the partners, whose callback posts cacheAds to the SDK handler.
 */
package com.velsavan.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.velsavan.ad.manager.AdConfigManager;
import com.velsavan.ad.manager.AdPartnerManager;
import com.velsavan.ad.manager.AdPlacementManager;
import com.velsavan.ad.manager.AdTypeManager;
import com.velsavan.ad.manager.banner.BannerManager;
import com.velsavan.ad.ui.ZenAdDebugActivity;
import com.velsavan.core.LogTool;
import com.velsavan.core.ZenApp;
import com.velsavan.core.ZenModuleValidationResult;
import com.velsavan.core.ZenRuntimeProperties;
import com.velsavan.core.modules.SDKModule;

/**
 * The ad module (ZENAd), created by ZenApp by class name. The ad setup runs once the main
 * activity exists (the partners and instances use it): the build's customizer, created by class
 * name, gives the config store and the network adapters; the config gives the partners, which
 * start, and the placements of each ad type, which cache whenever a partner has started. The ad
 * work runs on one worker thread.
 */
public class AdManager extends SDKModule {
    private static final String TAG = "ZAD:AdManager";
    /**
     * Loaded by reflection in createCustomizer; when this class is absent, initOnActivityCreated
     * never completes setup, and only a direct init call with a customizer can.
     */
    private static final String CUSTOMIZER_CLASS = "com.velsavan.ad.global.GlobalAdManagerCustomizer";

    /**
     * Bound to the looper of the thread started in the constructor, so everything posted here runs
     * in order on that one thread.
     */
    private final Handler adWorkerHandler;
    private final AdPartnerManager partnerManager = new AdPartnerManager();
    private final AdPlacementManager interstitialManager = new AdPlacementManager("interstitial");
    private final AdPlacementManager rewardedVideoManager = new AdPlacementManager("rewardedVideo");
    private final AdPlacementManager appOpenManager = new AdPlacementManager("appOpen");
    private final BannerManager bannerManager = new BannerManager();
    /**
     * Set once, by the first init that gets a non-null customizer; null before then.
     */
    private AdManagerCustomizer customizer;
    private Activity activity;
    /**
     * Written only inside the synchronized init; once true, later init calls only replace the
     * stored activity.
     */
    private boolean initialized;

    /**
     * Starts the worker thread before the handler is built, so the looper exists when
     * getAdWorkerHandler is first used.
     */
    private AdManager() {
        HandlerThread adWorker = new HandlerThread("ZAD:worker");
        adWorker.start();
        adWorkerHandler = new Handler(adWorker.getLooper());
    }

    public static AdManager getInstance() {
        return getOrCreateModuleByType(ModuleType.ZENAd, AdManager.class);
    }

    public static boolean isProduction() {
        return ZenApp.INSTANCE.isProduction();
    }

    /** The main activity, once it was created. */
    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return ZenApp.INSTANCE.getApplication();
    }

    public Handler getAdWorkerHandler() {
        return adWorkerHandler;
    }

    @Override
    public ModuleType getModuleType() {
        return ModuleType.ZENAd;
    }

    @Override
    public String getModuleVersion() {
        return ZenApp.getSdkVersion();
    }

    @Override
    public boolean isReady() {
        return initialized;
    }

    @Override
    public void showDebugView(Activity activity) {
        activity.startActivity(new Intent(activity, ZenAdDebugActivity.class));
    }

    @Override
    public ZenModuleValidationResult validateModule() {
        // The config manager makes all the checks, recording its findings into this fresh result.
        ZenModuleValidationResult result = new ZenModuleValidationResult();
        AdConfigManager.getInstance().validateModule(result);
        return result;
    }

    @Override
    public void initOnActivityCreated(Activity activity) {
        // After setup, null is passed so no second customizer is built by reflection, but init
        // still records the new activity. Example: the first activity creates the customizer and
        // runs full setup; a later activity only changes this.activity.
        init(activity, initialized ? null : createCustomizer());
    }

    private AdManagerCustomizer createCustomizer() {
        try {
            // Any failure is caught here: a missing class, a failed instantiation, or a class that
            // is not an AdManagerCustomizer (ClassCastException inside the try).
            return (AdManagerCustomizer) Class.forName(CUSTOMIZER_CLASS).newInstance();
        } catch (Exception e) {
            LogTool.e(TAG, "no ad customizer %s in this build: %s", CUSTOMIZER_CLASS, e);
            return null;
        }
    }

    /**
     * Keeps the activity; the first time a customizer is given, sets the ads up with it and asks
     * the config server for the next launch's config.
     */
    public synchronized void init(Activity activity, AdManagerCustomizer customizer) {
        // Stored before the guard, so every call, repeated ones included, updates the activity
        // that instances later build ads with.
        this.activity = activity;
        if (initialized || customizer == null) return;
        this.customizer = customizer;
        AdConfigManager config = AdConfigManager.getInstance();
        // The config must be initialized from the customizer before its placement maps and partner
        // list are read below.
        config.init(customizer);
        // The cast holds because getContext returns ZenApp's Application object.
        partnerManager.registerPartnerAdapters(customizer.buildPartnerAdapters(), (Application) getContext());
        interstitialManager.init(config.getInterstitialAdPlacementMap());
        rewardedVideoManager.init(config.getRewardedVideoAdPlacementMap());
        appOpenManager.init(config.getAppOpenAdPlacementMap());
        bannerManager.init(config.getBanner2Map());
        // Set before partners start, so isReady already reports true when partner startup
        // callbacks run.
        initialized = true;
        // The startup callback posts cacheAds to the SDK handler, so caching runs on that
        // handler's thread rather than on the caller's thread.
        partnerManager.initPartners(config.getAdPartnerList(), () -> ZenApp.INSTANCE.getSDKHandler().post(this::cacheAds));
        config.checkAndGetAdConfigFromServer();
    }

    private void cacheAds() {
        // BannerManager is an AdPlacementManager, so all four managers are cached through the same
        // cache() call.
        for (AdPlacementManager manager : new AdPlacementManager[]{interstitialManager, rewardedVideoManager, appOpenManager, bannerManager}) {
            manager.cache();
        }
    }

    public AdPartnerManager getPartnerManager() {
        return partnerManager;
    }

    public AdPlacementManager getInterstitialManager() {
        return interstitialManager;
    }

    public AdPlacementManager getRewardedVideoManager() {
        return rewardedVideoManager;
    }

    public AdPlacementManager getAppOpenManager() {
        return appOpenManager;
    }

    public BannerManager getBannerManager() {
        return bannerManager;
    }

    /** The manager of "interstitial", "rewardedVideo", "appOpen" or "banner"; null otherwise. */
    public AdTypeManager getAdTypeManager(String adType) {
        // A null type is mapped to "" because switching on a null String throws
        // NullPointerException; "" then falls to default and yields null.
        switch (adType == null ? "" : adType) {
            case "interstitial":
                return interstitialManager;
            case "rewardedVideo":
                return rewardedVideoManager;
            case "appOpen":
                return appOpenManager;
            case "banner":
                return bannerManager;
            default:
                return null;
        }
    }

    /**
     * An unknown or null ad type finds no manager, and the listener is ignored without error.
     */
    public void addAdListener(String adType, AdListener adListener) {
        AdTypeManager manager = getAdTypeManager(adType);
        if (manager != null) manager.addAdListener(adListener);
    }

    public void removeAdListener(String adType, AdListener adListener) {
        AdTypeManager manager = getAdTypeManager(adType);
        if (manager != null) manager.removeAdListener(adListener);
    }

    public void showInterstitial(String slot, String sceneId, Activity activity) {
        interstitialManager.show(slot, sceneId, activity);
    }

    public void showRewardedVideo(String slot, String sceneId, Activity activity) {
        rewardedVideoManager.show(slot, sceneId, activity);
    }

    public void showAppOpen(String slot, String sceneId, Activity activity) {
        appOpenManager.show(slot, sceneId, activity);
    }

    public void showBanner(int position, Activity activity) {
        bannerManager.showBanner(position, activity);
    }

    public void hideBanner() {
        bannerManager.hideBanner();
    }

    public boolean isBannerShown() {
        return bannerManager.isBannerShown();
    }

    public String getAdConfigServerUrl() {
        // The customizer picks its production or non-production URL from ZenApp's flag; init must
        // already have stored a customizer.
        return customizer.getAdConfigServerUrl(isProduction());
    }

    public String getAdjustId() {
        return ZenRuntimeProperties.getAdjustId();
    }

    public String getUserId() {
        return ZenRuntimeProperties.getUserId();
    }

    /** The store channel of a build that has several; this build has one, so none is sent. */
    public String getChannel() {
        return null;
    }
}
