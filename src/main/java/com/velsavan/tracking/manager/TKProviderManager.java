/*
 * Creates, holds and initializes the tracking providers, keyed by provider name. initWithModels
 * walks the config models, turns each name into an instance through a fixed table of candidate
 * class names loaded by reflection, and initializes each one. registerProvider adds an instance to
 * the map and, once initWithModels has stored a context, initializes it at once and attaches its
 * recorders to TKManager's dispatcher. getProvider, getRegisteredProviders and registerProvider
 * lock on the provider map itself when they touch it.
 */
package com.velsavan.tracking.manager;

import android.content.Context;

import com.velsavan.core.LogTool;
import com.velsavan.core.ZenModuleValidationResult;
import com.velsavan.tracking.model.bo.TKProvider;
import com.velsavan.tracking.model.po.TKProviderModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TKProviderManager {

	private static final String TAG = "tortanix";
	/**
	 * Registered instances by name; a name appears at most once because registerProvider refuses
	 * duplicates.
	 */
	private final Map<String, TKProvider> providersMap = new HashMap<>();
	/**
	 * Config models by provider name, kept so providers registered after initWithModels get their
	 * model, and read by validateModule.
	 */
	private final Map<String, TKProviderModel> providerModels = new HashMap<>();

	/**
	 * Built lazily on first lookup; each name maps to candidate classes that are tried in order.
	 */
	static HashMap<String, List<String>> mapClassNameForProvider;
	/**
	 * Stays null until initWithModels finishes its loop; registerProvider initializes new
	 * providers only once it is set.
	 */
	private Context context;

	/**
	 * Example: "firebase" yields two classes with the log-upload variant first; a name not in the
	 * table yields null.
	 */
	private static List<String> classNameForProvider(String providerName) {
		if (mapClassNameForProvider == null) {
			mapClassNameForProvider = new HashMap<>();
			mapClassNameForProvider.put("adjust", Collections.singletonList("com.velsavan.tracking.provider.adjust.TKProviderAdjust"));
			mapClassNameForProvider.put("firebase", Arrays.asList("com.velsavan.tracking.provider.firebase.TKProviderFirebaseWithLogUpload", "com.velsavan.tracking.provider.firebase.TKProviderFirebase"));
			mapClassNameForProvider.put("clientHTTP", Collections.singletonList("com.velsavan.tracking.provider.http.TKProviderHTTPClient"));
			mapClassNameForProvider.put("sdkHTTP", Collections.singletonList("com.velsavan.tracking.provider.http.TKProviderSDKHTTP"));
			mapClassNameForProvider.put("grpc", Collections.singletonList("com.velsavan.tracking.provider.grpc.TKProviderGrpc"));
		}

		return mapClassNameForProvider.get(providerName);
	}

	public String dumpStatus() {
		StringBuilder tmpStr = new StringBuilder();
		for (TKProvider provider : getRegisteredProviders()) {
			// Each provider adds a segment such as "adjust <version>, init: true;", with only the
			// semicolon between segments.
			tmpStr.append(String.format(Locale.US, "%s <%s>, init: %s;", provider.getProviderName(), provider.getSDKVersion(), provider.isInitialized() ? "true" : "false"));
		}

		return tmpStr.toString();
	}

	/**
	 * Returns null for a name that is not registered.
	 */
	public TKProvider getProvider(String providerName) {
		TKProvider provider = null;
		synchronized (providersMap) {
			if (providersMap.containsKey(providerName))
				provider = providersMap.get(providerName);
		}
		return provider;
	}

	/**
	 * Returns a copy taken under the lock, so callers can iterate while providers are being
	 * registered.
	 */
	public List<TKProvider> getRegisteredProviders() {
		List<TKProvider> list;

		synchronized (providersMap) {
			list = new ArrayList<>(providersMap.values());
		}

		return list;
	}

	public void initWithModels(Context context, List<TKProviderModel> models) {
		try {
			for (TKProviderModel model : models) {
				// The model is stored before the instance is created, so validateModule can later
				// report a model whose class could not be loaded.
				providerModels.put(model.provider, model);
				// During this loop context is still null, so the registerProvider call inside
				// prepareProviderClass only stores the instance and initialization happens here
				// instead.
				TKProvider provider = prepareProviderClass(model.provider);
				if (provider == null) {
					LogTool.e(TAG, "initWithModels failed, config provider: " + model.provider + " is not registered.");
					continue;
				}

				// A provider whose init returns false or throws stays registered but skips
				// onProviderInitialized, and the loop moves on to the next model.
				try {
					boolean ret = provider.initWithModel(context, model);
					if (!ret) {
						LogTool.e(TAG, "initWithModels failed, Provider instance " + model.provider + " init failed.");
						continue;
					}
				}catch (Exception e) {
					LogTool.e(TAG, e.getMessage());
					continue;
				}

				provider.onProviderInitialized();
			}

			// Set only after every model is processed, which switches registerProvider to
			// initializing new providers immediately.
			this.context = context;
		}catch (Exception e) {
			LogTool.e(TAG, e.getMessage());
		}
	}

	/**
	 * A name already in the map returns the existing instance; otherwise each candidate class is
	 * loaded and created with its no-argument constructor, and the first that succeeds is
	 * registered and returned. For "firebase", if the log-upload class cannot be loaded, the plain
	 * class is tried next; null means the name is unknown or no candidate worked.
	 */
	public TKProvider prepareProviderClass(String providerName) {
		if (providersMap.containsKey(providerName)) {
			LogTool.e(TAG, "prepareProviderClass founded, " + providerName + " is prepared already.");
			return providersMap.get(providerName);
		}

		List<String> classList = classNameForProvider(providerName);
		if (classList == null) return null;

		for (String className : classList) {
			try {
				Class<?> providerClass = Class.forName(className);
				TKProvider provider = (TKProvider) providerClass.newInstance();
				registerProvider(provider);
				return provider;
			} catch (Exception ex) {
				LogTool.e(TAG, "prepareProviderClass failed with error: %s", ex.getMessage());
			}
		}

		return null;
	}

	/**
	 * Null and duplicate names return false. Once initWithModels has finished, a new provider is
	 * initialized right away, using its config model or null. If that succeeds, its recorders are
	 * then attached to TKManager's dispatcher; if not, it stays registered but uninitialized and
	 * false is returned.
	 */
	public boolean registerProvider(TKProvider provider) {
		if (provider == null) {
			LogTool.e(TAG, "registerProvider failed, invalid parameter");
			return false;
		}

		synchronized (providersMap) {
			if (providersMap.containsKey(provider.getProviderName())) {
				LogTool.e(TAG, "registerProvider failed, " + provider.getProviderName() + " is registered already.");
				return false;
			}

			providersMap.put(provider.getProviderName(), provider);
		}

		LogTool.i(TAG, "registerProvider provider " + provider.getProviderName() + " is registered. " + providersMap.size() + " providers existed.");

		// Before initWithModels completes, context is null and this block is skipped, leaving
		// initialization to the caller.
		if (context != null) {
			boolean ret;
			if (providerModels.containsKey(provider.getProviderName())) {
				ret = provider.initWithModel(context, providerModels.get(provider.getProviderName()));
			} else {
				ret = provider.initWithModel(context, null);
			}
			if (!ret) {
				LogTool.e(TAG, "registerProvider, provider " + provider.getProviderName() + " init failed.");
				return false;
			}

			provider.onProviderInitialized();
			// Attaches the provider's recorders to the dispatcher that TKManager builds right
			// after initWithModels.
			provider.onRegisterEventRecorders(TKManager.getInstance().getEventDispatcher());
		}

		return true;
	}

	/**
	 * Adds one issue for each configured model with no registered provider; the hint lists the
	 * candidate classes, which prints as null for a name outside the table.
	 */
	public void validateModule(ZenModuleValidationResult result) {
		for (Map.Entry<String, TKProviderModel> providerModelEntry : providerModels.entrySet()) {
			if (getProvider(providerModelEntry.getKey()) == null) {
				result.addIssue(String.format("Provider %s not properly initialized.", providerModelEntry.getKey()),
						String.format("Check class %s exist and initWithModels should be called first.", classNameForProvider(providerModelEntry.getKey())));
			}
		}
	}

}
