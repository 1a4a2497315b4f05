/*
 * Singleton connector that drives the IronSource demand-only interstitial API for interstitial
 * instances. cache, isReady and show call static IronSource methods with the instance's adunit.id
 * as the IronSource instance id, and turn any exception into false. getInterListener lazily builds
 * one listener whose callbacks pass the instance id, plus a message for failures, to the
 * PartnerInstanceConnector base methods. This class only returns that listener; load and show
 * outcomes arrive once it has been given to the SDK.
 */
package com.velsavan.ad.adapter.ironsource;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.partner.PartnerInstanceConnector;

/**
 * One connector is shared by every interstitial instance, as IronSourceRVPartnerInstanceConnector
 * is for rewarded videos: callbacks carry the instance id, which routes each event to its ad.
 */
public class IronSourceInterPartnerInstanceConnector extends PartnerInstanceConnector {

    /**
     * Created on the first call to getInstance and then reused.
     */
    private static IronSourceInterPartnerInstanceConnector instance;

    private IronSourceInterPartnerInstanceConnector() {

    }

    public static IronSourceInterPartnerInstanceConnector getInstance() {
        if (instance == null) {
            instance = new IronSourceInterPartnerInstanceConnector();
        }
        return instance;
    }

    @Override
    public boolean cache(AdInstance adInstance) {
        // The base class decides whether this instance may load now; when it refuses, no SDK
        // request is made.
        if (!super.cache(adInstance)) {
            return false;
        }
        try {
            // Returns at once; true only means the request was sent, and the result comes through
            // the listener from getInterListener.
            IronSource.loadISDemandOnlyInterstitial(AdManager.getInstance().getActivity(), adInstance.adunit.id);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Built once by getInterListener, so every call returns the same object.
     */
    private ISDemandOnlyInterstitialListener interListener;

    public ISDemandOnlyInterstitialListener getInterListener() {
        if (interListener == null) {
            interListener = new ISDemandOnlyInterstitialListener() {
                @Override
                public void onInterstitialAdReady(String instanceId) {
                    onAdLoadSucceed(instanceId);
                }

                @Override
                public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
                    // A null error still gives a message, ending with an empty error text, e.g.
                    // "[IronSource] 123 load failed with error : ".
                    onAdLoadFailed(instanceId, "[IronSource] " + instanceId + " load failed with error : " + (error == null ? "" : error.getErrorMessage()));
                }

                @Override
                public void onInterstitialAdOpened(String instanceId) {
                    onAdOpened(instanceId);
                }

                @Override
                public void onInterstitialAdClosed(String instanceId) {
                    onAdClosed(instanceId);
                }

                @Override
                public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
                    onAdOpenFailed(instanceId, error.getErrorMessage());
                }

                @Override
                public void onInterstitialAdClicked(String instanceId) {
                    onAdClicked(instanceId);
                }
            };
        }
        return interListener;
    }

    @Override
    public boolean isReady(AdInstance adInstance) {
        // A null instance gives false without touching the SDK.
        if (adInstance == null) {
            return false;
        }
        try {
            // Readiness is asked of the SDK by instance id; any exception counts as not ready.
            return IronSource.isISDemandOnlyInterstitialReady(adInstance.adunit.id);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean show(AdInstance adInstance) {
        if (adInstance == null) {
            return false;
        }
        try {
            // true means only that the call did not throw; whether the ad opened is reported later
            // through onInterstitialAdOpened or onInterstitialAdShowFailed.
            IronSource.showISDemandOnlyInterstitial(adInstance.adunit.id);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
