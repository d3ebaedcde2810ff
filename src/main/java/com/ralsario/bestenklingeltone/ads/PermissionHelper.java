/*
 * Sends the runtime request for external-storage write access under a fixed request code.
 */
package com.ralsario.bestenklingeltone.ads;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks for the storage permission that downloads and shares need.
 */
public class PermissionHelper {
    /**
     * The activity's permission-result callback gets this code back and uses it to tell this
     * request apart from others.
     */
    private static final int REQUEST_STORAGE = 100;

    public void requestStoragePermission(Activity activity) {
        // The request is asynchronous, so the grant is not yet known when this returns.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }
}
