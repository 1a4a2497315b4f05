/*
 * Shows a cross-promotion web page in its own activity once the shared web manager has loaded it.
 * init stores the activity, gets the manager for it and starts loading the page at
 * crossPromoteUrl. isReady asks that manager whether the page is both held and loaded, and
 * showCrossPromoteAd opens CrossPromoteActivity with the URL in the "url" extra only then.
 */
package com.velsavan.crosspromote;

import android.app.Activity;
import android.content.Intent;

import com.safedk.android.utils.Logger;
import com.velsavan.crosspromote.web.PromoWebManager;

public class CrossPromoteManager {
    public static final String LOG_TAG = "tortanixCrossPromoteManager";

    public static final CrossPromoteManager INSTANCE = new CrossPromoteManager();

    public Activity activity;
    public PromoWebManager promoWebManager;
    public String crossPromoteUrl = "https://s3.amazonaws.com/zen-crosspromote/sample/index.html";

    public static CrossPromoteManager getInstance() {
        return INSTANCE;
    }

    // Logs the call and skips a null intent before starting the activity.
    public static void startActivityWithSafeDk(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public void cache() {
        promoWebManager.cache(crossPromoteUrl);
    }

    /**
     * Must run before cache, isReady or showCrossPromoteAd, because they use the activity and
     * manager set here.
     */
    public boolean init(Activity activity) {
        this.activity = activity;
        this.promoWebManager = PromoWebManager.getInstance(activity);
        cache();
        return true;
    }

    public boolean isReady() {
        return promoWebManager.isReady(crossPromoteUrl);
    }

    public void showCrossPromoteAd() {
        if (isReady()) {
            Intent intent = new Intent(activity, CrossPromoteActivity.class);
            intent.putExtra("url", crossPromoteUrl);
            startActivityWithSafeDk(activity, intent);
        } else {
            ZenLogger.log(LOG_TAG, "Cross promote ad is not yet ready!");
        }
    }
}
