// Stand-in for the ad SDK, which is not rebuilt here: an ad as its listener sees it.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad, which has destroy.
 */
public interface Ad {
}
