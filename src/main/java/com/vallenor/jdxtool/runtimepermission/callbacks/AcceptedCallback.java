/*
 * Lambda-friendly callback that receives the result when a request ends with everything accepted.
 */
package com.vallenor.jdxtool.runtimepermission.callbacks;

import android.support.annotation.NonNull;

import com.vallenor.jdxtool.runtimepermission.PermissionResult;

public interface AcceptedCallback {
    void onAccepted(@NonNull PermissionResult result);
}
