// Stand-in for the ad SDK, which is not rebuilt here: loading finds no ad and says so through
// onError, so no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    /**
     * Context and placement ID are ignored.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads: there is no ad here. */
    public void loadAd() {
        if (listener != null) {
            // Called synchronously inside loadAd, whereas the SDK reports load results later,
            // asynchronously.
            listener.onError(this, new AdError());
        }
    }

    /** Whether the loaded ad has gone stale. */
    public boolean isAdInvalidated() {
        return false;
    }

    /** Whether an ad is loaded. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad. */
    public boolean show() {
        return false;
    }
}
