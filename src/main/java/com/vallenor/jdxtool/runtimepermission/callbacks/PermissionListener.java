/*
 * Listener form of the callbacks: one object hears either acceptance, along with the accepted
 * names, or denial, with the denied and forever-denied names kept apart.
 */
package com.vallenor.jdxtool.runtimepermission.callbacks;

import android.support.annotation.NonNull;

import com.vallenor.jdxtool.runtimepermission.PermissionFragment;
import com.vallenor.jdxtool.runtimepermission.PermissionResult;

import java.util.List;

/**
 * Hears one ask(). It is also the fragment's listener, so the raw lists of
 * onRequestPermissionsResult (accepted, foreverDenied, denied) reach RuntimePermission.
 */
public interface PermissionListener extends PermissionFragment.PermissionListener {
    void onAccepted(@NonNull PermissionResult result, @NonNull List<String> permissions);

    /**
     * In RuntimePermissionTest, READ, which has a rationale, arrives in permissionsDenied, while
     * WRITE, which has none, arrives in permissionsDeniedForever.
     */
    void onDenied(@NonNull PermissionResult permissionResult, @NonNull List<String> permissionsDenied, @NonNull List<String> permissionsDeniedForever);
}
