// Stand-in for the IntentShare library (fr.tvbarthel.intentshare, not served): a small chooser that
// lists the apps taking ACTION_SEND, starts the chosen one with the text and image, and reports the
// choice to the listener.
package fr.tvbarthel.intentshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class IntentShare {
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    private final Activity activity;
    private String text = "";
    private String mailSubject = "";
    private String mailBody = "";
    private String twitterBody = "";
    private Uri image;
    private final List<ExtraProvider> extraProviders = new ArrayList<>();
    private IntentShareListener listener;

    /** What one app gets besides the common share; here only whether it gets the image. */
    public static class ExtraProvider {
        private final String packageName;
        private boolean imageDisabled;

        public ExtraProvider(String packageName) {
            this.packageName = packageName;
        }

        public ExtraProvider disableImage() {
            imageDisabled = true;
            return this;
        }
    }

    private IntentShare(Activity activity) {
        this.activity = activity;
    }

    public static IntentShare with(Activity activity) {
        return new IntentShare(activity);
    }

    public IntentShare text(String text) {
        this.text = text;
        return this;
    }

    public IntentShare mailSubject(String mailSubject) {
        this.mailSubject = mailSubject;
        return this;
    }

    public IntentShare mailBody(String mailBody) {
        this.mailBody = mailBody;
        return this;
    }

    public IntentShare twitterBody(String twitterBody) {
        this.twitterBody = twitterBody;
        return this;
    }

    public IntentShare addExtraProvider(ExtraProvider extraProvider) {
        extraProviders.add(extraProvider);
        return this;
    }

    public IntentShare image(Uri image) {
        this.image = image;
        return this;
    }

    public IntentShare listener(IntentShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the chooser on the UI thread. With no app to take the share, it reports a cancel. */
    public void deliver() {
        activity.runOnUiThread(() -> {
            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> apps = pm.queryIntentActivities(
                    new Intent(Intent.ACTION_SEND).setType("text/plain"), 0);
            if (apps.isEmpty()) {
                canceled();
                return;
            }
            CharSequence[] labels = new CharSequence[apps.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = apps.get(i).loadLabel(pm);
            }
            new AlertDialog.Builder(activity)
                    .setTitle("Share with")
                    .setItems(labels, (dialog, which) -> start(apps.get(which).activityInfo))
                    .setOnCancelListener(dialog -> canceled())
                    .show();
        });
    }

    private void start(ActivityInfo app) {
        boolean mail = !activity.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).setPackage(app.packageName), 0).isEmpty();
        Intent intent = new Intent(Intent.ACTION_SEND).setClassName(app.packageName, app.name);
        intent.putExtra(Intent.EXTRA_TEXT, mail ? mailBody
                : TWITTER_PACKAGE.equals(app.packageName) ? twitterBody : text);
        if (mail) {
            intent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
        }
        boolean withImage = image != null;
        for (ExtraProvider provider : extraProviders) {
            if (provider.packageName.equals(app.packageName) && provider.imageDisabled) {
                withImage = false;
            }
        }
        if (withImage) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, image)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        activity.startActivity(intent);
        if (listener != null) {
            listener.onCompleted(app.packageName);
        }
    }

    private void canceled() {
        if (listener != null) {
            listener.onCanceled();
        }
    }
}
