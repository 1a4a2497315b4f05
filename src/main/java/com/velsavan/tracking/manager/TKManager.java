/*
 * Acts as the tracking module's singleton entry point: it initializes the module once per
 * application, then relays public tracking calls to an event dispatcher. initOnApplicationCreated
 * loads the event and provider config, has TKProviderManager create and initialize the providers
 * (with an sdkHTTP provider always appended), builds the TKEventDispatcher on top of them and
 * registers an EventBus sender. Every track method posts a runnable to the shared SDK handler, and
 * that runnable checks the static isInitialized flag and isEnabled when it runs, not when it is
 * called. The advertising ID is fetched on that same handler, so it reads null until that task
 * completes.
 */
package com.velsavan.tracking.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.safedk.android.utils.Logger;
import com.velsavan.core.LogTool;
import com.velsavan.core.ZenApp;
import com.velsavan.core.ZenModuleValidationResult;
import com.velsavan.core.ZenRuntimeProperties;
import com.velsavan.core.config.ServerInfo;
import com.velsavan.core.modules.SDKModule;
import com.velsavan.core.tracking.SDKTracker;
import com.velsavan.core.util.adid.AdvertisingIdClient;
import com.velsavan.tracking.TKConstants;
import com.velsavan.tracking.manager.debug.TKDebugManager;
import com.velsavan.tracking.manager.userltv.TKUAC25Recorder;
import com.velsavan.tracking.message.ActivityCreatedMessage;
import com.velsavan.tracking.model.bo.TKProvider;
import com.velsavan.tracking.model.po.TKEvent;
import com.velsavan.tracking.model.po.TKEventModel;
import com.velsavan.tracking.model.po.TKProviderModel;
import com.velsavan.tracking.ui.TKDebugActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;

public class TKManager extends SDKModule
{


    /**
     * Static, so the constructor resets it to false; it becomes true only at the end of a
     * successful initOnApplicationCreated, and every posted tracking task reads it to drop calls
     * made before that.
     */
    private static boolean isInitialized;
	private TKConfigLoader configLoader;
	/**
	 * Created in the constructor, so provider lookups and registrations have a target even before
	 * or after a failed initialization.
	 */
	private final TKProviderManager providerManager;

	/**
	 * Null until initOnApplicationCreated constructs it, which happens only after the providers
	 * are initialized because it is built on the provider manager.
	 */
	private TKEventDispatcher eventDispatcher;

	/**
	 * Set true at the start of initialization and changed by setEnabled; tracking tasks read it on
	 * the handler thread at the moment they run.
	 */
	private boolean isEnabled;
	/**
	 * This field and the next are written by the initAdid task on the SDK handler; they hold null
	 * and false until it succeeds, and stay so if fetching the ID throws.
	 */
	String advertisingId;
	boolean isLimitAdTrackingEnabled;
	private TKManagerEventSender eventSender;


	/**
	 * Private so instances come only through getInstance; it also resets the static isInitialized
	 * flag.
	 */
	private  TKManager() {
		providerManager = new TKProviderManager();
		isInitialized = false;

    }


    /**
     * Obtains the instance through the SDKModule helper for the ZENTracking module type, using
     * this class as the implementation.
     */
    public static TKManager getInstance()
	{
		return getOrCreateModuleByType(ModuleType.ZENTracking,TKManager.class);
	}

	@Override
	public String dumpModuleStatus()
	{
		return super.dumpModuleStatus()
				+ ",isInitialized: " + isIsInitialized()
				+ ",isEnabled: " + isEnabled
				+ ",advertisingId: " + advertisingId
				+ ",registeredProviders: " + ","
				+ providerManager.dumpStatus()
				;

	}

	public String getAdvertisingId() {
		return advertisingId;
	}

	/**
	 * Builds a fresh list from the names of the loaded event models on each call; it is empty
	 * before initialization or when the config holds no event models.
	 */
	public List<String> getAllRegisteredEventNames() {
		List<String> resultList = new ArrayList<>();

		if (configLoader == null
				|| configLoader.getEventModels() == null
				|| configLoader.getEventModels().isEmpty() ) return resultList;

		for (TKEventModel eventModel : configLoader.getEventModels()) {
			resultList.add(eventModel.name);
		}

		return resultList;
	}

