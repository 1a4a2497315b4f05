/*
 * Share provider that sends text, links and an optional image file to social apps. init records
 * the activity and registers one ShareBase handler per platform code. shareToPlatform resolves the
 * code to a handler and runs it on the UI thread, while shareToAll either routes to the ShareAll
 * handler or builds a system chooser through IntentShare. Failures are reported through the
 * inherited shareListener when no activity is set, the platform is unknown or the chooser throws.
 * Image files are passed as content URIs from a FileProvider whose authority is the package name
 * plus ".fileprovider".
 */
package com.velsavan.social.global;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.safedk.android.utils.Logger;
import com.velsavan.core.LogTool;
import com.velsavan.social.SocialConstant;
import com.velsavan.social.global.platform.ShareAll;
import com.velsavan.social.global.platform.ShareBase;
import com.velsavan.social.global.platform.ShareDiscord;
import com.velsavan.social.global.platform.ShareFacebook;
import com.velsavan.social.global.platform.ShareInstagram;
import com.velsavan.social.global.platform.ShareTwitter;
import com.velsavan.social.global.platform.ShareWhatsapp;
import com.velsavan.social.global.ui.GlobalShareDebugActivity;
import com.velsavan.social.share.ShareListener;
import com.velsavan.social.share.ShareProvider;

