/*
 * Adapts the AppLovin SDK to the app's ad partner framework. It lazily creates one shared SDK
 * instance and initialization-config builder, and the constructor picks the mediation provider.
 * initialize then applies consent, extra settings and the user id, registers a MAX partner
 * instance and starts SDK initialization. When the SDK reports it is ready, the callback starts or
 * defers Adjust, notifies the listener on the ad worker thread and posts sticky EventBus events
 * carrying the country code. The class also serves as the app's GDPR consent flow through the
 * SDK's CMP service and builds a debug screen; initConfigBuilder must exist before initALSDK
 * builds from it.
 */
package com.velsavan.ad.adapter.applovin.partner;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.adapter.applovin.ApplovinSdkInitialized;
import com.velsavan.ad.adapter.applovin.zone.ApplovinBannerInstance;
import com.velsavan.ad.adapter.applovin.zone.ApplovinInterInstance;
import com.velsavan.ad.adapter.applovin.zone.ApplovinRVInstance;
import com.velsavan.core.LogTool;
import com.velsavan.ad.manager.AdConfigManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.model.po.AdPartner;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.ad.partner.PartnerInstance;
import com.velsavan.core.GDPRConsentFlow;
import com.velsavan.core.ZenApp;
import com.velsavan.core.ZenRuntimeProperties;
import com.velsavan.core.message.ZenALSDKInitialized;
import com.velsavan.core.ui.ZenCallable;
import com.velsavan.core.ui.ZenCommonListActivity;
import com.velsavan.core.ui.listview.BasicInfoItem;
import com.velsavan.core.ui.listview.ButtonItem;
import com.velsavan.core.ui.listview.CheckBoxItem;
import com.velsavan.core.ui.listview.SectionItem;
import com.velsavan.core.util.StringUtil;
import com.velsavan.tracking.manager.TKManager;
import com.velsavan.tracking.model.bo.TKProvider;
import com.velsavan.tracking.provider.adjust.TKProviderAdjust;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartnerInstanceApplovin extends PartnerInstance implements GDPRConsentFlow {
    private static final String TAG = "tortanix";
    private static final String ApplovinSdkKey = "YOUR_APPLOVIN_SDK_KEY";
    /**
     * Static builder shared by all instances; it is created inside getALSdk, the constructor sets
     * its mediation provider, and initALSDK builds the final initialization configuration from it.
     */
    public static AppLovinSdkInitializationConfiguration.Builder initConfigBuilder;

    /**
     * Synchronized lazy getter. The first call creates the builder from the SDK key and
     * application, fetches the SDK instance and sets two extra parameters. Later calls return that
     * same instance without touching the builder, so the builder is only assigned on that first
     * call.
     */
    public static synchronized AppLovinSdk getALSdk() {
        if (_alSdkInstance == null) {
            initConfigBuilder = AppLovinSdkInitializationConfiguration.builder(ApplovinSdkKey, ZenApp.INSTANCE.getApplication());

            _alSdkInstance = AppLovinSdk.getInstance(ZenApp.INSTANCE.getApplication());
            _alSdkInstance.getSettings().setExtraParameter("eifc", "iOf8gUDWef");
            _alSdkInstance.getSettings().setExtraParameter("enable_autorotate_crash_fix", "true");
        }

        return _alSdkInstance;
    }

    /**
     * Backing field for getALSdk; it stays null until the first call.
     */
    private static AppLovinSdk _alSdkInstance;

    public PartnerInstanceApplovin() {
        LogTool.i("PartnerInstanceApplovin ctor. activity: " + AdManager.getInstance().getActivity());
        getALSdk();

        // getALSdk above guarantees initConfigBuilder is set here. A mediation provider partner of
        // exactly "applovin" selects max, and any other value selects mopub.
        if (AdConfigManager.getInstance().getMediationProviderPartner().equals("applovin")) {
            initConfigBuilder.setMediationProvider("max");
            LogTool.i("PartnerInstanceApplovin set max mediation provider to: max");
        } else {
            initConfigBuilder.setMediationProvider("mopub");
            LogTool.i("PartnerInstanceApplovin set max mediation provider to: mopub");
        }
    }

    @Override
    public String getPartnerName() {
        return "applovin";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getSDKVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public AdInstance createBanner(Adunit adunit, AdInstanceListener listener) {
        // Returns null unless both arguments are present and the adunit's partner is exactly
        // "applovin"; the interstitial and rewarded factories below apply the same rule.
        if (adunit != null && listener != null && "applovin".equals(adunit.partner)) {
            return new ApplovinBannerInstance(adunit, listener);
        }
        return null;
    }

    @Override
    public AdInstance createInterstitial(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        if (adunit != null && listener != null && "applovin".equals(adunit.partner)) {
            return new ApplovinInterInstance(adunit, listener, adunitGroup);
        }
        return null;
    }

    @Override
    public AdInstance createRewardedVideo(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        if (adunit != null && listener != null && "applovin".equals(adunit.partner)) {
            return new ApplovinRVInstance(adunit, listener, adunitGroup);
        }
        return null;
    }

    public void initALSDK(final Context context, final OnInitializeListener listener) {
        LogTool.d(TAG, "init applovin sdk.");
        // Builds from the shared builder, so everything set on initConfigBuilder before this call
        // goes into the configuration passed to initialize.
        AppLovinSdkInitializationConfiguration initConfiguration = initConfigBuilder.build();

        getALSdk().initialize(initConfiguration, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized; now initialize Adjust
                try {
                    LogTool.i(TAG, "doinit adjust after applovin sdk initialized");
                    TKProvider adjustProvider = TKManager.getInstance().getProvider("adjust");
                    // If the Adjust provider is registered and already initialized, Adjust is
                    // started now with the captured context. Otherwise, or if that path throws,
                    // the direct-init flag on TKProviderAdjust is raised instead.
                    if (adjustProvider != null && adjustProvider.isInitialized()) {
                        TKProviderAdjust tkProviderAdjust = (TKProviderAdjust)adjustProvider;
                        tkProviderAdjust.doInitAdjust(context);
                    } else {
                        TKProviderAdjust.Companion.setDirectlyInitAdjustSDK(true);
                    }
                } catch (Exception e) {
                    LogTool.e(TAG, "doinit adjust after applovin sdk initialized failed: " + e.getMessage());
                    TKProviderAdjust.Companion.setDirectlyInitAdjustSDK(true);
                }

                // The listener is posted to the ad worker handler instead of being called on the
                // SDK callback thread, and it is always told true.
                AdManager.getInstance().getAdWorkerHandler().post(() -> {
                    if (listener != null)
                        listener.onInitialized(true);
                });

                EventBus eventBus = EventBus.getDefault();
                // Sticky posts let subscribers that register later still receive the country code;
                // both event types carry the same value.
                eventBus.postSticky(new ApplovinSdkInitialized(configuration.getCountryCode()));
                eventBus.postSticky(new ZenALSDKInitialized(configuration.getCountryCode()));

                LogTool.d(TAG, "applovin initialize sdk finished with: countryCode: %s", configuration.getCountryCode());
            }
        });

    }

    @Override
    public boolean initialize(final Context context, AdPartner partner, final OnInitializeListener listener) {
        LogTool.i(TAG, "max PartnerInstanceApplovin initialize with activity: "+context + " on thread: " +
                Thread.currentThread().getName() + " tid: " + Thread.currentThread().getId());

        // Registers this object as the app's consent flow first, then replays consent the user has
        // already given into the SDK privacy settings.
        ZenApp.INSTANCE.setGdprConsentFlow(this);
        if (ZenApp.INSTANCE.getUserConsent().getHasGotUserConsent())
            setUserConsentAccepted(ZenApp.INSTANCE.getUserConsent().getConsentType());

        // Ensures the builder exists before the segment check below dereferences it.
        if (initConfigBuilder == null)
            getALSdk();

        if (initConfigBuilder.getSegmentCollection() != null && initConfigBuilder.getSegmentCollection().getSegments() != null)
            LogTool.d(TAG ,"PartnerInstanceApplovin AppLovinSdk.initializeSdk, with keywords: " + Collections.singleton(initConfigBuilder.getSegmentCollection().getSegments().toString()));

        // Check for custom configurations defined in the partner payload
        if (partner != null && partner.extraParams != null) {
            // Each extra param with a non-empty key and value goes into the SDK settings, and the
            // rest are logged and skipped. For example, {"a":"1","b":""} sets only a.
            for (Map.Entry<String, String> item : partner.extraParams.entrySet()) {
                if (!item.getKey().isEmpty() && item.getValue() != null && !item.getValue().isEmpty()) {
                    getALSdk().getSettings().setExtraParameter(item.getKey(), item.getValue());
                } else {
                    LogTool.e(TAG, "Invalid key value pair in applovin partner extraParams");
                }
            }
        }

        // Apply custom states to the Applovin SDK
        String zenUserId = ZenRuntimeProperties.getUserId();
        // The user id is applied here only when it is non-empty. Later changes arrive through
        // onRuntimePropertiesUpdated, which needs the EventBus registration below. The
        // isRegistered check keeps repeated initialize calls from registering twice.
        if (!zenUserId.isEmpty()) {
            PartnerInstanceApplovin.getALSdk().getSettings().setUserIdentifier(zenUserId);
            LogTool.d(TAG, "PartnerInstanceApplovin set UserId: " + zenUserId);
        }

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // In production, disable the Creative Debugger
        if (ZenApp.INSTANCE.isProduction()) {
            PartnerInstanceApplovin.getALSdk().getSettings().setCreativeDebuggerEnabled(false);
        }

        // Register Amazon as an Applovin MAX partner provider if Amazon is present
        // in partner payload
        PartnerInstance partnerInstance = null;
        // The adapter is loaded by class name, so this module needs no compile-time reference to
        // it. If loading or instantiation throws, the plain MAX partner instance is used instead,
        // the same as when no matching bound partner is present.
        if (partner != null && partner.bindedPartner != null && "amazon".equals(partner.bindedPartner.get("name"))) {
            try{
                Class clazz = Class.forName("com.velsavan.ad.adapter.amazon.partner.PartnerInstanceAmazonMax");
                //noinspection unchecked
                partnerInstance  = (PartnerInstance) clazz.newInstance();
            }catch (Exception ignored) {
                partnerInstance = new PartnerInstanceApplovinMax();
            }
        } else {
            partnerInstance = new PartnerInstanceApplovinMax();
        }

        // The chosen instance is registered and initialized with a null listener before initALSDK
        // starts the SDK, so the caller's listener is signalled only by the SDK callback.
        AdManager.getInstance().getPartnerManager().registerPartnerInstance(partnerInstance);
        partnerInstance.init(context, partner,null);

        LogTool.d(TAG, "applovin initialize sdk. (Consent flow starts here.)");
        // Initialization finishes asynchronously; this method returns true before onSdkInitialized
        // runs.
        initALSDK(context, listener);
        // Enable logging when not in production mode
        setVerboseLoggingEnabled(!AdManager.isProduction());

        LogTool.d(TAG, "PartnerInstanceApplovin initialize done.");

        return true;
    }

    @Override
    public void setMuted(boolean muted) {
        super.setMuted(muted);

        // The base state is updated first, then the mute setting is applied to the shared SDK.
        getALSdk().getSettings().setMuted( muted );
    }

    @Override
    public void setUserConsentAccepted(String consentType) {
        // Only "gdpr" and "ccpa" are handled: gdpr records consent as granted and ccpa records
        // do-not-sell as false. A null or any other type changes nothing, and this method never
        // writes a revocation.
        if (consentType != null && consentType.equals("gdpr")) {
            AppLovinPrivacySettings.setHasUserConsent(true, AdManager.getInstance().getActivity());
        }
        if ( consentType != null && consentType.equals("ccpa")) {
            AppLovinPrivacySettings.setDoNotSell(false, AdManager.getInstance().getActivity());
        }
    }

    @Override
    public void setVerboseLoggingEnabled(boolean enabled) {
        getALSdk().getSettings().setVerboseLogging(enabled);
    }

    @Override
    public boolean hasDebugView() { return true; }

    @Override
    public void showDebugView() {
        final AppLovinSdk alSdkInstance = getALSdk();

        // Build dynamic list items
        List items = new ArrayList<>();

        // Each checkbox shows the current setting and writes the toggled value straight to the
        // shared SDK settings while the screen is open.
        items.add(new CheckBoxItem("CreativeDebugger", alSdkInstance.getSettings().isCreativeDebuggerEnabled(), new ZenCallable<View, Boolean>() {
            @Override
            public Object call(View view, Boolean param) throws Exception {
                alSdkInstance.getSettings().setCreativeDebuggerEnabled(param);
                return null;
            }
        }));
        items.add(new CheckBoxItem("IsVerboseLoggingEnabled", alSdkInstance.getSettings().isVerboseLoggingEnabled(), new ZenCallable<View, Boolean>() {
            @Override
            public Object call(View view, Boolean param) throws Exception {
                alSdkInstance.getSettings().setVerboseLogging(param);
                return null;
            }
        }));

        // Shows the extra parameters as a string, including those set in getALSdk and those from
        // the partner payload.
        items.add(new BasicInfoItem("ApplovinSdk.settings.extraParams", getALSdk().getSettings().getExtraParameters().toString(), BasicInfoItem.BasicInfoStyle.SubTitle));

        AdPartner partner = getAdPartner();
        // The literal "null" is shown when there is no partner or no bound partner.
        String bindedPartnerInfo = "null";
        if (partner != null && partner.bindedPartner != null)
            bindedPartnerInfo = partner.bindedPartner.toString();
        items.add(new BasicInfoItem("Binded Partner", bindedPartnerInfo, BasicInfoItem.BasicInfoStyle.SubTitle));

        items.add(new SectionItem("GDPR Consent Flow"));
        items.add(new BasicInfoItem("GDPR Consent Type", getALSdk().getCmpService().toString()));
        // Reopens the CMP flow on the top activity; the result is only logged.
        items.add(new ButtonItem("GDPR Consent Flow", view ->
                getALSdk().getCmpService().showCmpForExistingUser(AdManager.getInstance().getTopActivity(),
                        e -> LogTool.i(TAG, "onFlowCompleted: " + e))));

        items.add(new SectionItem("AL Max Debug View"));
        items.add(new ButtonItem("Show Max Debugger", "Open", view -> alSdkInstance.showMediationDebugger()));
        items.add(new ButtonItem("Show Creative Debugger", "Open", view -> alSdkInstance.showCreativeDebugger()));
        // Keywords are shown only when the builder holds a segment collection with segments, the
        // same check used in initialize.
        if (initConfigBuilder.getSegmentCollection() != null && initConfigBuilder.getSegmentCollection().getSegments() != null)
            items.add(new BasicInfoItem("Max TargetingData Keywords", StringUtil.join(", ", Collections.singleton(initConfigBuilder.getSegmentCollection().getSegments().toString()))));

        items.add(new SectionItem("Mediated Networks"));
        // Lists every mediated network the SDK reports, with its adapter version.
        for (MaxMediatedNetworkInfo item : alSdkInstance.getAvailableMediatedNetworks()) {
            items.add(new BasicInfoItem(item.getName(), item.getAdapterVersion()));
        }

        // The list screen is started from AdManager's current activity with the items collected
        // above.
        ZenCommonListActivity.startCommonListActivity(items, "ApplovinSdk Debug Settings", AdManager.getInstance().getActivity());
    }

    //========================================================================================================//
    // ***** GDPR Consent Flow
    //========================================================================================================//

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRuntimePropertiesUpdated(ZenRuntimeProperties.RuntimeUserIdUpdated event) {
        // Runs on the main thread in posting order and keeps the SDK user identifier in step with
        // runtime user id changes after initialize.
        if (getALSdk() != null) {
            getALSdk().getSettings().setUserIdentifier(event.userId);
            LogTool.d(TAG, "PartnerInstanceApplovin set UserId: " + event.userId);
        }
    }

    @Override
    public boolean isGDPRConsentFlowEnabled() {
        // The consent flow counts as enabled only when the SDK's CMP service reports a supported
        // CMP.
        return PartnerInstanceApplovin.getALSdk().getCmpService().hasSupportedCmp();
    }

    @Override
    public void showGDPRConsentFlow() {
        // A null error means the flow completed; either outcome is only logged.
        PartnerInstanceApplovin.getALSdk().getCmpService().showCmpForExistingUser(AdManager.getInstance().getActivity(), (error) -> {
            if (error != null) {
                LogTool.e(TAG, "showGDPRConsentFlow failed with error: " + error);
            } else {
                LogTool.d(TAG, "showGDPRConsentFlow success");
            }
        });
    }
}
