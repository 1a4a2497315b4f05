package com.velsavan.tracking.message;

import android.app.Activity;
import android.net.Uri;

import java.lang.ref.WeakReference;

/**
 * Posted (sticky) by TKManager when the game's activity is created, with the data of the intent
 * that started it.
 */
public class ActivityCreatedMessage {
    public final WeakReference<Activity> activity;
    public final Uri intentData;

    public ActivityCreatedMessage(WeakReference<Activity> activity, Uri intentData) {
        this.activity = activity;
        this.intentData = intentData;
    }
}
