package com.velsavan.core.modules

import android.app.Activity
import android.content.Intent
import com.velsavan.core.ui.ZenCoreDebugActivity

/**
 * The modules created in this run, one per module type, in the order they were registered.
 */
class ModuleManager {
    private val registered = LinkedHashMap<SDKModule.ModuleType, SDKModule>()

    val modules: List<SDKModule>
        @Synchronized get() = registered.values.toList()

    @Synchronized
    fun getSDKModule(type: SDKModule.ModuleType): SDKModule? = registered[type]

    @Synchronized
    fun getSDKModule(moduleClass: Class<out SDKModule>): SDKModule? =
        registered.values.firstOrNull { moduleClass.isInstance(it) }

    @Synchronized
    fun registerModule(module: SDKModule) {
        registered[module.moduleType] = module
    }

    /** Opens the core debug screen, which lists these modules. */
    fun showDebugView(activity: Activity) {
        activity.startActivity(Intent(activity, ZenCoreDebugActivity::class.java))
    }
}
