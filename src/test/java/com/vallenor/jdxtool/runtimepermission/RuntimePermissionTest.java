/*
 * Tests RuntimePermission through its four fluent callbacks, which listening() records into heard
 * as text in call order, and through a PermissionListener. Each test builds a SecondActivity,
 * makes a request, lets answer() deliver the grant results to the activity's
 * onRequestPermissionsResult, and compares heard with the expected sequence.
 */
package com.vallenor.jdxtool.runtimepermission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.vallenor.jdxtool.R;
import com.vallenor.jdxtool.SecondActivity;
import com.vallenor.jdxtool.runtimepermission.callbacks.PermissionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String NETWORK = Manifest.permission.ACCESS_NETWORK_STATE;
    private final List<String> heard = new ArrayList<>();
    private final FragmentActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();

    private RuntimePermission listening(RuntimePermission permission) {
        return permission
                .onAccepted(result -> heard.add("accepted " + result.getAccepted()))
                .onDenied(result -> heard.add("denied " + result.getDenied()))
                .onForeverDenied(result -> heard.add("forever " + result.getForeverDenied()))
                .onResponse(result -> heard.add("response " + result.isAccepted()));
    }

    /**
     * Reuses the code and names of the last request, so the answer routes back to whatever asked.
     * Grant results must line up with the order of requestedPermissions.
     */
    private void answer(int... grantResults) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grantResults);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fromAFragmentWithNoPermissionNamedAsksForTheManifestsPermissions() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.gfx_fragment);
        listening(RuntimePermission.askPermission(fragment)).ask();
        // Idles the looper before reading the request, so any work ask() queued has run.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // With no names given, the request lists the manifest's permissions in this order.
        assertEquals(Arrays.asList(WRITE, READ, NETWORK, Manifest.permission.INTERNET), asked);
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every permission counts as
        // granted.
        int[] granted = new int[asked.size()];
        answer(granted);
        // onAccepted runs before onResponse.
        assertEquals(Arrays.asList("accepted " + asked, "response true"), heard);
    }

    @Test
    public void eachKindOfAnswerReachesItsCallbacks() {
        // Only READ has a rationale, so WRITE and NETWORK count as forever denied if they are
        // refused.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        List<String> listener = new ArrayList<>();
        listening(RuntimePermission.askPermission(activity, WRITE, READ, NETWORK)).ask(new PermissionListener() {
            @Override
            public void onAccepted(PermissionResult result, List<String> permissions) {
                listener.add("accepted");
            }

            @Override
            public void onDenied(PermissionResult result, List<String> denied, List<String> foreverDenied) {
                listener.add("denied " + denied + " " + foreverDenied);
            }

            @Override
            public void onRequestPermissionsResult(List<String> accepted, List<String> foreverDenied, List<String> denied) {
                listener.add("raw");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // WRITE is refused without rationale, so it is forever denied; READ is refused with
        // rationale, so it is denied; NETWORK is granted.
        answer(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        // Order is denied, forever, response, and onAccepted is never called because not
        // everything was accepted.
        assertEquals(Arrays.asList("denied [" + READ + "]", "forever [" + WRITE + "]", "response false"), heard);
        // The listener hears only onDenied, with denied and then forever-denied names; neither
        // onAccepted nor its raw onRequestPermissionsResult is called.
        assertEquals(Arrays.asList("denied [" + READ + "] [" + WRITE + "]"), listener);
    }

    @Test
    public void permissionsAlreadyHeldAreAcceptedWithoutAsking() {
        // When every permission is already held, no request is made and the callbacks run at once
        // with both names accepted.
        shadowOf(activity.getApplication()).grantPermissions(WRITE, READ);
        listening(RuntimePermission.askPermission(activity, WRITE, READ)).ask();

        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Arrays.asList("accepted [" + WRITE + ", " + READ + "]", "response true"), heard);
    }

    @Test
    public void aFinishingActivityIsNotAsked() {
        // On a finishing activity, ask() neither requests nor calls back.
        activity.finish();
        listening(RuntimePermission.askPermission(activity, WRITE)).ask();

        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(heard.isEmpty());
    }
}
