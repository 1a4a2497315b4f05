/*
 * Hosts the Unity game and routes Android lifecycle events to the game's SDKs. onCreate runs
 * UnityPIayerNativeActivity.Init, discards any leftover player, lets the Unity base class build
 * the activity, sets icon names in AppConfig, creates a Facebook callback manager, and finally
 * hands the activity to ZenApp. New intents are re-sent to Firebase's forwarding service. Activity
 * results go to ZenApp, the Unity base class and the callback manager, and permission results go
 * to the Unity base class, NativeGallery and PermissionUtil.
 */
package com.lorvetor.homedesign;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.unityengine.UnityPIayerNativeActivity;
import com.facebook.CallbackManager;
import com.google.firebase.messaging.MessageForwardingService;
import com.unity3d.player.UnityPlayerActivity;
import com.velsavan.core.ZenApp;
import com.tortanix.core.AppConfig;
import com.tortanix.core.NativeGallery;
import com.tortanix.core.PermissionUtil;

public class ZGameActivity extends UnityPlayerActivity {
    private CallbackManager m_callbackManager = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        UnityPIayerNativeActivity.Init(this);

        // A player still held from an earlier creation is quit and nulled so that super.onCreate
        // starts without one.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        super.onCreate(savedInstanceState);

        // These are set after super.onCreate but before ZenApp.initOnMainActivityCreated, so they
        // are in place when ZenApp starts.
        AppConfig.appIconName = "app_icon";
        AppConfig.notifyIconName = "notify_icon";

        // onActivityResult calls this manager without a null check, so it has to exist by the end
        // of onCreate.
        m_callbackManager = CallbackManager.Factory.create();

        ZenApp.INSTANCE.initOnMainActivityCreated(this);
    }

    // for fcm messaging
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Builds an explicit intent for the forwarding service that carries the RECEIVE action and
        // copies the new intent's extras and data onto it.
        Intent myIntent = new Intent(this, MessageForwardingService.class);
        myIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
        myIntent.putExtras(intent);
        myIntent.setData(intent.getData());
        MessageForwardingService.enqueueWork(this, myIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The same result goes first to ZenApp, then to the Unity base class, then to the Facebook
        // manager, and the request and result codes are logged last.
        ZenApp.INSTANCE.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        m_callbackManager.onActivityResult(requestCode, resultCode, data);
        Log.i("ZSA.onActivityResult", "requestCode: "+requestCode+", resultCode: "+resultCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        NativeGallery.onRequestPermissionsResult(requestCode, permission, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permission, grantResults);
    }
}
