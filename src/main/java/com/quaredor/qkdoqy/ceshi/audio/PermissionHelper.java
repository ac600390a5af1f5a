/*
 * requestPermission checks each permission; if any is missing, it stores the callback and asks for
 * all of them through the fragment. The answer comes back through BaseFragment to
 * onRequestPermissionsResult, which runs the stored callback only if every permission was granted.
 * Only one callback is pending at a time.
 */
package com.quaredor.qkdoqy.ceshi.audio;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runs the callback once the permissions are granted, asking for them first; BaseFragment hands
 * on the answers.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    private static final int REQUEST_CODE = 0x200;

    /**
     * Shared by all fragments, so a newer request replaces an unanswered one.
     */
    private static PermissionCallback pending;

    public static void requestPermission(Fragment fragment, PermissionCallback callback, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                pending = callback;
                fragment.requestPermissions(permissions, REQUEST_CODE);
                return;
            }
        }
        callback.onGranted();
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionCallback callback = pending;
        // Cleared before the checks, so a denied or cancelled request drops the callback and the
        // next tap asks again.
        pending = null;
        // An empty result means the request was cancelled.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        callback.onGranted();
    }
}
