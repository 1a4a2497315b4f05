/*
 * Opens a share chooser with text and an optional image through the IntentShare library and
 * reports the outcome to a UtilsListener. The image is first copied into one fixed file under the
 * app's external files directory, taken either from an absolute path or from the assets folder.
 * That file is then exposed as a content URI through the app's FileProvider. Results are delivered
 * on a background thread as strings: "0:" followed by the chosen package, or "1:" followed by a
 * reason.
 */
package com.tortanix.core;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import fr.tvbarthel.intentshare.IntentShare;
import fr.tvbarthel.intentshare.IntentShareListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class NativeShare {
    private static final String TAG = "NativeShare";
    /**
     * Every share writes to the same file name in this directory, so each new image overwrites the
     * previous one.
     */
    private static final String SHARED_DIRECTORY = "sharing";
    private static final String SHARED_IMAGE_FILE = "shared_img.png";

    private static Activity getActivity() { return Utils.getActivity(); }

    private static File initShareDirectory(){
        // Lives under the app's own external files directory and is recreated by mkdirs when
        // missing.
        File sharePath = new File(getActivity().getExternalFilesDir(null), SHARED_DIRECTORY);
        if (sharePath.isDirectory()) {
            sharePath.delete();
        }
        sharePath.mkdirs();
        return sharePath;
    }

    /**
     * relativeFilePath is relative to the assets folder. openFd works only for assets stored
     * uncompressed; otherwise the exception yields null and the share goes out without an image.
     */
    private static Uri getAssetsUri(String relativeFilePath){
        File sharePath = initShareDirectory();
        File sharedFile = new File(sharePath, SHARED_IMAGE_FILE);

        try {
            AssetFileDescriptor fileDescriptor = getActivity().getAssets().openFd(relativeFilePath);
            // The copy closes both streams itself when it succeeds.
            copyFile(fileDescriptor.createInputStream(), new FileOutputStream(sharedFile));

            // The authority is the package name plus ".fileprovider". It must match a FileProvider
            // the app declares that covers this directory; otherwise getUriForFile throws and null
            // is returned.
            String fileProviderName = getActivity().getPackageName() + ".fileprovider";
            return FileProvider.getUriForFile(getActivity(), fileProviderName, sharedFile);
        }catch (Exception e){
            Log.e(TAG, "Fail to write bitmap inside the temp file." + e);
            return null;
        }
    }

    private static Uri getExternalUri(String fullFilePath) {
        File sharePath = initShareDirectory();
        File sharedFile = new File(sharePath, SHARED_IMAGE_FILE);

        File source = new File(fullFilePath);
        // The copy below already closes these streams; the second close from try-with-resources
        // has no further effect on file streams.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(sharedFile)) {
            copyFile(in, out);

            String fileProviderName = getActivity().getPackageName() + ".fileprovider";
            return FileProvider.getUriForFile(getActivity(), fileProviderName, sharedFile);
        }catch (Exception e){
            Log.e(TAG, "Fail to copy file.");
            return null;
        }
    }

    private static boolean copyFile(File src, File dst) {
        // The file-to-file copy returns false on any exception instead of throwing.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail to copy file.");
            return false;
        }

        return true;
    }

    /**
     * Closes both streams once the copy finishes; after a failure the caller closes them.
     */
    private static void copyFile(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
    }

    private static void onNativeShareDone(final UtilsListener listener, boolean bSucceed, String message){
        new Thread(new Runnable(){
            @Override
            public void run() {
                // Success gives "0:" and failure "1:", so a cancel reports "1:unknown" and a
                // completed share reports "0:" followed by the package name.
                String resultCode = bSucceed? "0":"1";
                // A null listener is allowed; the result is then discarded.
                if(listener != null)
                    listener.onShareResult(resultCode+":"+message);
            }
        }).start();
    }

    public static void share(String title, String message, String link, String imagePath, final UtilsListener listener) {
        // A null title, message, link or imagePath throws inside this try, so the listener
        // receives a "1:native error: ..." result.
        try {
            if(title.isEmpty()){
                title = "";
            }

            if(message.isEmpty()){
                message = "";
            }

            if(link.isEmpty()){
                link = "";
            }

            // Empty parts still leave their separators: title "Hi" with an empty message and link
            // gives "Hi  ".
            String shareText = title + " " + message + " " + link;
            // The mail subject gets only the title, while the mail body gets the message and link
            // without the title.
            IntentShare intentShare = IntentShare.with(getActivity())
                    .text(shareText)
                    .mailSubject(title)
                    .mailBody(message+" "+link)
                    .twitterBody(shareText)
                    .addExtraProvider(new IntentShare.ExtraProvider("com.facebook.katana").disableImage())
                    .addExtraProvider(new IntentShare.ExtraProvider("com.facebook.orca").disableImage());

            if(!imagePath.isEmpty()) {
                // paths inside the app's package are external files, anything else is an asset
                Uri fileUri = null;
                // Any path containing the app's package name is treated as an absolute file path.
                // Any other path is treated as an asset, for example "images/share.png" under
                // assets.
                if(imagePath.contains(getActivity().getApplicationContext().getPackageName())){
                    fileUri = getExternalUri(imagePath);
                    // When the copy fails the URI is null, and the share still goes out as text
                    // only.
                    if (fileUri != null)
                        intentShare.image(fileUri);
                }
                else{
                    fileUri = getAssetsUri(imagePath);
                    if (fileUri != null)
                        intentShare.image(fileUri);
                }
            }

            // onCompleted receives the package chosen in the chooser; onCanceled reports a failure
            // with "unknown" as its reason.
            intentShare.listener(new IntentShareListener(){
                @Override
                public void onCompleted( String packageName ) {
                    onNativeShareDone(listener, true, packageName);
                }
                @Override
                public void onCanceled() {
                    onNativeShareDone(listener, false, "unknown");
                }
            }).deliver();
        }catch (Exception e){
            onNativeShareDone(listener, false, "native error: "+e.toString());
            Log.e(TAG, "incorrect share info: " + e);
        }
    }
}
