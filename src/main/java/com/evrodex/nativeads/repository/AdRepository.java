/*
 * Keeps one process-wide store of AdMob unified native ads. initialize must run once with a
 * context and ad unit, and setAdsCount must set a count of at least 1, before requestAds or
 * requestFreshAds either start a batch or reuse the stored list. A batch loads ads one request at
 * a time through loadAds, whose success and failure callbacks call it again until the count
 * reaches zero. It then posts the list to the LiveData and calls the finished or failed listener.
 * A small state machine records a request that arrives while a batch runs, so that request is
 * replayed when the batch ends instead of starting a second batch.
 */
package com.evrodex.nativeads.repository;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AdRepository {

    /**
     * Called with the whole list when a batch ends with at least one ad (fromCache false), or when
     * requestAds replays the stored list (fromCache true).
     */
    public interface AdsFinishedLoadingListener {
        void onAdsFinishedLoading(List<UnifiedNativeAd> ads, boolean fromCache);
    }

    public interface AdsFailedToLoadListener {
        void onAdsFailedToLoad();
    }

    /**
     * Called once per ad as each request in a batch succeeds, and again for every stored ad when
     * requestAds replays the cache.
     */
    public interface AdLoadedListener {
        void onAdLoaded(UnifiedNativeAd ad);
    }

    private static AdRepository INSTANCE;

    /**
     * Holds the last published batch; null or empty makes requestAds go to the network. Replaced
     * ads are destroyed once the new list is posted.
     */
    private MutableLiveData<List<UnifiedNativeAd>> nativeAds;
    private String admobNativeAdUnit;
    private Context applicationContext;
    /**
     * Stays -1 until setAdsCount runs, and checkLegalState rejects it, so a count must be set
     * before any request.
     */
    private int adsCount = -1;
    private boolean serveTestAds = false;

    private AdLoadedListener adLoadedListener;
    private AdsFinishedLoadingListener adsFinishedLoadingListener;
    private AdsFailedToLoadListener adsFailedToLoadListener;

    private AdRepository() {
        nativeAds = new MutableLiveData<>();
    }

    /**
     * IDLE means no batch is running and LOADING means one is. The two REQUESTING states mean a
     * fresh or cached request arrived during a batch; loadAds sees this at its next step, drops
     * the batch and replays that request.
     */
    private enum State {
        IDLE, LOADING, REQUESTING_FRESH, REQUESTING_CACHE
    }

    private State state = State.IDLE;

    public static synchronized AdRepository getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException(
                    "Repository has to be initialized once before any use.");
        }
        return INSTANCE;
    }

    /**
     * The first call keeps the application context, not the given one. A later call throws if
     * either field is set; the last branch runs only when an instance exists with both fields
     * null, and fills them in.
     */
    public static void initialize(Context applicationContext, String admobNativeAdUnit) {
        if (INSTANCE == null) {
            INSTANCE = new AdRepository();
            INSTANCE.applicationContext = applicationContext.getApplicationContext();
            INSTANCE.admobNativeAdUnit = admobNativeAdUnit;
        } else if (INSTANCE.applicationContext != null || INSTANCE.admobNativeAdUnit != null) {
            throw new IllegalStateException(
                    "Repository has already been initialized once and can't be initialized again.");
        } else {
            INSTANCE.admobNativeAdUnit = admobNativeAdUnit;
            INSTANCE.applicationContext = applicationContext;
        }
    }

    public void requestAds() {
        checkLegalState();
        // With nothing stored, a batch starts when idle; if one is running, a fresh request is
        // marked pending, which also replaces a pending cached replay.
        if (nativeAds.getValue() == null || nativeAds.getValue().isEmpty()) {
            if (state != State.IDLE) {
                state = State.REQUESTING_FRESH;
            } else {
                loadAds(adsCount, new ArrayList<>());
            }
        } else if (state == State.LOADING) {
            state = State.REQUESTING_CACHE;
        } else if (state != State.REQUESTING_FRESH) {
            // A pending fresh request is kept, and its batch serves this request as well.
            // Replays the cached list to observers and listeners without any network request.
            nativeAds.postValue(nativeAds.getValue());
            if (adLoadedListener != null) {
                for (UnifiedNativeAd ad : nativeAds.getValue()) {
                    adLoadedListener.onAdLoaded(ad);
                }
            }
            if (adsFinishedLoadingListener != null) {
                adsFinishedLoadingListener.onAdsFinishedLoading(nativeAds.getValue(), true);
            }
        }
    }

    /**
     * Goes to the network even when ads are stored. A running batch, or one with a cached replay
     * pending, is marked to restart fresh; an already pending fresh request is left alone.
     */
    public void requestFreshAds() {
        checkLegalState();
        if (state == State.LOADING || state == State.REQUESTING_CACHE) {
            state = State.REQUESTING_FRESH;
        } else if (state != State.REQUESTING_FRESH) {
            loadAds(adsCount, new ArrayList<>());
        }
    }

    /**
     * Both public request methods call this first; a null or empty ad unit means initialize never
     * supplied one.
     */
    private void checkLegalState() {
        if (adsCount < 1) {
            throw new IllegalStateException(
                    "Ads count has to be specified before requesting ads");
        }
        if (admobNativeAdUnit == null || admobNativeAdUnit.equals("")) {
            throw new IllegalStateException(
                    "AdRepository has to be initialized once before any use by calling AdRepository.getInstance().initilize(ADMOB_UNIT_ID)");
        }
    }

    /**
     * Loads adsToLoad ads in sequence. Each success or failure callback calls back in with one
     * fewer remaining. For example, with adsCount 3 and two failures, one ad is published. A
     * deferred request seen here abandons the current batch, destroying the ads it has loaded,
     * and restarts.
     */
    private void loadAds(int adsToLoad, List<UnifiedNativeAd> newNativeAds) {
        // In both deferred states the ads gathered so far are abandoned, so they are destroyed
        // before the restart.
        if (state == State.REQUESTING_FRESH || state == State.REQUESTING_CACHE) {
            for (UnifiedNativeAd ad : newNativeAds) {
                ad.destroy();
            }
        }
        // State returns to IDLE first, so the public method takes its idle branch and begins anew
        // with the full adsCount.
        if (state == State.REQUESTING_FRESH) {
            state = State.IDLE;
            requestFreshAds();
        } else if (state == State.REQUESTING_CACHE) {
            state = State.IDLE;
            requestAds();
        } else {
            // Only the first step of a batch sees IDLE; later steps arrive already LOADING.
            if (state == State.IDLE) {
                state = State.LOADING;
            }
            // Zero remaining ends the batch. State is reset before any listener runs, so a
            // listener may start another request.
            if (adsToLoad == 0) {
                state = State.IDLE;
                if (newNativeAds.isEmpty()) {
                    if (adsFailedToLoadListener != null) {
                        adsFailedToLoadListener.onAdsFailedToLoad();
                    }
                } else {
                    if (adsFinishedLoadingListener != null) {
                        adsFinishedLoadingListener.onAdsFinishedLoading(newNativeAds, false);
                    }
                    // The old list is read before posting the new one, and its ads are destroyed
                    // only after the new list has been handed over.
                    List<UnifiedNativeAd> oldNativeAds = nativeAds.getValue();
                    nativeAds.postValue(newNativeAds);
                    if (oldNativeAds != null) {
                        for (UnifiedNativeAd ad : oldNativeAds) {
                            ad.destroy();
                        }
                    }
                }
            } else {
                // Videos start muted. Each step builds its own loader and request, so a batch of 3
                // makes up to three requests one after another.
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

               NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();
               AdLoader adLoader = new AdLoader.Builder(applicationContext, admobNativeAdUnit)
                        .forUnifiedNativeAd(unifiedNativeAd -> {
                            if (adLoadedListener != null) {
                                adLoadedListener.onAdLoaded(unifiedNativeAd);
                            }

                            // The same list travels through every step of the batch and grows by
                            // one with each success.
                            newNativeAds.add(unifiedNativeAd);

                            loadAds(adsToLoad - 1, newNativeAds);
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // A failure still uses up one slot, so a batch always ends after
                                // adsCount attempts; the error code is not used.
                                loadAds(adsToLoad - 1, newNativeAds);
                            }
                        }).withNativeAdOptions(adOptions)
                        .build();

                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                // With test ads on, the uppercase hex MD5 of ANDROID_ID is added as a test device;
                // if MD5 returns null the request goes out without one.
                if (serveTestAds) {
                    String androidId = getDeviceId(applicationContext);
                    String md5AndroidId = MD5(androidId);
                    if (md5AndroidId != null) {
                        adRequestBuilder.addTestDevice(md5AndroidId.toUpperCase());
                    }
                }
                AdRequest adRequest = adRequestBuilder.build();

                adLoader.loadAd(adRequest);
            }
        }
    }

    /**
     * Clearing these stops callbacks from batches still running; the LiveData and stored ads are
     * kept.
     */
    public void detachListeners() {
        adLoadedListener = null;
        adsFinishedLoadingListener = null;
        adsFailedToLoadListener = null;
    }

    public MutableLiveData<List<UnifiedNativeAd>> getNativeAds() {
        return nativeAds;
    }

    public AdRepository setAdLoadedListener(AdLoadedListener adLoadedListener) {
        this.adLoadedListener = adLoadedListener;
        return this;
    }

    public AdRepository setAdsFinishedLoadingListener(
            AdsFinishedLoadingListener adsFinishedLoadingListener) {
        this.adsFinishedLoadingListener = adsFinishedLoadingListener;
        return this;
    }

    public AdRepository setAdsFailedToLoadListener(AdsFailedToLoadListener adsFailedToLoadListener) {
        this.adsFailedToLoadListener = adsFailedToLoadListener;
        return this;
    }

    /**
     * The range annotation is only a lint hint; checkLegalState rejects values below 1 when a
     * request is made.
     */
    public AdRepository setAdsCount(@IntRange(from = 1, to = 20) int adsCount) {
        this.adsCount = adsCount;
        return this;
    }

    public AdRepository serveTestAds(boolean serveTestAds) {
        this.serveTestAds = serveTestAds;
        return this;
    }

    //Helper methods
    private static String MD5(String text) {
        // Returns lowercase hex MD5 of the UTF-8 text, or null for null or empty text or a failed
        // digest. OR-ing 0x100 forces three hex digits, so substring keeps the leading zero: byte
        // 0x0A gives 0x10A, then "10a", then "0a".
        if(TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte digestByte : digest) {
                sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored) {
        }
        return null;
    }

    @SuppressLint("HardwareIds")
    private static String getDeviceId(Context context) {

        String android_id;
        // Any exception yields an empty string, and a null or empty id makes MD5 return null.
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
        return android_id;
    }
}
