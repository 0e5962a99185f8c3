// Stand-in for the ad SDK, which is not rebuilt here: the interstitial's listener, with the methods
// that the editor overrides.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onInterstitialDismissed(Ad ad);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
