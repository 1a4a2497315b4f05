/*
 * Bridges IronSource's demand-only rewarded video API to the shared PartnerInstanceConnector
 * callbacks for rewarded ad units served through IronSource. One connector is created on the first
 * getInstance call and reused after that. cache, isReady and show address the SDK by the ad unit's
 * id, which IronSource treats as its instance id. The single listener from getRVListener receives
 * SDK events that carry that instance id and passes the id with each event to the inherited
 * handlers. SDK exceptions in cache, isReady and show become a false return.
 */
package com.velsavan.ad.adapter.ironsource;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.bo.AdInstance;
import com.velsavan.ad.partner.PartnerInstanceConnector;

public class IronSourceRVPartnerInstanceConnector extends PartnerInstanceConnector {

    /**
     * Shared connector, built lazily by getInstance and never reset.
     */
    private static IronSourceRVPartnerInstanceConnector instance;

    private IronSourceRVPartnerInstanceConnector () {

    }

    public static IronSourceRVPartnerInstanceConnector getInstance () {
        if (instance == null) {
            instance = new IronSourceRVPartnerInstanceConnector();
        }
        return instance;
    }

    @Override
    public boolean cache(AdInstance adInstance) {
        // The base class decides first whether this instance may be cached; if it refuses, no SDK
        // load is started.
        if (!super.cache(adInstance)) {
            return false;
        }
        try {
            // Loading needs the current activity from AdManager; true only means the request was
            // issued, and the result comes later through the listener.
            IronSource.loadISDemandOnlyRewardedVideo(AdManager.getInstance().getActivity(), adInstance.adunit.id);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private ISDemandOnlyRewardedVideoListener rvListener;

    /**
     * Builds the listener on the first call and returns the same object afterwards, so one
     * listener serves all instance ids.
     */
    public ISDemandOnlyRewardedVideoListener getRVListener(){
        if (rvListener == null) {
            rvListener = new ISDemandOnlyRewardedVideoListener() {
                /**
                 * Invoked when the RewardedVideo ad view has opened.
                 */
                @Override
                public void onRewardedVideoAdOpened(String instanceId) {
                    onAdOpened(instanceId);
                }

                /**
                 * Invoked when the RewardedVideo ad view is about to be closed.
                 */
                @Override
                public void onRewardedVideoAdClosed(String instanceId) {
                    onAdClosed(instanceId);
                }

                /**
                 * Invoked when the rewarded video for the given instance has loaded.
                 */
                @Override
                public void onRewardedVideoAdLoadSuccess(String instanceId) {
                    onAdLoadSucceed(instanceId);
                }

                @Override
                public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
                    // A null error still yields a message: for example, instance "42" gives
                    // "[IronSource] 42 load failed with error : " with nothing after the colon.
                    onAdLoadFailed(instanceId, "[IronSource] " + instanceId + " load failed with error : " + (error==null?"":error.getErrorMessage()));
                }

                /**
                 * Invoked when the user completed the video and should be rewarded.
                 */
                @Override
                public void onRewardedVideoAdRewarded(String instanceId) {
                    onAdRewarded(instanceId);
                }

                /**
                 * Invoked when RewardedVideo call to show a rewarded video has failed
                 * IronSourceError contains the reason for the failure.
                 */
                @Override
                public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
                    onAdOpenFailed(instanceId, error.getErrorMessage());
                }


                /**
                 * Invoked when the video ad was clicked.
                 */
                @Override
                public void onRewardedVideoAdClicked(String instanceId) {
                    onAdClicked(instanceId);
                }
            };
        }
        return rvListener;
    }

    @Override
    public boolean isReady(AdInstance adInstance) {
        if (adInstance == null) {
            return false;
        }

        try {
            // Readiness here depends only on the SDK's availability for this id; the base class is
            // not consulted.
            return IronSource.isISDemandOnlyRewardedVideoAvailable(adInstance.adunit.id);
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
            // True means the show call returned without throwing; whether the ad actually opened
            // is reported later through onAdOpened or onAdOpenFailed.
            IronSource.showISDemandOnlyRewardedVideo(adInstance.adunit.id);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
