/*
 * Headless retained fragment that runs one runtime permission request for a list passed through
 * its arguments. RuntimePermission creates it with newInstance, sets a listener and adds it.
 * onResume fires the system request, and onRequestPermissionsResult sorts each permission into
 * accepted, denied or forever denied. It then hands the three lists to the listener and removes
 * itself. An empty list removes the fragment without asking.
 */
package com.vallenor.jdxtool.runtimepermission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"deprecation", "WeakerAccess"})
public class PermissionFragment extends Fragment {
    public static final String LIST_PERMISSIONS = "LIST_PERMISSIONS";
    // Results arriving with any other request code are ignored.
    private static final int REQUEST_CODE = 23;
    @NonNull
    private List<String> permissionsList = new ArrayList<>();
    @Nullable
    private PermissionListener listener;

    public PermissionFragment() {
        // Retaining keeps this instance, and with it the listener, which is not stored in the
        // arguments, across configuration changes.
        setRetainInstance(true);
    }

    public static PermissionFragment newInstance(@NonNull List<String> permissionsNeeded) {
        Bundle b = new Bundle();
        // The list is copied into an ArrayList, the type the bundle stores, and arguments survive
        // fragment re-creation.
        b.putStringArrayList(LIST_PERMISSIONS, new ArrayList<>(permissionsNeeded));
        PermissionFragment fragment = new PermissionFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {
            ArrayList<String> stringArrayList = arguments.getStringArrayList(LIST_PERMISSIONS);
            if (stringArrayList != null) {
                permissionsList.addAll(stringArrayList);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (permissionsList.size() > 0) {
            String[] permissions = new String[permissionsList.size()];
            permissionsList.toArray(permissions);
            // The whole list goes out in one request under REQUEST_CODE, and the answer arrives in
            // onRequestPermissionsResult below.
            requestPermissions(permissions, REQUEST_CODE);
        } else removeFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty permissions array, which the system delivers when the request is interrupted,
        // produces no callback.
        if (requestCode == REQUEST_CODE && permissions.length > 0) {
            if (listener != null) {
                List<String> accepted = new ArrayList<>();
                List<String> denied = new ArrayList<>();
                List<String> foreverDenied = new ArrayList<>();

                for (int i = 0; i < permissions.length; i++) {
                    String perm = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        accepted.add(perm);
                    } else {
                        // A refused permission with no rationale to show is one the system will
                        // not prompt for again, so it goes to foreverDenied. Otherwise it can
                        // still be asked and goes to denied; for example, a first refusal gives
                        // rationale true.
                        if (shouldShowRequestPermissionRationale(perm)) {
                            denied.add(perm);
                        } else {
                            foreverDenied.add(perm);
                        }
                    }

                }
                // The argument order is accepted, foreverDenied, denied, following the interface
                // rather than the order the lists are built.
                listener.onRequestPermissionsResult(accepted, foreverDenied, denied);
                removeFragment();
            }
        }
    }

    private void removeFragment() {
        // commitAllowingStateLoss lets the removal proceed even after the host's state was saved,
        // where a plain commit would throw.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    public PermissionFragment setListener(@Nullable PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface PermissionListener {
        void onRequestPermissionsResult(List<String> accepted, List<String> foreverDenied, List<String> denied);

    }
}