	public String getAndroidId(Context context) {

		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public Context getContext()
	{
		return ZenApp.INSTANCE.getApplication();
	}


	public TKEventDispatcher getEventDispatcher()
	{
		return eventDispatcher;
	}

	public ExecutorService getExecutorService()
	{
		return ZenApp.INSTANCE.getExecutorService();
	}

	public Handler getHandler()
	{
		return ZenApp.INSTANCE.getSDKHandler();
	}
	public boolean getIsLimitAdTrackingEnabled() {
		return isLimitAdTrackingEnabled;
	}

	@Override
	public ModuleType getModuleType()
	{
		return ModuleType.ZENTracking;
	}

	@Override
	public String getModuleVersion()
	{
		return ZenApp.getSdkVersion();
	}

	public TKProvider getProvider(String providerName)
	{
		return providerManager.getProvider(providerName);
	}

	public List<TKProvider> getRegisteredProviders()
	{
		return providerManager.getRegisteredProviders();
	}

	/**
	 * Reaches through the dispatcher, so it may only be called after initialization has created
	 * it.
	 */
	public TKUAC25Recorder getUAC25Recorder()
	{
		return eventDispatcher.getUAC25Recorder();
	}

	/**
	 * Rejects null or empty names, then scans the list rebuilt from the config, so each call costs
	 * one pass over the event models.
	 */
	public boolean hasRegisteredEventName(String name) {
		if (name == null || name.isEmpty()) return false;
		if (getAllRegisteredEventNames() == null) return false;

		return getAllRegisteredEventNames().contains(name);
	}

	@Override
	public void initOnActivityCreated(Activity activity)
	{
		// Any exception while reading the launch intent is ignored, leaving uri null, so the
		// message is still posted.
		Uri uri = null;
		try {
			uri = activity.getIntent().getData();
		} catch (Exception ignore) {}

		LogTool.i(TAG, "initOnActivityCreated, activity " + activity + " with intent data: " + uri);

		// Posted sticky so the latest message is kept and can still reach subscribers that
		// register afterwards; the activity is held weakly so the message does not keep it alive.
		EventBus.getDefault().postSticky(new ActivityCreatedMessage(new WeakReference<>(activity), uri));
	}

	@Override
	public void initOnApplicationCreated(Application application)
	{
		// The base call runs first, even on a repeated call that then returns early at the guard
		// below.
		super.initOnApplicationCreated(application);
		// Only a completed initialization sets the flag, so after an exception in the try block a
		// later call runs the whole sequence again.
		if (isInitialized)
		{
			LogTool.w(TAG, "TKManager already inited. (duplicated called.)");
			return;
		}
		try
		{
			LogTool.i(TAG, "TKManager(%s) initializing in %s mode...", TKConstants.VERSION, isProduction() ? "Production" : "Beta");

			// forward SDK tracker events to the sdkHTTP provider
			SDKTracker.setEventSender((eventName, params) ->
					TKInternalManager.trackSDKEventWithSdkHttp(new TKEvent(eventName, params)));

			isEnabled = true;
			// Only schedules the advertising ID lookup on the handler; initialization continues
			// without waiting for it.
			initAdid(application);

			configLoader = new TKConfigLoader();
			// A failed load is logged but not fatal; the later steps use whatever models the
			// loader then returns.
			if (!configLoader.loadConfig()) {
				LogTool.e(TAG, "TKManager load config failed. ZenTracking will keep working without config.");
			}

			// Providers are created and initialized from the configured models plus the appended
			// sdkHTTP model before the dispatcher exists.
			providerManager.initWithModels(application, getProviderModelListWithSDKProvider(configLoader));

			// The dispatcher receives the provider manager so it can route events to the providers
			// set up just above, then takes the event models from the config.
			eventDispatcher = new TKEventDispatcher(application, providerManager);
			eventDispatcher.initWithEventModels(configLoader.getEventModels());

			// The debug manager is set up only outside production mode.
			if (!isProduction())
			{
				TKDebugManager.getInstance().initManager(application);
			}

			// Must follow the dispatcher's creation, since the event sender is built with
			// getEventDispatcher().
			registerCoreEvents();

			// Automatic events are checked once the dispatcher and core events are in place;
			// isInitialized turns true only after this step.
			eventDispatcher.checkAndSendAutoEvent();
			isInitialized = true;
			LogTool.i(TAG, "TKManager initialized! (Tracking starts working.)");
		}
		catch (Exception ex)
		{
			// Any exception leaves isInitialized false, so the posted tracking tasks keep logging
			// and dropping calls.
			LogTool.e(TAG, "TKManager init failed: %s", ex.getLocalizedMessage());
		}
	}

	public boolean isEnabled()
	{
		return isEnabled;
	}

	public boolean isProduction()
	{
		return ZenApp.INSTANCE.isProduction();
	}

	public static boolean isIsInitialized() {
		return isInitialized;
	}

	/**
	 * Does nothing for a null intent; otherwise starts the activity directly after a debug log
	 * line.
	 */
	public static void startActivitySafely(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}

	@Override
	public boolean isReady()
	{
		// Ready needs both a completed initialization and tracking left enabled; setEnabled(false)
		// makes the module report not ready without undoing initialization.
		return isInitialized && isEnabled;
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent)
	{
		super.onNewIntent(activity, intent);

		// Iterates over a snapshot copy from the provider manager, so a provider registered
		// meanwhile does not disturb the loop.
		for (TKProvider p : providerManager.getRegisteredProviders())
		{
			p.onNewIntent(activity, intent);
		}
	}

	/**
	 * Creates the event sender once; the null check and the isRegistered check keep a repeated
	 * call from registering it twice on EventBus.
	 */
	void registerCoreEvents()
	{
		if (eventSender == null) {
			eventSender = new TKManagerEventSender(getContext(), this, getEventDispatcher());

			if (!EventBus.getDefault().isRegistered(eventSender))
			{
				EventBus.getDefault().register(eventSender);
			}
		}
	}

	public void registerProvider(TKProvider provider)
	{
		// Registration runs on the SDK handler, so it is queued in order with the tracking tasks;
		// before initialization the provider is dropped with an error rather than kept for later.
		getHandler().post(() -> {
			try {
				if (!isIsInitialized()) {
					LogTool.e(TAG, "registerProvider can not be called on uninitialized TKManager.");
					return;
				}
				providerManager.registerProvider(provider);

			} catch (Exception e) {
				e.printStackTrace();
			}

		});
	}

	/**
	 * Unlike the tracking methods, this task checks only that the dispatcher exists, not
	 * isInitialized or isEnabled; it stores the user ID in the runtime properties before asking
	 * the dispatcher to check the user events.
	 */
	public void sendUserActEventsByUserId(String userId) {
		getHandler().post(() -> {

			if(eventDispatcher == null) {
				LogTool.e(TAG, "checkAndSendUserActEvents failed, eventDispatcher ");
				return;
			}

			ZenRuntimeProperties.setUserId(userId);
			eventDispatcher.checkAndSendUserActEvents(userId);
		});
	}

	/**
	 * Not posted to the handler, so it also affects tasks already queued: a trackEvent posted
	 * while enabled, followed by setEnabled(false) before the handler runs it, is dropped.
	 */
	public void setEnabled(boolean enabled)
	{
		isEnabled = enabled;
		LogTool.i(TAG, "TKManager.setEnabled: " + isEnabled);
	}



	@Override
	public void showDebugView(Activity mainActivity) {

		// A null activity is rejected before anything is posted.
		if (mainActivity == null) {
			LogTool.e(TAG, "showDebugView failed, mainActivity is null, should call init first");
			return;
		}


		// startActivity is issued on the UI thread of the given activity.
		mainActivity.runOnUiThread(() -> {
			Intent intent = new Intent(mainActivity, TKDebugActivity.class);
			startActivitySafely(mainActivity, intent);
		});
	}

	/**
	 * The call returns at once; the gate checks and the dispatch happen later on the SDK handler,
	 * in posting order.
	 */
	public void trackEvent(final String eventName, final JsonObject parameters)
	{
		getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isInitialized)
				{
					LogTool.e(TAG, "trackEvent failed, should call initialize first.");
					return;
				}

				if (!isEnabled)
				{
					LogTool.d(TAG, "trackEvent ignored, TKManager is not enabled.");
					return;
				}

				eventDispatcher.trackEvent(eventName, parameters);
			}
		});
	}

	public void trackEventByProvider(
			final String providerName,
			final TKEvent event)
	{
		getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isInitialized)
				{
					LogTool.e(TAG, "trackEventByProvider failed, should call initialize first.");
					return;
				}

				if (!isEnabled)
				{
					LogTool.d(TAG, "trackEventByProvider ignored, TKManager is not enabled.");
					return;
				}

				// An unknown provider name gives a null provider, which is logged and still passed
				// on to the dispatcher with a null second argument.
				TKProvider provider = getProvider(providerName);
				LogTool.d(TAG, "trackEventByProvider: %s (%s) eventName: %s, param: %s", providerName, provider, event.getName(), event.getParameters().toString());

				eventDispatcher.trackEventByProvider(provider, null, event);
			}
		});
	}

	/**
	 * Same gating as trackEvent; the once-only handling is left to the dispatcher.
	 */
	public void trackOnlyOnceEvent(final String eventName, final JsonObject parameters)
	{
		getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isInitialized)
				{
					LogTool.e(TAG, "trackOnlyOnceEvent failed, should call initialize first.");
					return;
				}

				if (!isEnabled)
				{
					LogTool.d(TAG, "trackOnlyOnceEvent ignored, TKManager is not enabled.");
					return;
				}

				eventDispatcher.trackOnlyOnceEvent(eventName, parameters);
			}
		});
	}

	/**
	 * The trackStandard methods share one shape: post, check isInitialized then isEnabled, then
	 * call the dispatcher method of the same name with the same arguments.
	 */
	public void trackStandardAdClick(final String adProvider, final JsonObject parameters)
	{
		getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isInitialized)
				{
					LogTool.e(TAG, "trackStandardAdClick failed, should call initialize first.");
					return;
				}

				if (!isEnabled)
				{
					LogTool.d(TAG, "trackStandardAdClick ignored, TKManager is not enabled.");
					return;
				}

				eventDispatcher.trackStandardAdClick(adProvider, parameters);
			}
		});
	}

	public void trackStandardAdImpression(final String impressionProvider, final JsonObject impressionData)
	{
		getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isInitialized)
				{
					LogTool.e(TAG, "trackStandardAdImpression failed, should call initialize first.");
					return;
				}

				if (!isEnabled)
				{
					LogTool.d(TAG, "trackStandardAdImpression ignored, TKManager is not enabled.");
					return;
				}

				eventDispatcher.trackStandardAdImpression(impressionProvider, impressionData);
			}
		});
	}

	public void trackStandardAdIvPlay(final JsonObject parameters)
	{
		getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isInitialized)
				{
					LogTool.e(TAG, "trackStandardAdIvPlay failed, should call initialize first.");
					return;
				}

				if (!isEnabled)
				{
					LogTool.d(TAG, "trackStandardAdIvPlay ignored, TKManager is not enabled.");
					return;
				}

				eventDispatcher.trackStandardAdIvPlay(parameters);
			}
		});
	}

	public void trackStandardAdRvPlay(final JsonObject parameters)
	{
		getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isInitialized)
				{
					LogTool.e(TAG, "trackStandardAdRvPlay failed, should call initialize first.");
					return;
				}

				if (!isEnabled)
				{
					LogTool.d(TAG, "trackStandardAdRvPlay ignored, TKManager is not enabled.");
					return;
				}

				eventDispatcher.trackStandardAdRvPlay(parameters);
			}
		});
	}

	public void trackStandardLevelAchieved(final int level, final JsonObject parameters)
	{
		getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isInitialized)
				{
					LogTool.e(TAG, "trackStandardLevelAchieved failed, should call initialize first.");
					return;
				}

				if (!isEnabled)
				{
					LogTool.d(TAG, "trackStandardLevelAchieved ignored, TKManager is not enabled.");
					return;
				}

				eventDispatcher.trackStandardLevelAchieved(level, parameters);
			}
		});
	}

	public void trackStandardLevelEnd(final int level, final boolean success, final JsonObject parameters)
	{
		getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isInitialized)
				{
					LogTool.e(TAG, "trackStandardLevelEnd failed, should call initialize first.");
					return;
				}

				if (!isEnabled)
				{
					LogTool.d(TAG, "trackStandardLevelEnd ignored, TKManager is not enabled.");
					return;
				}

				eventDispatcher.trackStandardLevelEnd(level, success, parameters);
			}
		});
	}

	public void trackStandardPurchase(
			final float revenue,
			final String currency,
			final JsonObject parameters)
	{
		getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isInitialized)
				{
					LogTool.e(TAG, "trackStandardPurchase failed, should call initialize first.");
					return;
				}

				if (!isEnabled)
				{
					LogTool.d(TAG, "trackStandardPurchase ignored, TKManager is not enabled.");
					return;
				}

				eventDispatcher.trackStandardPurchase(revenue, currency, parameters);
			}
		});
	}


	public void trackStandardTutorialBegin(
			final String tutorial,
			final JsonObject parameters)
	{
		getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isInitialized)
				{
					LogTool.e(TAG, "trackStandardTutorialBegin failed, should call initialize first.");
					return;
				}

				if (!isEnabled)
				{
					LogTool.d(TAG, "trackStandardTutorialBegin ignored, TKManager is not enabled.");
					return;
				}

				eventDispatcher.trackStandardTutorialBegin(tutorial, parameters);
			}
		});
	}

	public void trackStandardTutorialComplete(
			final String tutorial,
			final JsonObject parameters)
	{
		getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isInitialized)
				{
					LogTool.e(TAG, "trackStandardTutorialComplete failed, should call initialize first.");
					return;
				}

				if (!isEnabled)
				{
					LogTool.d(TAG, "trackStandardTutorialComplete ignored, TKManager is not enabled.");
					return;
				}

				eventDispatcher.trackStandardTutorialComplete(tutorial, parameters);
			}
		});
	}

	public void trackStandardUnlockAchievement(
			final String achievementId,
			final JsonObject parameters)
	{
		getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isInitialized)
				{
					LogTool.e(TAG, "trackStandardUnlockAchievement failed, should call initialize first.");
					return;
				}

				if (!isEnabled)
				{
					LogTool.d(TAG, "trackStandardUnlockAchievement ignored, TKManager is not enabled.");
					return;
				}

				eventDispatcher.trackStandardUnlockAchievement(achievementId, parameters);
			}
		});
	}

	/**
	 * Reports a missing initialization, then lets the provider manager add one issue per
	 * configured provider that has no registered instance.
	 */
	@Override
	public ZenModuleValidationResult validateModule()
	{
		ZenModuleValidationResult result = new ZenModuleValidationResult();

		if (!isInitialized)
		{
			result.addIssue("ZenTracking is not initialized", "TKManager.init should be called.");
		}

		providerManager.validateModule(result);

		return result;
	}


	private static final String TAG = "tortanix";
	/**
	 * Provider key of the built-in provider that getProviderModelListWithSDKProvider appends; it
	 * matches the sdkHTTP entry in TKProviderManager's class-name table.
	 */
	public static final String ZENTRACKING_PROVIDER_SDK_HTTP = "sdkHTTP";
	
    /**
     * Adds the sdkHTTP model, with beta and production URLs taken from the server info for the
     * current CN setting, to the end of the loader's own provider list, so it is initialized after
     * the configured providers; that same list is changed and returned.
     */
    private List<TKProviderModel> getProviderModelListWithSDKProvider(TKConfigLoader configLoader) {
        TKProviderModel sdkHTTPProvider = new TKProviderModel();
        sdkHTTPProvider.provider = ZENTRACKING_PROVIDER_SDK_HTTP;
        sdkHTTPProvider.betaUrl = ServerInfo.Servers.getServerInfo(false, ZenApp.INSTANCE.isCN()).getSdkBiConfigServerUrl();
        sdkHTTPProvider.prodUrl = ServerInfo.Servers.getServerInfo(true, ZenApp.INSTANCE.isCN()).getSdkBiConfigServerUrl();

        List<TKProviderModel> providerList = configLoader.getProviderModels();
        providerList.add(sdkHTTPProvider);
        return providerList;
    }

    /**
     * The lookup runs as a handler task and records the ID both here and in ZenRuntimeProperties;
     * any exception is printed and leaves the earlier values in place.
     */
    private void initAdid(Context context) {
		getHandler().post(() -> {
			try {
				AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
				isLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
				advertisingId = adInfo.getId();
				ZenRuntimeProperties.setGpsAdid(advertisingId);
				LogTool.i(TAG, "initAdid: %s isLimitAdTrackingEnabled: %s", advertisingId, isLimitAdTrackingEnabled);
			} catch (Exception e) {
				e.printStackTrace();
			}

		});
	}

}
