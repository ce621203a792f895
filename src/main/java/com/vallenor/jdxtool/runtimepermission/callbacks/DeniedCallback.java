/*
 * Lambda-friendly callback that receives the result when some permission was denied but can be
 * asked for again.
 */
package com.vallenor.jdxtool.runtimepermission.callbacks;

import android.support.annotation.NonNull;

import com.vallenor.jdxtool.runtimepermission.PermissionResult;

public interface DeniedCallback {
    void onDenied(@NonNull PermissionResult result);
}
