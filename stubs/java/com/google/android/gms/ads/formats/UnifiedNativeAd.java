// Stand-in for Google Mobile Ads' UnifiedNativeAd (an ad service, not rebuilt): one ad of the local
// inventory (headline, body, callToAction, icon, price, store, stars, advertiser; a missing key gives
// null). The icon is a colour like "#FF8800", drawn as a solid square.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * This stub builds the ad with a public constructor from one inventory object, while the SDK's
 * class is abstract and filled in by the SDK itself; here the icon drawable also serves as the
 * main image.
 */
public class UnifiedNativeAd {
    private static final int ICON_SIZE = 64;

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    private final String headline, body, callToAction, price, store, advertiser;
    private final Double starRating;
    private final NativeAd.Image icon;
    private final MediaContent mediaContent;
    /**
     * This controller never reports video, where the SDK's controller reflects the ad's own video.
     */
    private final VideoController videoController = new VideoController();

    public UnifiedNativeAd(Context context, JsonObject ad) {
        headline = string(ad, "headline");
        body = string(ad, "body");
        callToAction = string(ad, "callToAction");
        price = string(ad, "price");
        store = string(ad, "store");
        advertiser = string(ad, "advertiser");
        starRating = ad.has("stars") && !ad.get("stars").isJsonNull() ? ad.get("stars").getAsDouble() : null;

        String iconColor = string(ad, "icon");
        if (iconColor == null) {
            icon = null;
            mediaContent = new MediaContent(null);
        } else {
            Bitmap bitmap = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.parseColor(iconColor));
            final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            icon = new NativeAd.Image() {
                @Override
                public Drawable getDrawable() {
                    return drawable;
                }
            };
            mediaContent = new MediaContent(drawable);
        }
    }

    private static String string(JsonObject ad, String key) {
        JsonElement value = ad.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }

    public String getStore() {
        return store;
    }

    public Double getStarRating() {
        return starRating;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    // Nothing is held outside the ad itself.
    public void destroy() {
    }
}
