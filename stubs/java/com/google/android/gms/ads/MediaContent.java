// Stand-in for Google Mobile Ads' MediaContent (an ad service, not rebuilt): an ad's main media, here
// only a picture (the inventory has no video).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public class MediaContent {
    private final Drawable mainImage;

    public MediaContent(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public Drawable getMainImage() {
        return mainImage;
    }
}
