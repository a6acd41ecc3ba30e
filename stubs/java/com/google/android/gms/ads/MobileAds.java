// Stand-in for Google Mobile Ads' MobileAds (an ad service, not rebuilt): there is no SDK to start, ads
// come from the local AdInventory.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
        Log.i("Ads", "Mobile Ads initialized");
    }
}
