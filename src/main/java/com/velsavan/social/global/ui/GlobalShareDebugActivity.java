/*
 * Debug screen for the sharing module. On creation it takes the shared ShareManager from
 * SocialManager and attaches a listener that logs share outcomes. It shows the loaded share config
 * as scrollable, pretty-printed JSON and fills one status label per platform. Each share button
 * first captures the window into a JPEG in the external cache, then hands that path, or null if
 * the capture failed, to the manager. Activity results are forwarded to the manager, and the
 * listener is cleared again in onDestroy.
 */
package com.velsavan.social.global.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.velsavan.core.LogTool;
import com.velsavan.social.SocialConstant;
import com.velsavan.social.SocialManager;
import com.velsavan.social.global.R;
import com.velsavan.social.share.ShareListener;
import com.velsavan.social.share.ShareManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GlobalShareDebugActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate; every other method uses it, so none of them may run before onCreate.
     */
    public ShareManager shareManager;

    /**
     * Asks the manager separately for the platform's install state and support state and writes
     * both into the label with the given id. For example, an installed but unsupported platform
     * shows the installed text, a slash, then the unsupported text.
     */
    public final void setPlatformStatus(int descId, int platform) {
        boolean isInstall = shareManager.isInstall(platform);
        boolean isSupport = shareManager.isSupport(platform);
        String desc = (isInstall ? "已安装" : "未安装") + "/" +
                (isSupport ? "支持" : "不支持");

        TextView textView = findViewById(descId);
        textView.setText(desc);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the superclass call so that share flows started through the manager can
        // receive results returned to this activity.
        shareManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onClose(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zen_social_global_debug);


        shareManager = SocialManager.getInstance().getShareManager();
        shareManager.setShareListener(new ShareListener() {
            @Override
            public void shareFailedCallback() {
                Log.e("tortanix", "Share failed");
            }

            @Override
            public void shareSuccessCallback() {
                Log.e("tortanix", "Share success");
            }
        });

        // Shows the whole config as indented JSON; a null or empty object shows the placeholder
        // text instead.
        TextView textView = findViewById(R.id.social_config);
        JsonObject config = SocialManager.getInstance().getShareManager().getConfig();
        if (config != null && config.size() > 0) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            textView.setText(gson.toJson(config));
        } else {
            textView.setText("no config");
        }
        // The movement method lets the label scroll when the JSON is longer than the view.
        textView.setMovementMethod(new ScrollingMovementMethod());

        setPlatformStatus(R.id.fb_desc, SocialConstant.SHARE_PLATFORM_FACEBOOK);
        setPlatformStatus(R.id.twitter_desc, SocialConstant.SHARE_PLATFORM_TWITTER);
        setPlatformStatus(R.id.instagram_desc, SocialConstant.SHARE_PLATFORM_INSTAGRAM);
        setPlatformStatus(R.id.whatsapp_desc, SocialConstant.SHARE_PLATFORM_WHATSAPP);
        setPlatformStatus(R.id.discord_desc, SocialConstant.SHARE_PLATFORM_DISCORD);
        setPlatformStatus(R.id.all_desc, SocialConstant.SHARE_PLATFORM_ALL);

    }

    @Override
    protected void onDestroy() {
        // The manager outlives this screen; it must not keep the listener that holds it.
        shareManager.setShareListener(null);
        super.onDestroy();
    }

    public void shareToAll(View view) {
        // The screenshot is taken synchronously before the call, so it shows this screen as it is
        // at the moment of the tap.
        shareManager.shareToAll("#测试分享#", "测试内容", "http://www.google.com", saveScreenshot());
    }

    public void shareToDiscord(View view) {
        shareManager.shareToPlatform(SocialConstant.SHARE_PLATFORM_DISCORD, "#测试分享# ", "分享内容", saveScreenshot());
    }

    public void shareToFacebook(View view) {
        shareManager.shareToPlatform(SocialConstant.SHARE_PLATFORM_FACEBOOK, "#测试分享# ", "分享内容", saveScreenshot());
    }

    public void shareToInstagram(View view) {
        shareManager.shareToPlatform(SocialConstant.SHARE_PLATFORM_INSTAGRAM, "#测试分享# ", "分享内容", saveScreenshot());
    }

    public void shareToTwitter(View view) {
        shareManager.shareToPlatform(SocialConstant.SHARE_PLATFORM_TWITTER, "#测试分享# ", "分享内容", saveScreenshot());
    }

    public void shareToWhatsapp(View view) {
        shareManager.shareToPlatform(SocialConstant.SHARE_PLATFORM_WHATSAPP, "#测试分享# ", "分享内容", saveScreenshot());
    }

    /**
     * Writes a JPEG of the window's root view to a fixed file name in the external cache
     * directory, replacing any earlier file, and returns its absolute path. Any failure while
     * writing is printed and yields null, and the stream is closed in every case.
     */
    public final String saveScreenshot() {
        FileOutputStream outputStream = null;
        String snapshotPath = getExternalCacheDir().getAbsolutePath();
        File snapshotFile = new File(snapshotPath, "zen_social_test.jpg");
        try {
            if (snapshotFile.exists()) {
                snapshotFile.delete();
            }
            snapshotFile.createNewFile();

            View view = getWindow().getDecorView();
            view = view.getRootView();
            // The copy is made while the drawing cache is enabled, because disabling it destroys
            // the cached bitmap.
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);

            outputStream = new FileOutputStream(snapshotFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();

            LogTool.e("tortanix", "Cache dir : " + snapshotPath);
            return snapshotFile.getAbsolutePath();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
