/*
 * Static entry points that take event properties as JSON text and pass them to the TKManager
 * singleton as Gson objects. Every tracking method first runs its string through
 * getJsonObjectParam, so callers can pass bad JSON without an exception reaching them. User and
 * advertising ids are read from and written to ZenRuntimeProperties. The event-name queries, the
 * debug view and the user-act sending go straight to TKManager.
 */
package com.velsavan.tracking.wrapper;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velsavan.core.ZenRuntimeProperties;
import com.velsavan.tracking.manager.TKManager;

public class TKWrapper {

  public static void trackStandardLevelAchieved(int levelResult, String customPropsJson) {
    // The level result passes through unchanged, and getJsonObjectParam never returns null, so
    // TKManager always receives an object.
    TKManager.getInstance().trackStandardLevelAchieved(levelResult, getJsonObjectParam(customPropsJson));
  }

  public static void trackStandardLevelEnd(int levelResult, boolean success, String customPropsJson) {
    TKManager.getInstance().trackStandardLevelEnd(levelResult, success, getJsonObjectParam(customPropsJson));
  }

  public static void trackStandardPurchase(float amount, String currency, String customPropsJson) {
    TKManager.getInstance().trackStandardPurchase(amount, currency, getJsonObjectParam(customPropsJson));
  }

  public static void trackStandardUnlockAchievement(String achievementId, String customPropsJson) {
    TKManager.getInstance().trackStandardUnlockAchievement(achievementId, getJsonObjectParam(customPropsJson));
  }

  public static void trackStandardTutorialBegin(String tutorialId, String customPropsJson) {
    TKManager.getInstance().trackStandardTutorialBegin(tutorialId, getJsonObjectParam(customPropsJson));
  }

  public static void trackStandardTutorialComplete(String tutorialId, String customPropsJson) {
    TKManager.getInstance().trackStandardTutorialComplete(tutorialId, getJsonObjectParam(customPropsJson));
  }

  public static void trackStandardAdClick(String adId, String customPropsJson) {
    TKManager.getInstance().trackStandardAdClick(adId, getJsonObjectParam(customPropsJson));
  }

  public static void trackStandardAdImpression(String adId, String customPropsJson) {
    TKManager.getInstance().trackStandardAdImpression(adId, getJsonObjectParam(customPropsJson));
  }

  public static void trackEvent(String eventName, String customPropsJson) {
    TKManager.getInstance().trackEvent(eventName, getJsonObjectParam(customPropsJson));
  }

  /**
   * Whether the event is sent only once is decided inside TKManager; the wrapper only converts the
   * properties.
   */
  public static void trackOnlyOnceEvent(String eventName, String customPropsJson) {
    TKManager.getInstance().trackOnlyOnceEvent(eventName, getJsonObjectParam(customPropsJson));
  }

  /**
   * Parse errors and top-level values that are not objects, such as "[1]" or "42", both throw
   * here. The caller then gets an object like {"paramInvalidJson": "[1]"} holding the raw text,
   * never null.
   */
  private static JsonObject getJsonObjectParam(String jsonStr) {
    JsonObject jsonObject = null;
    try {
      jsonObject = JsonParser.parseString(jsonStr).getAsJsonObject();
    } catch (Exception e) { // Invalid json string converted for return a message;
      e.printStackTrace();
      jsonObject = new JsonObject();
      jsonObject.addProperty("paramInvalidJson", jsonStr);
    }
    return jsonObject;
  }

  public static void showDebugView(Activity currentActivity) {
    TKManager.getInstance().showDebugView(currentActivity);
  }

  public static void sendUserActEventsByUserId(String userId) {
    TKManager.getInstance().sendUserActEventsByUserId(userId);
  }

  public static String getUserId() {
    return ZenRuntimeProperties.getUserId();
  }

  public static void setUserId(String userId) {
    ZenRuntimeProperties.setUserId(userId);
  }

  public static String getAdjustId() {
    return ZenRuntimeProperties.getAdjustId();
  }

  public static String getGpsAdid() {
    return ZenRuntimeProperties.getGpsAdid();
  }

  public static boolean hasRegisteredEventName(String eventName) {
    return TKManager.getInstance().hasRegisteredEventName(eventName);
  }

  public static String[] getAllRegisteredEventNames() {
    // Copies the registered names into a new String array sized by toArray, so the caller cannot
    // alter TKManager's collection through it.
    return TKManager.getInstance().getAllRegisteredEventNames().toArray(new String[0]);
  }
}
