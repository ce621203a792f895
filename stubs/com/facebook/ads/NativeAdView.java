/* Stand-in for the Audience Network SDK, an ad service that is not rebuilt here: only the members
 * the app calls. There is no network, so views stay blank and no ad ever fills. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeAdView {

    public enum Type {
        HEIGHT_300
    }

    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        // This stub returns a blank view and ignores the ad and type, whereas the SDK renders the
        // ad's content.
        return new View(context);
    }
}
