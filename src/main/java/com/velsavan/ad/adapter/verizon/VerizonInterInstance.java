/*
 * Wraps an interstitial from the Verizon ads SDK in the shared InterInstance lifecycle. The
 * constructor builds a factory whose listener stores the loaded ad and reports whether the load
 * succeeded or failed. cacheImpl asks that factory to load and passes a second listener for
 * display events. showImpl shows the stored ad on the current activity's UI thread. releaseAd
 * destroys the ad and clears the field, so another successful cacheImpl is needed before the next
 * show.
 */
package com.velsavan.ad.adapter.verizon;

import android.app.Activity;

import com.verizon.ads.ErrorInfo;
import com.verizon.ads.interstitialplacement.InterstitialAd;
import com.verizon.ads.interstitialplacement.InterstitialAdFactory;
import com.velsavan.ad.AdManager;
import com.velsavan.ad.model.AdInstanceListener;
import com.velsavan.ad.model.bo.InterInstance;
import com.velsavan.ad.model.po.Adunit;
import com.velsavan.ad.model.po.AdunitGroup;
import com.velsavan.core.LogTool;

import java.util.Map;

class VerizonInterInstance extends InterInstance {
    /**
     * Set only by the factory's onLoaded callback. It is null until a load succeeds and again
     * after releaseAd, and showImpl relies on that null check.
     */
    InterstitialAd interstitialAd;
    InterstitialAdFactory interstitialAdFactory;
    public VerizonInterInstance(Adunit adunit, AdInstanceListener listener, AdunitGroup adunitGroup) {
        super(adunit, listener, adunitGroup);

        // Built once per instance and reused by every cacheImpl call. It uses the manager's
        // context, not an activity.
        interstitialAdFactory = new InterstitialAdFactory(AdManager.getInstance().getContext(), adunit.id, new InterstitialAdFactory.InterstitialAdFactoryListener() {
            @Override
            public void onLoaded(InterstitialAdFactory interstitialAdFactory, InterstitialAd interstitialAd) {
                // The ad is stored before success is reported, so a show triggered from
                // onAdLoadSucceed finds it.
                VerizonInterInstance.this.interstitialAd = interstitialAd;
                VerizonInterInstance.this.onAdLoadSucceed();
            }

            @Override
            public void onError(InterstitialAdFactory interstitialAdFactory, ErrorInfo errorInfo) {
                LogTool.e("ZAD:", "Verizon interstitialAdFactory error: " + errorInfo.getDescription());
                VerizonInterInstance.this.onAdLoadFailed(errorInfo.getDescription());
            }
        });
    }

    @Override
    public boolean cacheImpl() {
        // This listener only receives events of the loaded ad (shown, clicked, closed). Its
        // onError is an error of the shown ad, reported as a failed open; load failures are
        // reported through the factory listener.
        interstitialAdFactory.load(new InterstitialAd.InterstitialAdListener(){

            @Override
            public void onShown(InterstitialAd interstitialAd) {
                // The ad actually appearing is what counts as opened, not the showImpl call.
                VerizonInterInstance.this.onAdOpened();
            }

            @Override
            public void onClicked(InterstitialAd interstitialAd) {
                VerizonInterInstance.this.onAdClicked();
            }

            @Override
            public void onClosed(InterstitialAd interstitialAd) {
                LogTool.i("ZAD:", "Verizon ad on close.");
                VerizonInterInstance.this.onAdClosed();
            }

            @Override
            public void onEvent(InterstitialAd interstitialAd, String source, String eventId, Map<String, Object> arguments) {
            }

            @Override
            public void onAdLeftApplication(InterstitialAd interstitialAd) {
            }

            @Override
            public void onError(InterstitialAd interstitialAd, ErrorInfo errorInfo) {
                LogTool.e("ZAD:", "Verizon ad load failed in cacheImpl: " + errorInfo.getDescription());
                VerizonInterInstance.this.onAdOpenFailed(errorInfo.getDescription());
            }
        });
        // True only means a load was requested. The result comes back through the factory listener
        // set up in the constructor.
        return true;
    }

    @Override
    public boolean showImpl() {
        // Without a successfully loaded ad, nothing is posted and the show is reported as failed.
        if (interstitialAd == null) {
            return false;
        } else {
            Activity currentActivity = AdManager.getInstance().getActivity();
            if (currentActivity == null) {
                LogTool.e("ZAD:", "Verizon Ad show failed, failed to get currentActivity.");
                return false;
            }

            // The show is posted to the UI thread, so true is returned before the ad appears.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because releaseAd may clear the field
                    // between posting and running.
                    if (interstitialAd != null) {
                        interstitialAd.show(AdManager.getInstance().getContext());
                    }
                }
            });

            return true;
        }
    }

    @Override
    public void releaseAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        // After this, showImpl returns false until a new load succeeds.
        interstitialAd = null;
    }
}
