/*
 * Fluent helper that collects permissions and callbacks, then requests the permissions for an
 * activity held by a weak reference. askPermission builds an instance, request sets the list, the
 * on methods register callbacks, and ask starts the flow, so callbacks must be registered before
 * ask. ask either reports everything accepted at once or adds a PermissionFragment. The fragment's
 * result comes back through the listener field into onReceivedPermissionResult. That method wraps
 * the three lists in a PermissionResult and dispatches it to the registered callbacks by outcome.
 */
package com.vallenor.jdxtool.runtimepermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.vallenor.jdxtool.runtimepermission.callbacks.AcceptedCallback;
import com.vallenor.jdxtool.runtimepermission.callbacks.DeniedCallback;
import com.vallenor.jdxtool.runtimepermission.callbacks.ForeverDeniedCallback;
import com.vallenor.jdxtool.runtimepermission.callbacks.PermissionListener;
import com.vallenor.jdxtool.runtimepermission.callbacks.ResponseCallback;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings({"deprecation", "unused"})
public class RuntimePermission {
    // Fragment tag used to find a request fragment already attached, so a second ask rebinds it
    // instead of adding another.
    private static final String TAG = "PERMISSION_FRAGMENT_WEEEEE";
    private final List<AcceptedCallback> acceptedCallbacks = new ArrayList<>();
    private final List<DeniedCallback> deniedCallbacks = new ArrayList<>();
    private final List<ForeverDeniedCallback> foreverDeniedCallbacks = new ArrayList<>();
    // Bridges the fragment's result into this instance. Only onRequestPermissionsResult is used
    // here, which is why the other two bodies are empty.
    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onAccepted(@NonNull PermissionResult result, @NonNull List<String> permissions) {

        }

        @Override
        public void onDenied(@NonNull PermissionResult permissionResult, @NonNull List<String> permissionsDenied, @NonNull List<String> permissionsDeniedForever) {

        }

