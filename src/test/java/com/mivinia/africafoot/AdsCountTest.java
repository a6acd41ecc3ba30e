package com.mivinia.africafoot;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Arrays;
import java.util.Collection;

/**
 * CommonFragment's ads count (defaults: start 3, delta 5, max 3) seen through the ads inserted in
 * the news list with a larger inventory: a short list asks for one ad (dropped when its position
 * is past the end), longer lists (size - start) / delta, capped at the maximum.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AdsCountTest extends ListTestBase {
    private final int newsCount, adsShown;

    public AdsCountTest(int newsCount, int adsShown) {
        this.newsCount = newsCount;
        this.adsShown = adsShown;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0} news -> {1} ads")
    public static Collection<Object[]> cases() {
        return Arrays.asList(new Object[][]{{2, 0}, {3, 1}, {40, 3}});
    }

    @Test
    public void adsInsertedForListSize() throws Exception {
        data("firebase.database.file", NativeAdsTest.news(newsCount));
        data("ads.inventory.file", "[{\"headline\":\"1\"},{\"headline\":\"2\"},{\"headline\":\"3\"},{\"headline\":\"4\"}]");
        RecyclerView rv = list(startMain());
        assertEquals(adsShown, NativeAdsTest.adRows(rv));
        assertEquals(newsCount + adsShown, rv.getAdapter().getItemCount());
    }
}
