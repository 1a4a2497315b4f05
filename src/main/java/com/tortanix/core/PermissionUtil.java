/*
 * Checks and requests runtime permissions for the current activity and reports results through a
 * UtilsListener keyed by request code. Whether each permission has been requested before is stored
 * in private SharedPreferences, which lets getPermissionStatus tell never-asked (notDetermined)
 * from refused (denied). requestPermission asks only for the permissions still missing and parks
 * the listener. The host activity must forward its results to onRequestPermissionsResult, which
 * reports authorized or denied once and then drops the listener. The notification permission is
 * judged by whether notifications are enabled, not by a permission check.
 */
package com.tortanix.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionUtil {
    /**
     * Passed as the first argument of onCheckPermission by both reporting paths in this class.
     */
    public static final int HANDLE_PERMISSION_REQUEST_PERMISSION = 1;
    public static final int HANDLE_PERMISSION_GET_STATUS = 0;
    public static final int REQUEST_PERMISSION_POST_NOTIFICATIONS = 1_000_000;

    public static final String PERMISSION_STATUS_AUTHORIZED = "authorized";
    public static final String PERMISSION_STATUS_DENIED = "denied";
    public static final String PERMISSION_STATUS_NOT_DETERMINED = "notDetermined";

    /**
     * At most one listener per request code; see setCacheUtilsListener.
     */
    private static HashMap<Integer, UtilsListener> _cacheUtilsListenerMap = new HashMap<>();

    private static final String PREFS_NAME_PERMISSION = "PREFS_NAME_PERMISSION";
    private static final String PREFS_IS_FIRST_REQUEST = "IS_FIRST_PERMISSION_REQUEST";

    private static void removeCacheUtilsListener(int _requestCode) {
        if (_cacheUtilsListenerMap.containsKey(_requestCode)) {
            _cacheUtilsListenerMap.remove(_requestCode);
        }
    }

    private static List<String> getDeniedPermissionList(String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Keeps input order; duplicate names in the input appear twice in the result.
            if (!isPermissionGranted(permission)) {
                deniedPermissions.add(permission);
            }
        }

        return deniedPermissions;
    }

    /**
     * Always returns the POST_NOTIFICATIONS name on every API level, which routes that name
     * through areNotificationsEnabled in isPermissionGranted.
     */
    public static String getNotificationsPermissionName()
    {
        String notificationPermission = "android.permission.POST_NOTIFICATIONS";
        isTargetVersion33();
        return notificationPermission;
    }

    private static SharedPreferences getPermissionSharedPreferences() {
        return Utils.getActivity().getSharedPreferences(PREFS_NAME_PERMISSION, Context.MODE_PRIVATE);
    }

    public static String getPermissionStatus(String[] permission) {
        // An empty array has no denied entries and so reports authorized.
        List<String> deniedPermissions = getDeniedPermissionList(permission);
        if (deniedPermissions.size() > 0) {
            // notDetermined is returned only when every name in the array, granted ones included,
            // has never been requested. Example: for camera and microphone where the camera was
            // requested before and refused, the result is denied.
            if (isFirstRequestPermission(permission)) {
                return PERMISSION_STATUS_NOT_DETERMINED;
            } else {
                return PERMISSION_STATUS_DENIED;
            }
        }

        return PERMISSION_STATUS_AUTHORIZED;
    }

    private static String getPrefsNamePermission(String permissionName) {
        // One preference key per permission name, e.g.
        // "IS_FIRST_PERMISSION_REQUEST_android.permission.CAMERA".
        return PREFS_IS_FIRST_REQUEST + "_" + permissionName;
    }

    private static boolean isFirstRequestPermission(String permissionName) {
        // A key that was never written reads as true, meaning never requested.
        return getPermissionSharedPreferences().getBoolean(
                getPrefsNamePermission(permissionName), true);
    }

    private static boolean isFirstRequestPermission(String[] permissions) {
        boolean result = true;
        for (String permission : permissions) {
            if (!isFirstRequestPermission(permission)) {
                result = false;
                break;
            }
        }
        return result;
    }

    public static boolean isPermissionGranted(String permission) {
        if (getNotificationsPermissionName().equals(permission))
        {
            // For notifications the answer reflects the user's notification setting, which also
            // covers API levels without that runtime permission.
            return NotificationManagerCompat.from(Utils.getActivity()).areNotificationsEnabled();
        }
        return ContextCompat.checkSelfPermission( Utils.getActivity(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isTargetVersion33() {
        int targetSDK = Utils.getActivity().getApplicationInfo().targetSdkVersion;
        // True only when both the device and the app's target SDK are API 33 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && targetSDK >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return false;
    }
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes with no cached listener come from elsewhere, for example a requestPermission call
        // that had a null listener.
        if (!_cacheUtilsListenerMap.containsKey(requestCode)) {
            return;
        }

        final UtilsListener utilsListener = _cacheUtilsListenerMap.get(requestCode);
        if (utilsListener != null) {
            List<String> shouldShowRequestPermissions = new ArrayList<>();
            List<String> noShouldShowRequestPermissions = new ArrayList<>();
            // Refusals are split by whether a rationale should be shown, but either kind reports
            // denied. Only when something was answered and nothing is refused is authorized
            // reported; an empty result array (the dialog was dismissed) reports denied.
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                String permission = permissions[i];
                if(grantResult != PackageManager.PERMISSION_GRANTED){
                    boolean bShouldShow = ActivityCompat.shouldShowRequestPermissionRationale(
                            Utils.getActivity(), permission);
                    if(bShouldShow){
                        shouldShowRequestPermissions.add(permission);
                    }
                    else{
                        noShouldShowRequestPermissions.add(permission);
                    }
                }
            }

            if (grantResults.length > 0 && shouldShowRequestPermissions.size() <= 0 && noShouldShowRequestPermissions.size() <= 0) {
                utilsListener.onCheckPermission(HANDLE_PERMISSION_REQUEST_PERMISSION, requestCode, PERMISSION_STATUS_AUTHORIZED);
            } else {
                utilsListener.onCheckPermission(HANDLE_PERMISSION_REQUEST_PERMISSION, requestCode, PERMISSION_STATUS_DENIED);
            }

            // Removed after one report, so a repeated result for the same code is ignored.
            removeCacheUtilsListener(requestCode);
        }
    }

    public static void requestPermission(String[] permissions, int requestCode, UtilsListener utilsListener) {
        List<String> deniedPermissions = getDeniedPermissionList(permissions);
        // When everything is already granted, authorized is reported at once and no dialog is
        // shown.
        if (deniedPermissions.size() <= 0) {
            if (utilsListener != null) {
                utilsListener.onCheckPermission(
                        HANDLE_PERMISSION_REQUEST_PERMISSION, requestCode, PERMISSION_STATUS_AUTHORIZED);
            }
        } else {
            String[] denyPermissionArray =
                    deniedPermissions.toArray(new String[deniedPermissions.size()]);
            // The permissions are marked as requested before the dialog appears, so
            // getPermissionStatus reports denied rather than notDetermined even if the dialog is
            // dismissed.
            setFirstRequestPermission(denyPermissionArray);
            setCacheUtilsListener(requestCode, utilsListener);
            ActivityCompat.requestPermissions(
                    Utils.getActivity(), denyPermissionArray, requestCode);
        }
    }

    private static void setCacheUtilsListener(int _requestCode, UtilsListener _listener) {
        // An existing listener for the same code is kept and the new one dropped; a null listener
        // is never stored.
        if (!_cacheUtilsListenerMap.containsKey(_requestCode) && _listener != null) {
            _cacheUtilsListenerMap.put(_requestCode, _listener);
        }
    }

    private static void setFirstRequestPermission(String permission) {
        getPermissionSharedPreferences()
                .edit()
                .putBoolean(getPrefsNamePermission(permission), false)
                .apply();
    }

    private static void setFirstRequestPermission(String[] permission) {
        for (String permissionName : permission) {
            setFirstRequestPermission(permissionName);
        }
    }
}
