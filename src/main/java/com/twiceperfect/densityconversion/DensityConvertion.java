package com.twiceperfect.densityconversion;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the given context's screen.
 */
public class DensityConvertion {
    private Context context;

    public DensityConvertion(Context context) {
        this.context = context;
    }

    public int dpTOpx(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
