/*
 * Stands in for a rewarded video ad. Caching posts a load success to the ad worker handler, so it
 * always reports success without loading anything. Showing hands a DebugAdOps bridge to the shared
 * debug menu, so each button press fires the corresponding RVInstance callback. The ad type is a
 * fixed string, and release is empty.
 */
package com.velsavan.ad.model.bo.debug

import com.velsavan.ad.AdManager
import com.velsavan.ad.model.AdInstanceListener
import com.velsavan.ad.model.bo.RVInstance
import com.velsavan.ad.model.po.Adunit
import com.velsavan.ad.model.po.AdunitGroup
import com.velsavan.ad.partner.debug.PartnerInstanceDebug

class DebugRVInstance(
    adunit: Adunit?,
    listener: AdInstanceListener?,
    adunitGroup: AdunitGroup?,
    partnerInstance: PartnerInstanceDebug
) :
    RVInstance(adunit, listener, adunitGroup) {
    val debugCommon = DebugInstanceCommon(this, partnerInstance)
    override fun cacheImpl(): Boolean {
        // The success callback is queued rather than called inline, so it arrives after cacheImpl
        // has already returned true.
        AdManager.getInstance().adWorkerHandler.post {
            onAdLoadSucceed()
        }
        return true
    }

    /**
     * Reports a constant type name for this instance.
     */
    override fun getAdType(): String {
        return "rewardedVideo"
    }

    override fun showImpl(): Boolean {
        // The anonymous object forwards each button's event, including the fixed revenue amount,
        // to the callbacks inherited from RVInstance.
        return debugCommon.showImpl("Debug RewardedVideo", object : DebugAdOps {
            override fun triggerDebugAdOpened() {
                onAdOpened()
            }

            override fun triggerDebugAdOpenFailed() {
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
