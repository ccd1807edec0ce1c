package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' interstitial, which no registry here serves: an empty class,
 * as the app only declares a field of it.
 */
public class InterstitialAd {
}
