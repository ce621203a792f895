/*
 * Checks NetworkMonitor.isNetworkAvailable against the shadow ConnectivityManager. With every
 * network disconnected and only an MMS network connected, it reports offline; once Wi-Fi is
 * connected, it reports online.
 */
package com.vallenor.jdxtool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void anMmsOnlyConnectionIsOfflineAndAnyOtherIsOnline() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the shadow knows is marked disconnected first, so none of them can make
        // the first assert see a connection.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // MMS is added as connected to show that this type alone does not count as being online.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE_MMS, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(NetworkMonitor.isNetworkAvailable(context));

        // Connecting Wi-Fi alone flips the answer to true.
        shadowOf(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.CONNECTED);
        assertTrue(NetworkMonitor.isNetworkAvailable(context));
    }
}
