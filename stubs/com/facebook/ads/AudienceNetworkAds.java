/* Stand-in for the Audience Network SDK, an ad service that is not rebuilt here: only the members
 * the app calls. There is no network, so views stay blank and no ad ever fills. */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /**
     * Empty in this stub, unlike the SDK, which initializes itself on this call.
     */
    public static void initialize(Context context) {
    }
}
