// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt): a load takes one ad from
// the local AdInventory; show() logs the ad. Callbacks run on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private JsonObject ad;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                JsonObject taken = AdInventory.take();
                if (taken == null) {
                    Log.i("Ads", "Interstitial request for " + adUnitId + ": no fill");
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                    return;
                }
                ad = taken;
                Log.i("Ads", "Interstitial request for " + adUnitId + ": " + ad);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return ad != null;
    }

    // An ad is shown once; a new load is needed for the next one.
    public void show() {
        if (ad == null) {
            return;
        }
        Log.i("Ads", "Interstitial shown: " + ad);
        ad = null;
    }
}
