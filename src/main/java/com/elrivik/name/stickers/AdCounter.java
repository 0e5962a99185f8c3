/*
 * A single mutable static counter, shared across the process, that starts at zero.
 */
package com.elrivik.name.stickers;

/**
 * Editor sessions since the app started; NSFWMainActivity counts them and shows the interstitial
 * on every third.
 */
public class AdCounter {
    public static int count = 0;
}