        @Override
        public void onRequestPermissionsResult(List<String> permissionsGranted, List<String> permissionsDeniedForever, List<String> permissionsDenied) {
            onReceivedPermissionResult(permissionsGranted, permissionsDeniedForever, permissionsDenied);
        }
    };
    private final List<PermissionListener> permissionListeners = new ArrayList<>();
    @NonNull
    private final List<String> permissionsToRequest = new ArrayList<>();
    @NonNull
    private final List<ResponseCallback> responseCallbacks = new ArrayList<>();
    @NonNull
    private final Reference<FragmentActivity> activityReference;

    public RuntimePermission(@Nullable FragmentActivity fragmentActivity) {

        if (fragmentActivity != null) {
            activityReference = new WeakReference<>(fragmentActivity);
        } else {
            // A null activity still yields a reference, so later get() calls return null instead
            // of failing.
            activityReference = new WeakReference<>(null);
        }
    }

    public static RuntimePermission askPermission(@Nullable FragmentActivity activity, String... permissions) {
        return new RuntimePermission(activity).request(permissions);
    }

    public static RuntimePermission askPermission(@Nullable Fragment fragment, String... permissions) {
        // Uses the fragment's host activity. A null fragment gives a null activity, and ask then
        // does nothing.
        return askPermission(fragment != null ? fragment.getActivity() : null).request(permissions);
    }

    public void goToSettings() {
        FragmentActivity fragmentActivity = activityReference.get();
        if (fragmentActivity != null) {
            // Opens this app's details page in system settings, identified by a package URI built
            // from the package name.
            fragmentActivity.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", fragmentActivity.getPackageName(), null)));
        }
    }

    public void askAgain() {
        // Repeats ask with the same permissions and registered callbacks, and no callbacks are
        // added again.
        ask();
    }

    private void onReceivedPermissionResult(List<String> permissionsAccepted, List<String> permissionsDeniedForever, List<String> permissionsDenied) {

        // Dispatch order is accepted callbacks and listener onAccepted first, then denied, then
        // forever denied, then listener onDenied. Every response callback runs last, whatever the
        // outcome.
        PermissionResult result = new PermissionResult(this, permissionsAccepted, permissionsDeniedForever, permissionsDenied);

        if (result.isAccepted()) {
            for (AcceptedCallback acceptedCallback : acceptedCallbacks) {
                acceptedCallback.onAccepted(result);
            }
            for (PermissionListener permissionListener : permissionListeners) {
                permissionListener.onAccepted(result, result.getAccepted());
            }
        }

        if (result.hasDenied()) {
            for (DeniedCallback deniedCallback : deniedCallbacks) {
                deniedCallback.onDenied(result);
            }
        }

        if (result.hasForeverDenied()) {
            for (ForeverDeniedCallback foreverDeniedCallback : foreverDeniedCallbacks) {
                foreverDeniedCallback.onForeverDenied(result);
            }
        }

        // A listener hears onDenied once, even when both kinds of denial occur.
        if (result.hasForeverDenied() || result.hasDenied()) {
            for (PermissionListener permissionListener : permissionListeners) {
                permissionListener.onDenied(result, result.getDenied(), result.getForeverDenied());
            }
        }

        for (ResponseCallback responseCallback : responseCallbacks) {
            responseCallback.onResponse(result);
        }
    }

    @NonNull
    public RuntimePermission request(@Nullable List<String> permissionsToRequest) {
        if (permissionsToRequest != null) {
            // A non-null list replaces the previous one, and null keeps it. An empty list leaves
            // nothing to request, so ask falls back to the manifest.
            this.permissionsToRequest.clear();
            this.permissionsToRequest.addAll(permissionsToRequest);
        }
        return this;
    }

    @NonNull
    public RuntimePermission request(@Nullable String... permissions) {
        // Null varargs leave the current list unchanged, while a call with no arguments clears it.
        return permissions != null ? request(Arrays.asList(permissions)) : this;
    }


    @NonNull
    public RuntimePermission onResponse(@Nullable ResponseCallback responseCallback) {
        if (responseCallback != null) {
            // Callbacks accumulate and are not deduplicated, so registering one twice calls it
            // twice.
            responseCallbacks.add(responseCallback);
        }
        return this;
    }


    @NonNull
    public RuntimePermission onResponse(@Nullable PermissionListener permissionListener) {
        if (permissionListener != null) {
            permissionListeners.add(permissionListener);
        }
        return this;
    }

    @NonNull
    public RuntimePermission onAccepted(@Nullable AcceptedCallback acceptedCallback) {
        if (acceptedCallback != null) {
            acceptedCallbacks.add(acceptedCallback);
        }
        return this;
    }

    @NonNull
    public RuntimePermission onDenied(@Nullable DeniedCallback deniedCallback) {
        if (deniedCallback != null) {
            deniedCallbacks.add(deniedCallback);
        }
        return this;
    }

    @NonNull
    public RuntimePermission onForeverDenied(@Nullable ForeverDeniedCallback foreverDeniedCallback) {
        if (foreverDeniedCallback != null) {
            foreverDeniedCallbacks.add(foreverDeniedCallback);
        }
        return this;
    }


    public void ask(@Nullable ResponseCallback responseCallback) {
        // The callback is registered before asking, so it is in place when the result is
        // dispatched.
        onResponse(responseCallback).ask();
    }


    public void ask(@Nullable PermissionListener permissionListener) {
        onResponse(permissionListener).ask();
    }


    private List<String> findNeededPermissions(@NonNull Context context) {
        if (permissionsToRequest.isEmpty()) {
            // With no explicit list, the permissions PermissionManifestFinder reads from the
            // manifest are used instead.
            return PermissionManifestFinder.findNeededPermissionsFromManifest(context);
        } else {
            return permissionsToRequest;
        }
    }

    /**
     * Requests the needed permissions through a headless fragment, or reports
     * them all as accepted when nothing has to be asked.
     */
    public void ask() {
        final FragmentActivity activity = activityReference.get();
        // A missing or finishing activity gives no request and no callback at all.
        if (activity != null && !activity.isFinishing()) {
            List<String> neededPermissions = findNeededPermissions(activity);

            // Before Android M, permissions are granted at install time, so each of these three
            // cases reports every needed permission accepted without a dialog. For example,
            // permissions already granted on API 23 skip the fragment.
            if (neededPermissions.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || arePermissionsAlreadyAccepted(activity, neededPermissions)) {
                onAllAccepted(neededPermissions);

            } else {
                PermissionFragment existingFragment = (PermissionFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
                // A fragment still attached from an earlier ask keeps its own list, and only its
                // listener is pointed at this instance.
                if (existingFragment != null) {
                    existingFragment.setListener(listener);
                } else {
                    final PermissionFragment newFragment = PermissionFragment.newInstance(neededPermissions);
                    newFragment.setListener(listener);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // commitNow attaches the fragment synchronously on the UI thread so
                            // its lifecycle begins right away, and state loss is allowed in case
                            // the state was already saved.
                            activity.getSupportFragmentManager().beginTransaction().add(newFragment, TAG).commitNowAllowingStateLoss();
                        }
                    });
                }
            }
        }
    }

    private boolean arePermissionsAlreadyAccepted(@NonNull Context context, @NonNull List<String> neededPermissions) {
        for (String permission : neededPermissions) {
            // A single denied permission means a request is needed, while an empty list returns
            // true.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void onAllAccepted(@NonNull List<String> neededPermissions) {
        // The needed list counts as accepted, and the two denied lists are passed as null.
        onReceivedPermissionResult(neededPermissions, null, null);
    }

}
