/*
 * Fetches a config object through a subclass and reports the outcome to a listener. loadConfig
 * first checks that ZenApp supplies an executor. It then, on a worker thread, calls
 * getResponseFromServer and passes any non-null response to handleJsonResponse. The raw response
 * is forwarded together with the CheckResult's validity and reason. A failure at any step is
 * reported as isSucc false with a null object and a message.
 */
package com.velsavan.core.config.loader;

import com.google.gson.JsonObject;
import com.velsavan.core.LogTool;
import com.velsavan.core.ZenApp;

import java.util.concurrent.ExecutorService;

public abstract class ZenConfigLoaderBase {
  private static final String TAG = "tortanix ZenConfigLoaderBase->";

  public interface OnConfigLoadedListener {
    void onConfigLoaded(boolean isSucc, JsonObject configJsonObject, String errorMsg);
  }

  public class CheckResult {
    public boolean isValid;
    public String reason = "";
  }

  protected abstract JsonObject getResponseFromServer(final JsonObject clientInfo);
  protected abstract CheckResult handleJsonResponse(final JsonObject jsonObject);

  public void loadConfig(final JsonObject clientInfo, final OnConfigLoadedListener listener){
    ExecutorService executorService = ZenApp.INSTANCE.getExecutorService();
    // Without an executor the listener is answered at once on the caller's thread; otherwise every
    // callback arrives on a worker thread.
    if(executorService == null){
      if(null != listener){
        listener.onConfigLoaded(false, null, "Can not get valid ExecutorService, ZenApp is not properly initialized.");
      }
      return;
    }

    executorService.submit(() -> {
      // Once the listener has its answer, an exception it throws is not answered again.
      boolean answered = false;
      try {
        JsonObject response = getResponseFromServer(clientInfo);
        if (null == response) {
          LogTool.e(TAG, "Failed to get response from server with params : " + clientInfo);
          answered = true;
          listener.onConfigLoaded(false, null, "invalid response");
          return;
        }
        // The response reaches the listener even when the check marks it invalid, so listeners
        // must read isSucc before using the object.
        CheckResult result = handleJsonResponse(response);
        answered = true;
        listener.onConfigLoaded(result.isValid, response, result.reason);

      } catch (Exception e){
        // invalid params or other exceptions
        LogTool.e(TAG, e.getLocalizedMessage());
        // The answered flag keeps an exception thrown from inside the listener's own callback from
        // producing a second, failing callback.
        if(null != listener && !answered){
          listener.onConfigLoaded(false, null, e.getLocalizedMessage());
        }
      }
    });
  }

}
