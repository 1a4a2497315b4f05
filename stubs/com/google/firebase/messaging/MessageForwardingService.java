// Stand-in for Firebase's Unity MessageForwardingService: enqueueWork starts the service with the
// forwarded intent, and the service logs the message it was handed.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class MessageForwardingService extends Service {
    public static void enqueueWork(Context context, Intent intent) {
        context.startService(intent);
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("MessageForwarding", "received " + intent.getAction() + " " + intent.getExtras());
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override public IBinder onBind(Intent intent) {
        return null;
    }
}
