/*
 * Lambda-friendly callback that receives the result after any answer, accepted or not, once the
 * more specific callbacks have run.
 */
package com.vallenor.jdxtool.runtimepermission.callbacks;

import android.support.annotation.NonNull;

import com.vallenor.jdxtool.runtimepermission.PermissionResult;

public interface ResponseCallback {
    void onResponse(@NonNull PermissionResult result);
}
