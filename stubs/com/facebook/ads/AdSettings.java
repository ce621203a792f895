/* Stand-in for the Audience Network SDK, an ad service that is not rebuilt here: only the members
 * the app calls. There is no network, so views stay blank and no ad ever fills. */
package com.facebook.ads;

public final class AdSettings {

    private AdSettings() {
    }

    /**
     * Ignores the hash, which the SDK records so that device gets test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
