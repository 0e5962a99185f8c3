// Stand-in for the ad SDK, which is not rebuilt here: the interstitial's listener, with the methods
// that the editor overrides.
package com.facebook.ads;

public interface InterstitialAdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
