package com.velsavan.tracking.manager;

import android.app.Activity;
import android.content.Context;

import com.velsavan.tracking.message.ActivityCreatedMessage;
import com.velsavan.tracking.model.bo.TKProvider;

import org.greenrobot.eventbus.Subscribe;

/**
 * Receives what TKManager posts on the EventBus and hands it on to the providers.
 */
public class TKManagerEventSender {
    private final TKManager manager;

    public TKManagerEventSender(Context context, TKManager manager, TKEventDispatcher dispatcher) {
        this.manager = manager;
    }

    /** The game's activity was created: each provider gets the intent that started it. */
    @Subscribe(sticky = true)
    public void onActivityCreated(ActivityCreatedMessage message) {
        Activity activity = message.activity.get();
        if (activity == null) {
            return;
        }
        for (TKProvider provider : manager.getRegisteredProviders()) {
            provider.onNewIntent(activity, activity.getIntent());
        }
    }
}
