/*
 * Checks that native ads from the ads inventory file are mixed into the news list and drawn by
 * NativeAdView. news() builds a database with a given number of items, and adRows() counts ad rows
 * by view type. One test traces where the ads land and how each ad asset is shown or hidden. The
 * other shows that without an inventory the list holds only the news items, in order.
 */
package com.mivinia.africafoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.evrodex.nativeads.view.NativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;

/** Native ads placed in the news list and shown by NativeAdView. */
public class NativeAdsTest extends ListTestBase {

    /**
     * Item i gets key n(100+i), title Ti and a time i minutes before now, so key order and
     * newest-first order agree. The JSON itself is built by item().
     */
    static String news(int count) {
        long now = System.currentTimeMillis();
        StringBuilder db = new StringBuilder("{\"news\":{");
        for (int i = 0; i < count; i++) {
            db.append(i > 0 ? "," : "").append(item("n" + (100 + i), "", "T" + i, now - i * 60000L, ""));
        }
        return db.append("}}").toString();
    }

    static int adRows(RecyclerView rv) {
        int ads = 0;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // View type 3 is what this test counts as an ad row.
            if (rv.getAdapter().getItemViewType(i) == 3) ads++;
        }
        return ads;
    }

    @Test
    public void adsAreInsertedAtStartThenEveryDeltaAndShown() throws Exception {
        // Thirteen news items plus two ads give 15 rows: T0 to T2 at rows 0 to 2, an ad at 3, T3
        // to T6 at 4 to 7, an ad at 8, and T7 onwards from row 9.
        data("firebase.database.file", news(13)); // (13 - 3) / 5 = 2 ads
        // There are three inventory entries but only two ad slots. The first has every asset, the
        // second only a headline and a price, and the third is never shown.
        data("ads.inventory.file", "[{\"headline\":\"H1\",\"body\":\"B1\",\"callToAction\":\"Go\",\"store\":\"St\","
                + "\"price\":\"2 €\",\"stars\":4.5,\"advertiser\":\"Adv\",\"icon\":\"#FF8800\"},"
                + "{\"headline\":\"H2\",\"price\":\"3 €\"},{\"headline\":\"H3\"}]");
        RecyclerView rv = list(startMain());

        assertEquals(15, rv.getAdapter().getItemCount());
        assertEquals(2, adRows(rv));
        assertEquals("T2", text(row(rv, 2), R.id.adapter_common_title));
        assertEquals("T3", text(row(rv, 4), R.id.adapter_common_title));
        View ad = row(rv, 3);
        assertTrue(ad instanceof NativeAdView);
        assertEquals("H1", text(ad, R.id.ad_headline));
        assertEquals("B1", text(ad, R.id.ad_body));
        assertEquals("Go", text(ad, R.id.ad_call_to_action));
        assertEquals("St", text(ad, R.id.ad_store));
        // With a store present, the price gets a bullet separator as its prefix.
        assertEquals("  •  2 €", text(ad, R.id.ad_price));
        assertEquals(4.5f, ((RatingBar) ad.findViewById(R.id.ad_stars)).getRating(), 0.01);
        assertEquals("Adv", text(ad, R.id.ad_advertiser));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_app_icon).getVisibility());

        // Missing assets: price without store has no separator, the rest is hidden.
        View second = row(rv, 8);
        assertEquals("H2", text(second, R.id.ad_headline));
        assertEquals("3 €", text(second, R.id.ad_price));
        assertEquals(View.GONE, second.findViewById(R.id.ad_store).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.ad_stars).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.ad_advertiser).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.ad_app_icon).getVisibility());
        assertEquals("T7", text(row(rv, 9), R.id.adapter_common_title));
    }

    @Test
    public void withoutInventoryTheListHasNoAdRows() throws Exception {
        // No ads.inventory.file is given, so row positions match news positions one to one.
        data("firebase.database.file", news(13));
        RecyclerView rv = list(startMain());
        assertEquals(13, rv.getAdapter().getItemCount());
        assertEquals(0, adRows(rv));
        assertEquals("T3", text(row(rv, 3), R.id.adapter_common_title));
        assertEquals(View.VISIBLE, rv.getVisibility());
    }
}
