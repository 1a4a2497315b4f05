package com.velsavan.core.tracking;

import com.google.gson.JsonObject;

/**
 * The SDK's own events (for example the ad module's). The tracking module sets the sender they go
 * out through; until then they are dropped.
 */
public class SDKTracker {
  public interface EventSender {
    void sendEvent(String eventName, JsonObject params);
  }

  private static volatile EventSender eventSender;

  public static void setEventSender(EventSender sender) {
    eventSender = sender;
  }

  public static void trackEvent(String eventName, JsonObject params) {
    EventSender sender = eventSender;
    if (sender != null) {
      sender.sendEvent(eventName, params);
    }
  }
}
