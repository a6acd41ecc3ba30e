/*
 * Shows one AdMob unified native ad inside a card. A Builder collects styling values in dp, whose
 * defaults are the class constants, and build passes it to the only constructor that copies them
 * before calling init. init inflates the layout, converts dp to pixels with the display density,
 * styles the icon, badge and action button, and registers the asset views with the
 * UnifiedNativeAdView. populate then fills those views from an ad, hides or collapses views whose
 * asset is null, and hands the ad to the view. With an adaptive action button, the button colour
 * comes later from the ad icon through Palette rather than from init.
 */
package com.evrodex.nativeads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.palette.graphics.Palette;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.evrodex.nativeads.R;

public class NativeAdView extends CardView {

    /**
     * build is the only way to create a NativeAdView, since every constructor is private, and it
     * needs a non-null context.
     */
    public static class Builder {

        private Context context;

        private int cornerRadiusDP = DEFAULT_CORNER_RADIUS_DP;
        private int cardElevationDP = DEFAULT_ELEVATION_DP;
        private int maxCardElevationDP = DEFAULT_MAX_ELEVATION_DP;
        private int iconCornerRadiusDP = DEFAULT_ICON_CORNER_RADIUS;
        private int iconStartMarginDP = DEFAULT_ICON_START_MARGIN;
        private boolean adaptiveActionButton = DEFAULT_ADAPTIVE_ACTION_BUTTON;
        private int actionButtonColor = DEFAULT_ACTION_BUTTON_COLOR;
        /**
         * Color.WHITE is the int -1 (0xFFFFFFFF), which init treats as no custom colour. So by
         * default, and whenever white is set, the badge keeps the layout's own background.
         */
        private int adBadgeColor = Color.WHITE;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCornerRadiusDP(int cornerRadiusDP) {
            this.cornerRadiusDP = cornerRadiusDP;
            return this;
        }

        public Builder setCardElevationDP(int cardElevationDP) {
            this.cardElevationDP = cardElevationDP;
            return this;
        }

        public Builder setMaxCardElevationDP(int maxCardElevationDP) {
            this.maxCardElevationDP = maxCardElevationDP;
            return this;
        }

        public Builder setIconCornerRadiusDP(int iconCornerRadiusDP) {
            this.iconCornerRadiusDP = iconCornerRadiusDP;
            return this;
        }

        public Builder setIconStartMarginDP(int iconStartMarginDP) {
            this.iconStartMarginDP = iconStartMarginDP;
            return this;
        }

        public Builder setAdaptiveActionButton(boolean adaptiveActionButton) {
            this.adaptiveActionButton = adaptiveActionButton;
            return this;
        }

        public Builder setActionButtonColor(int actionButtonColor) {
            this.actionButtonColor = actionButtonColor;
            return this;
        }

        public Builder setAdBadgeColor(int adBadgeColor) {
            this.adBadgeColor = adBadgeColor;
            return this;
        }

        public NativeAdView build() {
            if (context == null) {
                throw new IllegalStateException(
                        "Method with(Context context) is mandatory, " +
                                "you should provide the context to the builder before building");
            }
            return new NativeAdView(context, this);
        }
    }

    /**
     * Root of the ad layout; init finds it, and assignViews and populate reach every asset view
     * through it.
     */
    private UnifiedNativeAdView adView;
    private ImageView icon;
    /**
     * The action button, kept so updateActionButton can recolour it, including from the Palette
     * callback.
     */
    private Button callToAction;

    private int cornerRadiusDP;
    private int cardElevationDP;
    private int maxCardElevationDP;
    private int iconCornerRadiusDP;
    private int iconStartMarginDP;
    private boolean adaptiveActionButton;
    private int actionButtonColor;
    private int adBadgeColor;

    /**
     * Builder defaults, in dp except for the colour and the flag.
     */
    private static final int DEFAULT_CORNER_RADIUS_DP = 3;
    private static final int DEFAULT_ELEVATION_DP = 2;
    private static final int DEFAULT_MAX_ELEVATION_DP = 4;
    private static final int DEFAULT_ICON_CORNER_RADIUS = 1;
    private static final int DEFAULT_ICON_START_MARGIN = 8;
    private static final boolean DEFAULT_ADAPTIVE_ACTION_BUTTON = false;
    private static final int DEFAULT_ACTION_BUTTON_COLOR = Color.parseColor("#4286F4");

    /**
     * Every style field must be copied before init runs, because init reads all of them.
     */
    private NativeAdView(@NonNull Context context, Builder builder) {
        super(context);

        cornerRadiusDP = builder.cornerRadiusDP;
        cardElevationDP = builder.cardElevationDP;
        maxCardElevationDP = builder.maxCardElevationDP;
        iconCornerRadiusDP = builder.iconCornerRadiusDP;
        iconStartMarginDP = builder.iconStartMarginDP;
        adaptiveActionButton = builder.adaptiveActionButton;
        actionButtonColor = builder.actionButtonColor;
        adBadgeColor = builder.adBadgeColor;

        init(context, null);
    }

