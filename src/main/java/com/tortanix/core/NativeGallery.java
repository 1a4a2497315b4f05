/*
 * Moves a media file into the public gallery folders, asking first for the storage or image
 * permission. saveMedia checks the permission, copies images into DCIM/<folder> and videos into
 * the Movies folder, has the media scanner index the copy, deletes the source and reports on a new
 * thread. When the permission is missing, saveMedia stops after requesting it. The listener is
 * parked in one static slot and notified from onRequestPermissionsResult, which the host activity
 * must forward, so the caller has to call saveMedia again after a grant.
 */
package com.tortanix.core;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class NativeGallery
{
    private static final String TAG = "NativeGallery";
    private static final String READ_IMAGE_PERMISSION = "android.permission.READ_MEDIA_IMAGES";
    /**
     * Identifies this class's request in onRequestPermissionsResult; results carrying other codes
     * are ignored.
     */
    private static final int REQUEST_CODE_FOR_WRITE_CHECK = 32541;


    /**
     * Holds one pending listener; a second request made before the result arrives replaces the
     * first.
     */
    private static UtilsListener m_cachedListener = null;

    private static boolean copyFile(File src, File dst)
    {
        // FileOutputStream truncates an existing destination, so a file of the same name is
        // overwritten.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst))
        {
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop.
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
        }
        catch(Exception e)
        {
            Log.e(TAG, "Fail to copy file.");
            return false;
        }

        return true;
    }

    private static File initFolder(String folderName){
        File exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folderName);
        // If mkdirs fails, the later copy into this folder fails and the save reports failure.
        if (!exportDir.isDirectory()) {
            exportDir.mkdirs();
        }

        return exportDir;
    }

    private static void onSaveDone(boolean isImage, boolean bSucceed, UtilsListener listener){
        // Listener callbacks run on a fresh thread, not the caller's thread.
        new Thread(new Runnable(){
            @Override
            public void run() {
                if(bSucceed){
                    listener.onSucceedInSavingToGallery(isImage);
                }
                else{
                    listener.onFailedToSaveToGallery(isImage);
                }
            }
        }).start();
    }

    public static boolean permissionCheck(UtilsListener listener){
        String permission = "";
        // API 33 and later checks the media image permission; older levels check external storage
        // write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = READ_IMAGE_PERMISSION;
        }
        else{
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }

        boolean hasPermission = (ContextCompat.checkSelfPermission(Utils.getActivity(), permission) == PackageManager.PERMISSION_GRANTED);

        if(!hasPermission)
        {
            // Request first time permission.
            m_cachedListener = listener;
            // Returns false right after this, so the save in progress is dropped; the result comes
            // back through onRequestPermissionsResult.
            ActivityCompat.requestPermissions(Utils.getActivity(), new String[] { permission }, REQUEST_CODE_FOR_WRITE_CHECK);
        }

        return hasPermission;
    }

    public static final void saveMedia(final String folderName, final String absolutePath, final boolean isImage, final UtilsListener listener)
    {
        if(!permissionCheck(listener)){
            return;
        }

        // For videos folderName is not used; they go straight into the Movies directory.
        File exportDir = isImage ? initFolder(folderName):
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

        // destination file name
        String destinationFileName = absolutePath.substring(absolutePath.lastIndexOf("/")+1);
        File source = new File(absolutePath);
        File destination = new File(exportDir, destinationFileName);

        boolean bSucceed = copyFile(source, destination);

        if (bSucceed) {
            // The scan lets the gallery list the new file; its completion callback does nothing.
            MediaScannerConnection.scanFile(Utils.getActivity(), new String[]{destination.getPath()}, null /*mimeTypes*/, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {}
            });

            // The source is deleted only after a successful copy, which makes the save a move.
            source.delete();
            onSaveDone(isImage, true, listener);
        }
        else{
            onSaveDone(isImage, false, listener);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // Without a cached listener there is nobody to notify, so the result is dropped.
        if(m_cachedListener == null){
            return;
        }

        if (requestCode == REQUEST_CODE_FOR_WRITE_CHECK) {
            for (int i = 0; i < permissions.length; i++) {
                // Either permission name may come back, depending on which one permissionCheck
                // requested on this API level.
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]) ||
                    READ_IMAGE_PERMISSION.equals(permissions[i]) ) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // Notify the listener cached when the permission was requested.
                        new Thread(new Runnable(){
                            @Override
                            public void run() {
                                // Each thread clears the cached listener after notifying, so any
                                // later result finds nothing to report to.
                                if(m_cachedListener != null) {
                                    m_cachedListener.onSucceedInGrantingPermissionToGallery();
                                    m_cachedListener = null;
                                }
                            }
                        }).start();
                    }
                    else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if(m_cachedListener != null) {
                                    m_cachedListener.onFailedToGrantPermissionToGallery();
                                    m_cachedListener = null;
                                }
                            }
                        }).start();
                    }
                }
            }
        }
    }
}
