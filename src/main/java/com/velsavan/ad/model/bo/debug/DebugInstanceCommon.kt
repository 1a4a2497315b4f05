/*
 * Builds a debug menu for a fake ad instead of showing real ad content. showImpl gathers a section
 * header and six buttons into a list and opens it with ZenCommonListActivity on the AdManager's
 * current activity. Five buttons call the matching DebugAdOps callback supplied by the caller and
 * show a short toast. The last button closes the screen that hosts the button.
 */
package com.velsavan.ad.model.bo.debug

import android.widget.Toast
import com.velsavan.ad.AdManager
import com.velsavan.ad.model.bo.AdInstance
import com.velsavan.ad.partner.debug.PartnerInstanceDebug
import com.velsavan.core.ui.UIHelper
import com.velsavan.core.ui.ZenCommonListActivity
import com.velsavan.core.ui.listview.ButtonItem
import com.velsavan.core.ui.listview.SectionItem

class DebugInstanceCommon(val instance: AdInstance, val partnerInstance: PartnerInstanceDebug) {

    fun showImpl(title: String, debugAdOps: DebugAdOps): Boolean {
        val options = ArrayList<Any?>()
        val sectionItem = SectionItem("Debug Ad $title")
        options.add(sectionItem)

        val btnOpen = ButtonItem("Trigger AdOpened") {
            debugAdOps.triggerDebugAdOpened()
            Toast.makeText(it.context, "AdOpened Callback triggered!", Toast.LENGTH_SHORT).show()
        }
        options.add(btnOpen)

        val btnFail = ButtonItem("Trigger AdOpenFailed") {
            debugAdOps.triggerDebugAdOpenFailed()
            Toast.makeText(it.context, "AdOpenFailed Callback triggered!", Toast.LENGTH_SHORT).show()
        }
        options.add(btnFail)

        val btnRewarded = ButtonItem("Trigger AdRewarded") {
            debugAdOps.triggerDebugAdRewarded()
            Toast.makeText(it.context, "AdRewarded Callback triggered!", Toast.LENGTH_SHORT).show()
        }
        options.add(btnRewarded)

        val btnRevenuePaid = ButtonItem("Trigger AdRevenuePaid") {
            debugAdOps.triggerDebugAdRevenuePaid(0.1)  // fixed revenue 0.1
            Toast.makeText(it.context, "AdRevenuePaid Callback triggered!", Toast.LENGTH_SHORT).show()
        }
        options.add(btnRevenuePaid)

        val btnClosed = ButtonItem("Trigger AdClosed") {
            debugAdOps.triggerDebugAdClosed()
            Toast.makeText(it.context, "AdClosed Callback triggered!", Toast.LENGTH_SHORT).show()
        }
        options.add(btnClosed)

        val btnCloseAd = ButtonItem("Close Ad") {
            // Looks up the activity that holds the pressed view. If none is found, the press does
            // nothing.
            UIHelper.getActivityByView(it)?.apply {
                finish()
            }
        }
        options.add(btnCloseAd)
        // The list gets the section item plus six buttons in insertion order, under the given
        // title.
        ZenCommonListActivity.startCommonListActivity(options, title, AdManager.getInstance().activity)
        // Returns true as soon as the menu is launched, before any button is pressed. Ad callbacks
        // therefore fire later and only when the user presses a button.
        return true
    }
}
