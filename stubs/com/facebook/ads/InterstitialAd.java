/* Stand-in for the Audience Network SDK, an ad service that is not rebuilt here: only the members
 * the app calls. There is no network, so views stay blank and no ad ever fills. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** A load never fills: the listener that is set hears an error. */
    public void loadAd() {
        if (listener != null) {
            // This stub calls onError at once, inside loadAd, whereas the SDK calls its listener
            // later, after a network request.
            listener.onError(this, new AdError("No network: the stand-in has no ad"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
