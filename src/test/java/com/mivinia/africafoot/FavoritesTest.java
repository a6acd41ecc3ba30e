/*
 * Drives MainActivity and its activity-scoped MyViewModel. It checks that the favourite button
 * stores and deletes News and Video rows in Room, and that the favourites tab merges both kinds,
 * the latest saved first, with a placeholder when the tab is empty. Room answers on another
 * thread, so each step waits with idleUntil on the view model's LiveData or on the list's item
 * count.
 */
package com.mivinia.africafoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.mivinia.africafoot.model.News;
import com.mivinia.africafoot.model.Video;
import com.mivinia.africafoot.viewModel.MyViewModel;

import org.junit.Test;

/** Favourites kept in Room and the merged favourites tab. */
public class FavoritesTest extends ListTestBase {

    MainActivity a;
    MyViewModel vm;

    /**
     * One news published two hours (7200000 ms) before one video, then MainActivity and the view
     * model it scopes.
     */
    void start() throws Exception {
        long now = System.currentTimeMillis();
        data("firebase.database.file", "{\"news\":{" + item("n1", "", "News one", now - 7200000L, "")
                + "},\"videos\":{" + item("v1", "\"videoId\":\"VID\",", "Video one", now, "") + "}}");
        a = startMain();
        vm = ViewModelProviders.of(a).get(MyViewModel.class);
    }

    int stored() {
        java.util.List<News> n = vm.getFavoriteNewsData().getValue();
        java.util.List<Video> v = vm.getFavoriteVideos().getValue();
        // Returns -1 while either LiveData has not yet emitted, so a wait for 0 cannot pass before
        // Room has answered.
        return n == null || v == null ? -1 : n.size() + v.size();
    }

    View placeholder() {
        return a.findViewById(R.id.fragment_common_no_favorites_placeholder);
    }

    @Test
    public void favouriteButtonStoresAndDeletesAndTheTabFollows() throws Exception {
        start();
        tab(a, R.id.navigation_favorites);
        // The placeholder shows once Room reports that there are no favourites.
        idleUntil(() -> placeholder().getVisibility() == View.VISIBLE);

        tab(a, R.id.navigation_news);
        click(list(a), 0, R.id.adapter_common_favorite_button);
        idleUntil(() -> stored() == 1);
        assertEquals("n1", vm.getFavoriteNewsData().getValue().get(0).getId());
        tab(a, R.id.navigation_videos);
        click(list(a), 0, R.id.adapter_common_favorite_button);
        // News and video favourites are counted together: 1 after the news, 2 after the video.
        idleUntil(() -> stored() == 2);
        assertEquals("VID", vm.getFavoriteVideos().getValue().get(0).getVideoId());

        tab(a, R.id.navigation_favorites);
        RecyclerView rv = list(a);
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, placeholder().getVisibility());
        // On the favourites tab the cards are activated: a click deletes.
        View card = row(rv, 0);
        assertTrue(card.findViewById(R.id.adapter_common_favorite_button).isActivated());
        click(rv, 0, R.id.adapter_common_favorite_button);
        // Each delete has to reach both Room and the list before row 0 is clicked again.
        idleUntil(() -> stored() == 1 && rv.getAdapter().getItemCount() == 1);
        click(rv, 0, R.id.adapter_common_favorite_button);
        idleUntil(() -> stored() == 0 && placeholder().getVisibility() == View.VISIBLE);
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void favouritesMergeNewsAndVideosLatestSavedFirst() throws Exception {
        data("ads.inventory.file", "[{\"headline\":\"A1\"},{\"headline\":\"A2\"}]");
        start();
        // The saving timestamps are set directly (old 1000, latest 3000, middle 2000) so the
        // merged order is known in advance.
        News old = new News(), latest = new News();
        old.setId("n1");
        old.setTitle("old");
        old.setSavingTimeStamp(1000);
        latest.setId("n2");
        latest.setTitle("latest");
        latest.setSavingTimeStamp(3000);
        Video middle = new Video();
        middle.setVideoId("VID");
        middle.setTitle("middle");
        middle.setSavingTimeStamp(2000);
        vm.addNews(old, latest);
        vm.addVideos(middle);
        // All three rows must be stored before the lists are checked.
        idleUntil(() -> stored() == 3);

        // The news list shows a stored favourite activated once rebound.
        list(a).getAdapter().notifyDataSetChanged();
        assertTrue(row(list(a), 0).findViewById(R.id.adapter_common_favorite_button).isActivated());

        // The favourites open while the videos list's ad is on its way: the ad stays out of them,
        // and the videos list no longer observes.
        for (int tab : new int[] {R.id.navigation_videos, R.id.navigation_favorites}) {
            a.findViewById(tab).performClick();
            // Each tab switch is committed at once, before any idling, so the favourites open
            // while the videos list's ad is still pending.
            a.getSupportFragmentManager().executePendingTransactions();
        }
        idle();
        RecyclerView rv = list(a);
        idleUntil(() -> rv.getAdapter().getItemCount() == 3);
        // The videos list stopped observing when its tab was left.
        assertFalse(vm.getVideosLiveData().hasObservers());
        // Sorted by savingTimeStamp, highest first: 3000, 2000, 1000.
        assertEquals("latest", text(row(rv, 0), R.id.adapter_common_title));
        assertEquals("middle", text(row(rv, 1), R.id.adapter_common_title));
        assertEquals("old", text(row(rv, 2), R.id.adapter_common_title));
        // A change of either source rebuilds the merge with the other's latest copy.
        vm.deleteNews(latest);
        // Only the news source changed, yet the merge still holds the video.
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("middle", text(row(rv, 0), R.id.adapter_common_title));
        assertEquals("old", text(row(rv, 1), R.id.adapter_common_title));
    }
}
