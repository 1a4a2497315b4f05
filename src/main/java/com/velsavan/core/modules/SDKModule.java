/*
 * Base class for SDK feature modules, each of which reports its ModuleType, version and readiness.
 * The type is mapped through a lazily built static table to a display name, a config key and an
 * implementation class name. getOrCreateModuleByType keeps one instance per type: it looks the
 * type up in ZenApp's module manager and, on a miss, constructs the class reflectively and
 * registers it. Lifecycle hooks default to logging or doing nothing, so subclasses override only
 * the ones they need.
 */
package com.velsavan.core.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.velsavan.core.LogTool;
import com.velsavan.core.ZenApp;
import com.velsavan.core.ZenModuleValidationResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SDKModule {
  private static final String TAG = "tortanix";

  public abstract ModuleType getModuleType();
  public abstract String getModuleVersion();
  public abstract boolean isReady();
  public abstract void showDebugView(Activity activity);

  private static class ModuleMetaInfo {
    String moduleName;
    String moduleConfigKey;
    String moduleClassName;

    public ModuleMetaInfo(String moduleName, String moduleKey, String moduleClassName){
      this.moduleName = moduleName;
      this.moduleConfigKey = moduleKey;
      this.moduleClassName = moduleClassName;
    }
  }
  /**
   * Filled on first use by getModuleTypeMetaInfoMap; reading the field directly before that finds
   * it empty.
   */
  static  Map<ModuleType, ModuleMetaInfo> moduleTypeMetaInfoMap = new HashMap<>();

  public enum ModuleType {
    ZENCore,
    ZENAd,
    ZENPush,
    ZENSocial,
    ZENTracking,
    ZENIap,
  }

  /**
   * Synchronized so that concurrent first callers cannot fill the map twice. Each of the six enum
   * types gets one entry, and ZENCore is the one with a null class name.
   */
  private static synchronized Map<ModuleType, ModuleMetaInfo> getModuleTypeMetaInfoMap(){
    if(moduleTypeMetaInfoMap.isEmpty()) {
      moduleTypeMetaInfoMap = new HashMap<>();
      moduleTypeMetaInfoMap.put(ModuleType.ZENCore, new ModuleMetaInfo("ZenCore", "core", null));
      moduleTypeMetaInfoMap.put(ModuleType.ZENAd, new ModuleMetaInfo("ZenAd", "ad", "com.velsavan.ad.AdManager"));
      moduleTypeMetaInfoMap.put(ModuleType.ZENTracking, new ModuleMetaInfo("ZenTracking", "tracking", "com.velsavan.tracking.manager.TKManager"));
      moduleTypeMetaInfoMap.put(ModuleType.ZENSocial, new ModuleMetaInfo("ZenSocial", "social", "com.velsavan.social.SocialManager"));
      moduleTypeMetaInfoMap.put(ModuleType.ZENPush, new ModuleMetaInfo("ZenPush", "push", "com.velsavan.push.cn.PushManager"));
      moduleTypeMetaInfoMap.put(ModuleType.ZENIap, new ModuleMetaInfo("ZenIap", "iap", "com.velsavan.iap.IapManager"));
    }
    return moduleTypeMetaInfoMap;
  }

  private static ModuleMetaInfo getModuleMetaInfo(ModuleType type){
    return getModuleTypeMetaInfoMap().get(type);
  }

  /**
   * Null or empty class names are skipped, so ZENCore is left out and five names come back, in
   * HashMap iteration order rather than enum order.
   */
  public static Collection<String> getAllModuleClassNames(){
    List<String> classNames = new ArrayList<>();
    for(ModuleMetaInfo info : getModuleTypeMetaInfoMap().values()){
      if(info.moduleClassName != null && !info.moduleClassName.isEmpty()){
        classNames.add(info.moduleClassName);
      }
    }
    return classNames;
  }


  /**
   * Every enum constant has a table entry, so the lookup finds one for any non-null type the
   * subclass returns.
   */
  public String getModuleName(){
    return getModuleMetaInfo(getModuleType()).moduleName;
  }

  public static String getModuleKey(ModuleType type){
    return getModuleMetaInfo(type).moduleConfigKey;
  }

  public String dumpModuleStatus() {
    return "version:" + getModuleVersion() + ", isReady: " + isReady();
  }

  /**
   * Returns null unless a subclass overrides it.
   */
  public ZenModuleValidationResult validateModule() { return null; }

  public List<Class<? extends SDKModule>> getDependencies() {
    return new ArrayList<>();
  }


  /**
   * Each class from getDependencies is resolved through the module manager, in list order, so the
   * result lines up index by index with that list.
   */
  public List<SDKModule> getDependencyModules() {
    List<SDKModule> dependencies = new ArrayList<>();
    for (Class<? extends SDKModule> module : getDependencies()) {
      dependencies.add(ZenApp.INSTANCE.getModuleManager().getSDKModule(module));
    }
    return dependencies;
  }

  /**
   * Double-checked creation. The first lookup runs without a lock as a fast path. The second runs
   * while holding the moduleClass object, so two threads passing the same class for a type build
   * and register only one instance. A non-public no-arg constructor is made accessible first,
   * which lets subclasses keep it private. Any failure, including the lack of a no-arg
   * constructor, is logged and yields null. The unchecked casts rely on the module registered for
   * the type being of moduleClass.
   */
  protected static <T extends SDKModule> T getOrCreateModuleByType(ModuleType type, Class<T> moduleClass) {
    SDKModule existingModule = ZenApp.INSTANCE.getModuleManager().getSDKModule(type);
    if (existingModule != null) {
      return (T) existingModule;
    }

    synchronized (moduleClass) {
      existingModule = ZenApp.INSTANCE.getModuleManager().getSDKModule(type);
      if (existingModule == null) {
        try {
          Constructor<T> constructor = moduleClass.getDeclaredConstructor();
          if(!Modifier.isPublic(constructor.getModifiers())) {
            constructor.setAccessible(true);
          }
          existingModule = constructor.newInstance();
          ZenApp.INSTANCE.getModuleManager().registerModule(existingModule);
        } catch (Exception e) {
          e.printStackTrace();
          LogTool.e(TAG, "Failed to instantiate SDKModule type: %s with module class: %s", type.toString(), moduleClass.toString());
          return null;
        }
      }
    }

    return (T) existingModule;
  }

  ////////////////////////////////////////////////////////////////////////////////
  // Module Lifecycle Callback
  ////////////////////////////////////////////////////////////////////////////////
  public void initOnActivityCreated(Activity activity) {
    LogTool.d(TAG, "initOnActivityCreated: %s, for module: %s does nothing", activity, getModuleName());
  }
  // Initialize the module on the Application class when it's being created
  public void initOnApplicationCreated(Application application){
    LogTool.d(TAG, "initOnApplicationCreated: %s, for module: %s does nothing", application, getModuleName());
  }
  // A module can hook the Activity's onCreate behavior
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
  public void onNewIntent(Activity activity, Intent intent) {}
  public void onActivityResult(int requestCode, int resultCode, Intent data) {}

  @Override
  public String toString()
  {
    // Calls getModuleName, so the text depends on the static table lookup for this module's type.
    return "SDKModule { " + getModuleName() + " }";
  }
}
