/*
 * Checks the news and video lists built from the database fixture. seen() writes a true flag in
 * the default preferences, the store that decides the seen badge. The news test builds 52 items
 * and expects the newest 50, newest first, with relative time, compact view counts and the badge.
 * The video test shows that a video's badge follows its videoId, not its database key, and that
 * older dates are printed in full.
 */
package com.mivinia.africafoot;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The news and video lists read from Firebase. */
public class NewsListTest extends ListTestBase {

    /**
     * Uses commit(), not apply(), so the flag is on disk before the activity reads it.
     */
    static void seen(String key) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(key, true).commit();
    }

    @Test
    public void newsListShowsTheNewest50NewestFirst() throws Exception {
        long now = System.currentTimeMillis();
        // Keys run newest to oldest, so key order is the opposite of publishDate order.
        StringBuilder db = new StringBuilder("{\"news\":{");
        // Item i is 190 + i minutes old. T0, at 3 h 10 min, reads "Il y a 3 h", so whole hours are
        // shown. Only T0 has a viewsCount.
        for (int i = 0; i < 52; i++) {
            db.append(i > 0 ? "," : "").append(item("n" + (100 + i), "", "T" + i, now - 190 * 60000L - i * 60000L,
                    i == 0 ? ",\"viewsCount\":1500" : ""));
        }
        data("firebase.database.file", db.append("}}").toString());
        seen("n100");
        RecyclerView rv = list(startMain());

        // Of the 52 items, the two oldest, T50 and T51, are left out.
        assertEquals(50, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("T0", text(first, R.id.adapter_common_title));
        assertEquals("S  •  Il y a 3 h", text(first, R.id.adapter_common_published_at));
        assertEquals("C", text(first, R.id.adapter_common_category));
        // 1500 is shown as 1,5k, with a comma as the decimal mark. An item with no count shows
        // "0", as the next row checks.
        assertEquals("1,5k", text(first, R.id.adapter_common_views_count));
        assertEquals(View.VISIBLE, first.findViewById(R.id.adapter_common_seen_badge).getVisibility());
        View second = row(rv, 1);
        assertEquals("T1", text(second, R.id.adapter_common_title));
        assertEquals("0", text(second, R.id.adapter_common_views_count));
        assertEquals(View.GONE, second.findViewById(R.id.adapter_common_seen_badge).getVisibility());
        assertEquals("T49", text(row(rv, 49), R.id.adapter_common_title));
    }

    @Test
    public void videosListShowsNewestFirstWithSeenBadgeByVideoId() throws Exception {
        long noonUtc = 1699963200000L; // 14 Nov 2023 12:00 UTC: the same day in every time zone
        data("firebase.database.file", "{\"videos\":{"
                + item("v1", "\"videoId\":\"OLD\",", "Old", noonUtc - 86400000L, "") + ","
                + item("v2", "\"videoId\":\"NEW\",", "New", noonUtc, ",\"viewsCount\":2300000") + "}}");
        seen("NEW");
        seen("v1"); // the key is not what marks a video seen
        MainActivity a = startMain();
        // Switches to the videos tab before reading the list.
        tab(a, R.id.navigation_videos);
        RecyclerView rv = list(a);

        assertEquals(2, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("New", text(first, R.id.adapter_common_title));
        assertEquals("S  •  14 nov. 2023", text(first, R.id.adapter_common_published_at));
        // 2,300,000 views shows as "2,3M".
        assertEquals("2,3M", text(first, R.id.adapter_common_views_count));
        assertEquals(View.VISIBLE, first.findViewById(R.id.adapter_common_seen_badge).getVisibility());
        View second = row(rv, 1);
        assertEquals("Old", text(second, R.id.adapter_common_title));
        assertEquals(View.GONE, second.findViewById(R.id.adapter_common_seen_badge).getVisibility());
    }
}
