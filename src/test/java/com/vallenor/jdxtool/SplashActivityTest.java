/*
 * Robolectric tests of the splash screen. Each test starts a new SplashActivity, which asks for
 * both storage permissions at once, and answer() plays back the user's reply. The tests then
 * follow each outcome: a grant with a network runs a countdown that ends with the close icon
 * leading to SecondActivity, a denial with rationale shows a dialog that asks again or closes, a
 * denial without rationale opens the app's details settings, and a grant while offline shows a
 * dialog whose OK finishes the activity.
 */
package com.vallenor.jdxtool;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The order matters: answer() requires the request to list write and then read exactly.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private SplashActivity activity;

    @Before
    public void startSplash() {
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The user answers the system's permission dialog with one result for each permission. */
    private void answer(int grantResult, boolean rationale) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        for (String permission : STORAGE) {
            // Rationale is set before the result is delivered, because it decides between denied
            // and forever denied when the result is handled.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        // The same result is given for both permissions, so an answer is always all granted or all
        // denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grantResult, grantResult});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedCountsDownThenCloseOpensSettingsScreen() {
        // After setup the container holds exactly one child, and the close icon starts hidden.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.recta_container)).getChildCount());
        View close = activity.findViewById(R.id.img_close);
        assertEquals(View.GONE, close.getVisibility());

        answer(PackageManager.PERMISSION_GRANTED, false);
        assertEquals(4, ((ProgressBar) activity.findViewById(R.id.progressBarCircle)).getMax());
        // After 1.5 s the timer reads 3 and the icon is still hidden; 3 s later the icon shows and
        // the timer text is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("3", ((TextView) activity.findViewById(R.id.txtTime)).getText().toString());
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtTime).getVisibility());

        // The close icon starts SecondActivity and finishes the splash, so going back does not
        // return to it.
        close.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedWithRationaleAsksAgainOnYesAndClosesOnNo() {
        answer(PackageManager.PERMISSION_DENIED, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Denied with rationale shows this message rather than opening the settings page.
        assertEquals("Please accept our permissions", shadowOf(dialog).getMessage().toString());
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();

        click(AlertDialog.BUTTON_POSITIVE);
        // Yes makes a new request object instead of reusing the first one, and the activity stays
        // open.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertFalse(activity.isFinishing());

        answer(PackageManager.PERMISSION_DENIED, true);
        // No finishes the activity.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedForeverOpensTheAppSettingsPage() {
        // Denied without rationale counts as forever denied, so the details settings page for this
        // package is opened.
        answer(PackageManager.PERMISSION_DENIED, false);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void offlineShowsNoConnectionAndOkCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        answer(PackageManager.PERMISSION_GRANTED, false);
        // A grant while offline shows the No Connection dialog instead of starting the countdown.
        assertEquals("No Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Five more seconds pass and the close icon stays hidden, so no countdown was started
        // while offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.findViewById(R.id.img_close).getVisibility());
    }
}
