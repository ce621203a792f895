/*
 * Holds the outcome of one request as three separate lists, together with the RuntimePermission
 * that produced it, so that a callback can repeat the request or open the settings page from the
 * result alone. isAccepted, hasDenied and hasForeverDenied answer only from the two denied lists.
 */
package com.vallenor.jdxtool.runtimepermission;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * What one ask() got back. The denied lists are null when everything was accepted, and read as
 * empty here.
 */
public class PermissionResult {
    @NonNull
    private final RuntimePermission runtimePermission;
    @NonNull
    private final List<String> accepted = new ArrayList<>();
    @NonNull
    private final List<String> foreverDenied = new ArrayList<>();
    @NonNull
    private final List<String> denied = new ArrayList<>();

    /**
     * Package-private, so results are built only inside this package. addAll copies the elements,
     * so later changes to the caller's lists never reach this result.
     */
    PermissionResult(@NonNull RuntimePermission runtimePermission, @Nullable List<String> accepted, @Nullable List<String> foreverDenied, @Nullable List<String> denied) {
        this.runtimePermission = runtimePermission;
        if (accepted != null) {
            this.accepted.addAll(accepted);
        }
        if (foreverDenied != null) {
            this.foreverDenied.addAll(foreverDenied);
        }
        if (denied != null) {
            this.denied.addAll(denied);
        }
    }

    /**
     * Delegates to the RuntimePermission that built this result, so the same request is made
     * again.
     */
    public void askAgain() {
        runtimePermission.askAgain();
    }

    /**
     * Delegates too; what is opened depends on RuntimePermission.goToSettings.
     */
    public void goToSettings() {
        runtimePermission.goToSettings();
    }

    // Accepted only when nothing was denied, now or for good.
    public boolean isAccepted() {
        return foreverDenied.isEmpty() && denied.isEmpty();
    }

    public boolean hasDenied() {
        return !denied.isEmpty();
    }

    public boolean hasForeverDenied() {
        return !foreverDenied.isEmpty();
    }

    /**
     * Each getter returns the field itself, not a copy, so a caller that edits the list changes
     * this result.
     */
    @NonNull
    public List<String> getAccepted() {
        return accepted;
    }

    @NonNull
    public List<String> getForeverDenied() {
        return foreverDenied;
    }

    @NonNull
    public List<String> getDenied() {
        return denied;
    }
}
