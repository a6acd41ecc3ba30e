package com.mivinia.africafoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.evrodex.nativeads.repository.AdRepository;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** AdRepository's batch, cache and deferred requests (initialised by MyApplication). */
public class AdRepositoryTest extends ListTestBase {
    AdRepository repo;
    final List<String> loaded = new ArrayList<>();
    final List<List<UnifiedNativeAd>> finished = new ArrayList<>();
    int failed;

    @Before
    public void listen() {
        repo = AdRepository.getInstance()
                .setAdLoadedListener(ad -> loaded.add(ad.getHeadline()))
                .setAdsFinishedLoadingListener((ads, fromCache) -> finished.add(ads))
                .setAdsFailedToLoadListener(() -> failed++);
    }

    void inventory(int count) throws Exception {
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= count; i++) json.append(i > 1 ? "," : "").append("{\"headline\":\"A").append(i).append("\"}");
        data("ads.inventory.file", json.append("]").toString());
    }

    static List<String> headlines(List<UnifiedNativeAd> ads) {
        List<String> h = new ArrayList<>();
        for (UnifiedNativeAd ad : ads) h.add(ad.getHeadline());
        return h;
    }

    List<String> published() {
        return headlines(repo.getNativeAds().getValue());
    }

    @Test
    public void batchFailuresCacheReplayAndAllFailing() throws Exception {
        assertThrows(IllegalStateException.class, repo::requestAds);
        assertThrows(IllegalStateException.class, repo::requestFreshAds);

        inventory(2);
        repo.setAdsCount(3).requestFreshAds(); // the third request finds no fill
        idle();
        assertEquals(Arrays.asList("A1", "A2"), loaded);
        assertEquals(1, finished.size());
        assertEquals(Arrays.asList("A1", "A2"), published());

        // A cached batch is replayed at once, with no new request (which would fail now).
        List<UnifiedNativeAd> cached = repo.getNativeAds().getValue();
        loaded.clear();
        repo.requestAds();
        assertEquals(Arrays.asList("A1", "A2"), loaded);
        assertSame(cached, finished.get(1));
        idle();
        assertEquals(0, failed);

        // A fresh batch that gets nothing reports the failure and keeps the cache.
        repo.requestFreshAds();
        idle();
        assertEquals(1, failed);
        assertEquals(2, finished.size());
        assertSame(cached, repo.getNativeAds().getValue());
    }

    @Test
    public void requestsMadeWhileLoadingAreServedAfterTheNextAd() throws Exception {
        inventory(5);
        repo.setAdsCount(2).requestFreshAds();
        repo.requestFreshAds(); // deferred: the batch restarts after A1
        idle();
        assertEquals(Arrays.asList("A1", "A2", "A3"), loaded);
        assertEquals(1, finished.size());
        assertEquals(Arrays.asList("A2", "A3"), published());

        repo.requestFreshAds();
        repo.requestAds(); // deferred cache request: after A4 the cached batch is replayed instead
        idle();
        assertEquals(2, finished.size());
        assertEquals(Arrays.asList("A2", "A3"), headlines(finished.get(1)));
        assertEquals(Arrays.asList("A2", "A3"), published());
    }

    @Test
    public void requestAdsWhileAFreshBatchIsPendingStartsNoSecondLoader() throws Exception {
        inventory(7);
        repo.setAdsCount(2).requestFreshAds();
        repo.requestFreshAds(); // pending fresh batch
        repo.requestAds(); // no cache yet: the pending fresh batch serves it as well
        idle();
        assertEquals(1, finished.size());
        assertEquals(Arrays.asList("A2", "A3"), published());

        // With a cache, the pending fresh batch still replaces it.
        repo.requestFreshAds();
        repo.requestFreshAds();
        repo.requestAds();
        idle();
        assertEquals(Arrays.asList("A5", "A6"), published());
    }
}