    /**
     * Skips init, so no layout is inflated and no field is set.
     */
    private NativeAdView(@NonNull Context context, String unused) {
        super(context);
    }

    /**
     * Without a builder the style fields are still at Java defaults, 0 and false, when init reads
     * them.
     */
    private NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Inflates the layout into this card, so the findViewById calls below find its children.
        inflate(context, R.layout.view_ad_native_twice_perfect, this);
        setCardBackgroundColor(Color.WHITE);
        // Replaces any existing layout params: full width of a RelativeLayout parent, height from
        // content.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        adView = findViewById(R.id.unified_native_ad);
        icon = findViewById(R.id.ad_app_icon);
        callToAction = findViewById(R.id.ad_call_to_action);

        // Each dp value is multiplied by density to get pixels: the default elevation of 2 dp at
        // density 3 is 6 px.
        setMaxCardElevation(maxCardElevationDP * getResources().getDisplayMetrics().density);
        setCardElevation(cardElevationDP * getResources().getDisplayMetrics().density);
        setPreventCornerOverlap(true);
        setUseCompatPadding(true);
        setRadius(cornerRadiusDP * getResources().getDisplayMetrics().density);

        // The cast requires the icon to sit in a ConstraintLayout. The start margin is set in
        // pixels as a left margin, so 8 dp at density 2 gives 16 px.
        ConstraintLayout.LayoutParams iconParams =
                (ConstraintLayout.LayoutParams) icon.getLayoutParams();
        iconParams.leftMargin = (int) (iconStartMarginDP * getResources().getDisplayMetrics().density);
        icon.setLayoutParams(iconParams);

        // -1 means no custom badge color was set
        if (adBadgeColor != -1) {
            GradientDrawable adBadgeDrawable = new GradientDrawable();
            // Badge corners are a fixed 2 dp, whatever the card radius.
            adBadgeDrawable.setCornerRadius(2 * getResources().getDisplayMetrics().density);
            adBadgeDrawable.setColor(adBadgeColor);
            findViewById(R.id.ad_badge).setBackground(adBadgeDrawable);
        }

        // A fixed colour is applied now. An adaptive button keeps the layout's colour until
        // populate runs Palette, and keeps it for good if the ad has no icon.
        if (!adaptiveActionButton) {
            updateActionButton(actionButtonColor);
        }

        assignViews();
    }

    /**
     * Tells the UnifiedNativeAdView which child shows which asset; the media view also crops
     * images to fill its bounds.
     */
    private void assignViews() {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        ((MediaView) findViewById(R.id.ad_media)).setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }

    public void populate(UnifiedNativeAd nativeAd) {
        // The loading logo shows until the first populate, after which the ad view is visible.
        findViewById(R.id.loadingLogo).setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Body, call to action, stars and advertiser use INVISIBLE and keep their space, while
        // icon, price and store use GONE and collapse.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            // Relies on the icon's drawable being a BitmapDrawable; the same bitmap feeds both the
            // rounded icon and Palette.
            Bitmap original = ((BitmapDrawable) nativeAd.getIcon().getDrawable()).getBitmap();

            RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getResources(), original);
            rounded.setCircular(false);
            // The radius is scaled by 10 on top of density: the default 1 dp at density 2 gives 20
            // px.
            rounded.setCornerRadius(iconCornerRadiusDP * getResources().getDisplayMetrics().density * 10);
            ((ImageView) adView.getIconView()).setImageDrawable(rounded);
            adView.getIconView().setVisibility(View.VISIBLE);

            if (adaptiveActionButton) {
                // Palette runs in the background and calls back later. A null palette, or one with
                // no light vibrant swatch, falls back to the configured button colour.
                Palette.from(original).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(@Nullable Palette palette) {
                        int vibrantColor;
                        if (palette == null) {
                            vibrantColor = actionButtonColor;
                        } else {
                            vibrantColor = palette.getLightVibrantColor(actionButtonColor);
                        }
                        updateActionButton(vibrantColor);
                    }
                });
            }
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            // When a store is also shown, the price text begins with a bullet padded by two spaces
            // on each side; with no store, the price stands alone.
            String storePrefix = nativeAd.getStore() == null ? "" : "  \u2022  ";
            ((TextView) adView.getPriceView()).setText(storePrefix + nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // The text is cleared too, so a view filled again shows no earlier advertiser.
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            ((TextView) adView.getAdvertiserView()).setText("");
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Runs after every asset view is filled, so the ad is handed over with its views already
        // set.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getVideoController();

        // Callbacks are attached only for ads with video, and onVideoEnd just defers to the base
        // class.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * On API 21 and later, this card's own copy of the layout's button background is tinted and
     * keeps its shape, so other cards keep their colour. Older versions get a plain rectangle with
     * 3 dp corners.
     */
    private void updateActionButton(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            callToAction.getBackground().mutate().setTint(color);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(color);
            drawable.setCornerRadius(3 * getResources().getDisplayMetrics().density);

            callToAction.setBackground(drawable);
        }
    }
}
