package com.velsavan.ad.model.bo.debug

/**
 * What the buttons of a debug ad's screen trigger on its instance.
 */
interface DebugAdOps {
    fun triggerDebugAdOpened()
    fun triggerDebugAdOpenFailed()
    fun triggerDebugAdRewarded()
    fun triggerDebugAdRevenuePaid(revenue: Double)
    fun triggerDebugAdClosed()
}
