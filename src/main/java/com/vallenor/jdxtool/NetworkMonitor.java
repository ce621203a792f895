package com.vallenor.jdxtool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor {

    /**
     * Checks whether or not the device is connected to a network.
     *
     * @return true if the network data/wifi is turned on and there is network
     * access.
     */
    public static boolean isNetworkAvailable(Context context) {
        return checkNetworkConnectivity(context);
    }

    /**
     * Checks if the device has a working network connection.
     *
     * @param context The activity context.
     * @return true if the device has a working internet connection
     */
    public static boolean checkNetworkConnectivity(Context context) {
        // Any failure, such as a missing connectivity service, counts as offline rather than
        // crashing the caller.
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (NetworkInfo networkInfo : connManager.getAllNetworkInfo()) {
                // An MMS-only connection does not count as internet access. The first other
                // connected network is enough to return true.
                if (networkInfo.isConnected() && networkInfo.getType() != ConnectivityManager.TYPE_MOBILE_MMS) {
                    return true;
                }
            }
            // Also reached when the device reports no networks at all.
            return false;
        } catch (Exception e) {
            return false;
        }
    }

}