import fr.tvbarthel.intentshare.IntentShare;
import fr.tvbarthel.intentshare.IntentShareListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GlobalShareProvider extends ShareProvider {
    public static final String TAG = "tortanix";
    /**
     * Set only by init; every share method checks it first and fails the share while it is null.
     */
    public Activity activity;
    /**
     * Maps SocialConstant share codes to handlers; rebuilt on every init call, so a second init
     * replaces the earlier handlers.
     */
    public Map<Integer, ShareBase> platformMap;

    // Forwards the intent share result to the share listener.
    public class ShareResultCallback extends IntentShareListener {

        /**
         * onCanceled reports failure. onCompleted reports success and ignores the chosen target.
         */
        @Override
        public void onCanceled() {
            if (GlobalShareProvider.this.shareListener != null) {
                GlobalShareProvider.this.shareListener.shareFailedCallback();
            }
        }

        @Override
        public void onCompleted(String target) {
            if (GlobalShareProvider.this.shareListener != null) {
                GlobalShareProvider.this.shareListener.shareSuccessCallback();
            }
        }
    }

    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public void init(Activity activity, JsonObject jsonObject) {
        this.activity = activity;
        // Six codes are registered, including SHARE_PLATFORM_ALL, which shareToAll uses as its
        // fallback.
        this.platformMap = new HashMap();
        this.platformMap.put(SocialConstant.SHARE_PLATFORM_FACEBOOK, new ShareFacebook());
        this.platformMap.put(SocialConstant.SHARE_PLATFORM_TWITTER, new ShareTwitter());
        this.platformMap.put(SocialConstant.SHARE_PLATFORM_INSTAGRAM, new ShareInstagram());
        this.platformMap.put(SocialConstant.SHARE_PLATFORM_WHATSAPP, new ShareWhatsapp());
        this.platformMap.put(SocialConstant.SHARE_PLATFORM_DISCORD, new ShareDiscord());
        this.platformMap.put(SocialConstant.SHARE_PLATFORM_ALL, new ShareAll());
        LogTool.i("tortanix", "GlobalShareProvider.init succeed. %d share implementations registered.", this.platformMap.size());
    }

    @Override
    public boolean isInstall(int platformType) {
        // An unregistered code makes get return null and the isInstall call throw, which the catch
        // turns into false; the same happens if init has not run and the map is still null.
        try {
            return this.platformMap.get(platformType).isInstall();
        } catch (Exception e) {
            LogTool.e("tortanix", "isInstall checking, unrecognized platformType: %d", platformType);
            return false;
        }
    }

    @Override
    public boolean isSupport(int platformType) {
        return this.platformMap.containsKey(platformType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the Facebook handler receives activity results, through a static method; no other
        // platform handler is given them.
        ShareFacebook.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void shareToAll(String title, String content, String link, String filePath) {
        Activity activity = getActivity();
        if (activity == null) {
            ShareListener shareListener = this.shareListener;
            if (shareListener != null) {
                shareListener.shareFailedCallback();
            }
            LogTool.e("tortanix", "Share failed, init social manager first");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(activity, "android.permission.QUERY_ALL_PACKAGES") != PackageManager.PERMISSION_GRANTED) {
            // Title and link are merged into the title argument because shareToPlatform takes no
            // link; title "Hi" with link "L" becomes "Hi L".
            shareToPlatform(SocialConstant.SHARE_PLATFORM_ALL, title + " " + link, content, filePath);
        } else {
            shareViaIntent(title, content, link, filePath);
        }
    }

    @Override
    public void shareToPlatform(final int platformType, final String title, final String content, final String filePath) {
        if (getActivity() == null) {
            ShareListener shareListener = this.shareListener;
            if (shareListener != null) {
                shareListener.shareFailedCallback();
            }
            LogTool.e("tortanix", "Share failed, init social manager first");
            return;
        }
        // Lookup and sharing happen later on the UI thread; this method returns first, so outcomes
        // arrive only through the listener.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = null;
                // filePath must be non-null; an empty path means text only, and a path to a
                // missing file is logged while the share still goes ahead without an image.
                if (!filePath.isEmpty()) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        // getUriForFile throws unless a FileProvider with this authority is
                        // declared and its path configuration covers the file.
                        uri = FileProvider.getUriForFile(GlobalShareProvider.this.getActivity(), GlobalShareProvider.this.getActivity().getPackageName() + ".fileprovider", file);
                    } else {
                        LogTool.e("tortanix", "Share file doesn't exist.");
                    }
                }
                ShareBase shareBase = GlobalShareProvider.this.platformMap.get(platformType);
                if (shareBase == null) {
                    if (GlobalShareProvider.this.shareListener != null) {
                        GlobalShareProvider.this.shareListener.shareFailedCallback();
                    }
                    LogTool.e("tortanix", "Share failed, not support platform.");
                    return;
                }
                // The same listener is passed on; this method itself reports no success for this
                // path.
                shareBase.share(title, content, uri, GlobalShareProvider.this.shareListener);
            }
        });
    }

    @Override
    public void showDebugView(Activity activity) {
        // Builds and starts the debug screen intent from the UI thread through the logging start
        // helper.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, GlobalShareDebugActivity.class);
                startActivitySafely(activity, intent);
            }
        });
    }

    // Starts the activity unless the intent is null, logging the call.
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Builds one IntentShare chooser and delivers it; ShareResultCallback turns cancel into a
     * failure callback and completion into a success callback.
     */
    public final void shareViaIntent(String title, String content, String link, String filePath) {
        Activity activity = getActivity();
        if (activity == null) {
            ShareListener shareListener = this.shareListener;
            if (shareListener != null) {
                shareListener.shareFailedCallback();
            }
            LogTool.e("tortanix", "Share failed, init social manager first");
            return;
        }
        activity.runOnUiThread(() -> {
            try {
                // With title "T", content "C" and link "L", the shared and Twitter text is "T C
                // L", the mail subject "T" and the mail body "C L".
                String shareText = title + " " + content + " " + link;
                // The two Facebook package entries are added with images disabled, so those
                // targets are not given the image attached below.
                IntentShare intentShare = IntentShare.with(activity).text(shareText).mailSubject(title).mailBody(content + " " + link).twitterBody(shareText)
                        .addExtraProvider(new IntentShare.ExtraProvider("com.facebook.katana").disableImage())
                        .addExtraProvider(new IntentShare.ExtraProvider("com.facebook.orca").disableImage());
                Uri uri;
                // Same file handling as shareToPlatform: an empty path or a missing file leaves
                // uri null and the chooser shares text only.
                if (filePath.isEmpty()) {
                    uri = null;
                } else {
                    File file = new File(filePath);
                    if (file.exists()) {
                        uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    } else {
                        LogTool.e("tortanix", "Share file doesn't exist.");
                        uri = null;
                    }
                }
                if (uri != null) {
                    intentShare.image(uri);
                }
                intentShare.listener(new ShareResultCallback()).deliver();
            } catch (Exception e) {
                ShareListener shareListener = this.shareListener;
                if (shareListener != null) {
                    shareListener.shareFailedCallback();
                }
                Log.e("tortanix", "native error: " + e.toString());
            }
        });
    }
}
