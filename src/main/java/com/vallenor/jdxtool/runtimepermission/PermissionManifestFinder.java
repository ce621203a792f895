/*
 * Reads the app's own package info with GET_PERMISSIONS, so the runtime-permission code can ask
 * for every permission the manifest requests when a caller names none.
 */
package com.vallenor.jdxtool.runtimepermission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PermissionManifestFinder {

    /**
     * The permissions that the app's manifest requests; none when the package can't be read.
     */
    @NonNull
    static List<String> findNeededPermissionsFromManifest(@NonNull Context context) {
        List<String> permissions = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests nothing, so the list is
            // simply left empty.
            if (info.requestedPermissions != null) {
                permissions.addAll(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the caller still gets the empty list.
            e.printStackTrace();
        }
        return permissions;
    }
}
