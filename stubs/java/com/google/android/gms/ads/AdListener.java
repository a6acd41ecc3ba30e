// Stand-in for Google Mobile Ads' AdListener (an ad service, not rebuilt): ad events, all empty.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
