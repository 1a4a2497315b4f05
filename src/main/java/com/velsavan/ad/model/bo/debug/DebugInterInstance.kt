/*
 * Stands in for an interstitial ad without contacting any network. Loading always reports success
 * asynchronously on the ad worker handler. Showing opens the shared debug menu, whose buttons
 * drive the base class lifecycle callbacks by hand. Releasing has nothing to free.
 */
package com.velsavan.ad.model.bo.debug

import com.velsavan.ad.AdManager
import com.velsavan.ad.model.AdInstanceListener
import com.velsavan.ad.model.bo.InterInstance
import com.velsavan.ad.model.po.Adunit
import com.velsavan.ad.model.po.AdunitGroup
import com.velsavan.ad.partner.debug.PartnerInstanceDebug

class DebugInterInstance(
    adunit: Adunit?,
    listener: AdInstanceListener?,
    adunitGroup: AdunitGroup?,
    val partnerInstance: PartnerInstanceDebug
) :
    InterInstance(adunit, listener, adunitGroup) {
    val debugCommon = DebugInstanceCommon(this, partnerInstance)
    override fun cacheImpl(): Boolean {
        // Posting instead of calling directly lets cacheImpl return true first; the load-success
        // callback then runs on the worker handler.
        AdManager.getInstance().adWorkerHandler.post {
            onAdLoadSucceed()
        }
        return true
    }

    override fun showImpl(): Boolean {
        // Each DebugAdOps method maps one-to-one onto the InterInstance callback of the same
        // event.
        return debugCommon.showImpl("Debug Interstitial", object : DebugAdOps {
            override fun triggerDebugAdOpened() {
                onAdOpened()
            }

            override fun triggerDebugAdOpenFailed() {
                // The fixed reason string marks this failure as triggered by hand from the debug
                // menu.
                onAdOpenFailed("User triggered ad_open_failed")
            }

            override fun triggerDebugAdRewarded() {
                onAdRewarded()
            }

            override fun triggerDebugAdRevenuePaid(revenue: Double) {
                onAdRevenuePaid(revenue)
            }

            override fun triggerDebugAdClosed() {
                onAdClosed()
            }

        })
    }

    override fun releaseAd() {
    }
}
