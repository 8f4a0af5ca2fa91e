// Stand-in for Google Mobile Ads' full-screen ad (an ad service, not rebuilt here): never loaded,
// so it shows nothing.
package com.google.android.gms.ads;

public class InterstitialAd {
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
