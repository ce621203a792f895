/* Stand-in for the Audience Network SDK, an ad service that is not rebuilt here: only the members
 * the app calls. There is no network, so views stay blank and no ad ever fills. */
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    /**
     * Only a message here; the SDK's AdError also carries an error code.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
