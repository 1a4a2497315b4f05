package com.velsavan.core

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import com.velsavan.core.modules.ModuleManager
import com.velsavan.core.modules.SDKModule
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import com.velsavan.core.util.DeviceTool
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.android.play.core.review.ReviewManagerFactory
import com.velsavan.core.rate.ReviewCallback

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
    /** The SDK handler thread: module init and the wrappers' work run there, off the main thread. */
    private val sdkHandler by lazy { Handler(HandlerThread("ZenSDK").apply { start() }.looper) }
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
        for (module in modulesInDependencyOrder()) {
            module.initOnApplicationCreated(application)
            validationList.add(module.validateModule() ?: ZenModuleValidationResult())
        }
        callback?.onInitFinished(validationList)
    }

    fun initOnMainActivityCreated(activity: Activity) {
        modulesInDependencyOrder().forEach { it.initOnActivityCreated(activity) }
    }

    /** The created modules, each after the modules it depends on (SDKModule.getDependencies). */
    private fun modulesInDependencyOrder(): Collection<SDKModule> {
        val ordered = LinkedHashSet<SDKModule>()
        val seen = HashSet<SDKModule>()
        fun visit(module: SDKModule) {
            if (!seen.add(module)) return
            module.dependencyModules.filterNotNull().forEach { visit(it) }
            ordered.add(module)
        }
        moduleManager.modules.forEach { visit(it) }
        return ordered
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

    // ---- Core screens: consent, HTML dialog, review, China check ----

    /** The consent the user gave: the type says which rules it was asked under ("gdpr"). */
    class UserConsent(val hasGotUserConsent: Boolean, val consentType: String)

    private const val CONSENT_PREFS = "zen_user_consent"
    private const val CONSENT_TYPE_GDPR = "gdpr"

    private fun consentPrefs() = application.getSharedPreferences(CONSENT_PREFS, Context.MODE_PRIVATE)

    fun getUserConsent(): UserConsent = consentPrefs().let {
        UserConsent(it.getBoolean("hasGotUserConsent", false), it.getString("consentType", "") ?: "")
    }

    /** Consent is asked only until the user has given it. */
    fun isUserConsentWillShowImmediately(): Boolean = !getUserConsent().hasGotUserConsent

    /** The game got the user's consent itself, on the page at webUrl. */
    fun setGotUserConsentWithUrl(webUrl: String?) {
        consentPrefs().edit().putBoolean("hasGotUserConsent", true).putString("consentType", CONSENT_TYPE_GDPR)
            .putString("consentUrl", webUrl).apply()
    }

    fun promptUserConsent(activity: Activity) = promptUserConsent(activity, null)

    fun promptUserConsent(activity: Activity, listener: ZenUserConsentListener?) =
        showUserConsent(activity, null) { listener?.onUserConsentResult(it) }

    fun promptUserConsentImmediately(activity: Activity?, listener: ZenUserConsentProgressListener?) {
        if (activity == null) {
            LogTool.e(TAG, "promptUserConsentImmediately failed, activity is null.")
            return
        }
        showUserConsent(activity, { listener?.onUserConsentShown() }) { listener?.onUserConsentResult(it) }
    }

    /** Shows the privacy dialog unless consent is stored; Accept stores it, dismissing does not. */
    private fun showUserConsent(activity: Activity, onShown: (() -> Unit)?, onResult: (Boolean) -> Unit) {
        if (getUserConsent().hasGotUserConsent) {
            onResult(true)
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.TID_UI_PRIVACYUPDATE_TITLE)
            .setView(R.layout.activity_zen_core_user_consent)
            .setPositiveButton(R.string.TID_UI_ACCEPT) { _, _ ->
                consentPrefs().edit().putBoolean("hasGotUserConsent", true)
                    .putString("consentType", CONSENT_TYPE_GDPR).apply()
                onResult(true)
            }
            .setOnCancelListener { onResult(false) }
            .show()
        onShown?.invoke()
    }

    private fun htmlDialogPrefs(context: Context?, prefsSuffix: String?) =
        (context ?: application).getSharedPreferences("zen_html_dialog_$prefsSuffix", Context.MODE_PRIVATE)

    /** Whether a page marked itself shown-only-once under this suffix (see showHTMLDialog). */
    fun isHTMLDialogShownInOnlyOnceMode(activity: Activity?, prefsSuffix: String?): Boolean =
        htmlDialogPrefs(activity, prefsSuffix).getBoolean("shown", false)

    /**
     * Shows the HTML text full screen; relative links load from the app's assets. Its script may
     * call ZenHTML.onEvent(name), ZenHTML.setShownInOnlyOnceMode(suffix) and ZenHTML.close().
     */
    fun showHTMLDialog(activity: Activity, htmlResources: String?, listener: ZenHTMLListener?) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(R.layout.activity_zen_html)
        val webView = dialog.findViewById<WebView>(R.id.webview)!!
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(object {
            // Script calls arrive on a background thread.
            @JavascriptInterface
            fun onEvent(event: String?) = activity.runOnUiThread { listener?.onHTMLEvent(event) }

            @JavascriptInterface
            fun setShownInOnlyOnceMode(prefsSuffix: String?) =
                htmlDialogPrefs(activity, prefsSuffix).edit().putBoolean("shown", true).apply()

            @JavascriptInterface
            fun close() = activity.runOnUiThread { dialog.dismiss() }
        }, "ZenHTML")
        webView.loadDataWithBaseURL("file:///android_asset/", htmlResources ?: "", "text/html", "utf-8", null)
        dialog.findViewById<View>(R.id.button_close_img)!!.setOnClickListener { dialog.dismiss() }
        dialog.setOnDismissListener { listener?.onHTMLDialogClosed() }
        dialog.show()
    }

    /** Asks Google Play for its review dialog; the callback is completed however the flow ends. */
    fun requestReview(activity: Activity, callback: ReviewCallback?) {
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(activity, request.result).addOnCompleteListener { callback?.onComplete() }
            } else {
                LogTool.w(TAG, "in-app review is not available: %s", request.exception)
                callback?.onComplete()
            }
        }
    }

    /** Decided by the SIM's country, else the network's, else the locale's. */
    fun checkUserInChinaMainland(activity: Activity?, listener: ZenAppSecurityListener?) {
        listener?.onCheckUserInChinaMainland(DeviceTool.getCountryCode(activity ?: application) == "CN")
    }

    // Core services: the core setting from the app config, and the config reload.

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
