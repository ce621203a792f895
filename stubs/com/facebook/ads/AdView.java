/* Stand-in for the Audience Network SDK, an ad service that is not rebuilt here: only the members
 * the app calls. There is no network, so views stay blank and no ad ever fills. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Empty in this stub, unlike the SDK, which requests a banner ad to fill this view.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
