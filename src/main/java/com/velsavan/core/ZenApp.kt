package com.velsavan.core

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.velsavan.core.modules.ModuleManager
import com.velsavan.core.modules.SDKModule
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The SDK's entry point: builds the modules named by SDKModule and passes the app's lifecycle on
 * to them.
 */
object ZenApp {
    private const val TAG = "tortanix"
    private const val SDK_VERSION = "1.0.0"

    /** Told once the modules are built, with one validation result for each. */
    fun interface InitCallback {
        fun onInitFinished(validationList: List<ZenModuleValidationResult>)
    }

    private lateinit var application: Application
    private var production = true
    private var cn = false
    private var moduleManager = ModuleManager()
    private val sdkHandler by lazy { Handler(Looper.getMainLooper()) }
    val executorService: ExecutorService = Executors.newCachedThreadPool()

    /** Creates each module whose class is in the app (push and iap have none) and starts it. */
    fun init(application: Application, isProduction: Boolean, isCN: Boolean, callback: InitCallback?) {
        this.application = application
        production = isProduction
        cn = isCN
        moduleManager = ModuleManager()
        for (className in SDKModule.getAllModuleClassNames()) {
            try {
                Class.forName(className).getMethod("getInstance").invoke(null)
            } catch (e: ClassNotFoundException) {
                LogTool.i(TAG, "module %s is not in this app, skipped", className)
            }
        }
        val validationList = ArrayList<ZenModuleValidationResult>()
        for (module in moduleManager.modules) {
            module.initOnApplicationCreated(application)
            validationList.add(module.validateModule() ?: ZenModuleValidationResult())
        }
        callback?.onInitFinished(validationList)
    }

    fun initOnMainActivityCreated(activity: Activity) {
        moduleManager.modules.forEach { it.initOnActivityCreated(activity) }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        moduleManager.modules.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    fun getModuleManager(): ModuleManager = moduleManager

    fun getApplication(): Application = application

    fun getSDKHandler(): Handler = sdkHandler

    fun isProduction(): Boolean = production

    fun isCN(): Boolean = cn

    @JvmStatic
    fun getSdkVersion(): String = SDK_VERSION

    fun getAppVersion(): String =
        application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""

    // Core services (issue 3): the core setting from the app config, and the config reload.

    /** The "core" section of the app config, as PlainHTTP reads it. */
    class CoreSetting(val isGZipEnabled: Boolean)

    fun getCoreSetting(): CoreSetting? =
        com.velsavan.core.config.ZenConfigManager.getInstance().getConfig(SDKModule.ModuleType.ZENCore)?.let {
            CoreSetting(it.get("isGZipEnabled")?.asBoolean == true)
        }

    /** Reloads the app config from the config server after [delay] milliseconds, off the main thread. */
    fun reloadConfigFromServer(delay: Int): java.util.concurrent.Future<*> = executorService.submit {
        if (delay > 0) Thread.sleep(delay.toLong())
        com.velsavan.core.config.ZenConfigManager.getInstance().reloadConfigFromServer()
    }
}
