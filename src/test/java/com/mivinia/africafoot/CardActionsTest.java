/*
 * Presses the buttons of a news card and of a video card in the main lists. It checks the intents
 * they start and the state they leave behind: the Firebase views count, the shared text, the seen
 * flag in the default preferences and the interstitial shown after returning from a video.
 */
package com.mivinia.africafoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The actions of a news or video card. */
public class CardActionsTest extends ListTestBase {

    /** The views count of a news item in the Firebase tree, read as the app reads values. */
    static Long views(String newsId) {
        // A one-element array lets the anonymous listener hand back the result; it stays null if
        // no value arrives.
        Long[] value = {null};
        FirebaseDatabase.getInstance().getReference().child("news/" + newsId + "/viewsCount")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot s) {
                        value[0] = s.getValue(Long.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError e) {
                    }
                });
        // Idling runs the main looper so the listener has been called before the value is
        // returned; an absent node gives null.
        idle();
        return value[0];
    }

    static String sharedText(ShadowActivity shadow) {
        // Sharing must go through a chooser, and the text is read from the intent that the chooser
        // wraps.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void newsCardOpensArticleTabAndShare() throws Exception {
        data("firebase.database.file", "{\"news\":{" + item("n1", "", "A", System.currentTimeMillis(), "") + "}}");
        MainActivity a = startMain();
        ShadowActivity shadow = Shadows.shadowOf(a);
        RecyclerView rv = list(a);

        click(rv, 0, 0);
        // Pressing the card itself opens NewsActivity for a result with request code 501, passing
        // the news id and its web page URL as "content_url".
        ShadowActivity.IntentForResult article = shadow.getNextStartedActivityForResult();
        assertEquals(NewsActivity.class.getName(), article.intent.getComponent().getClassName());
        assertEquals(501, article.requestCode);
        assertEquals("n1", article.intent.getStringExtra("news_id"));
        assertEquals("https://example.org/n1", article.intent.getStringExtra("content_url"));

        click(rv, 0, R.id.adapter_common_open_in_browser_button);
        // The open-in-browser button starts a custom tab (request code 500, with the custom tabs
        // session extra) on the article's web page URL.
        ShadowActivity.IntentForResult tab = shadow.getNextStartedActivityForResult();
        assertEquals(500, tab.requestCode);
        assertEquals("https://example.org/n1", tab.intent.getDataString());
        assertTrue(tab.intent.hasExtra("android.support.customtabs.extra.SESSION"));
        // After this press the article's views count stored in Firebase reads 1.
        assertEquals(Long.valueOf(1), views("n1"));

        click(rv, 0, R.id.adapter_common_share_button);
        // Sharing a news card shares its web page URL.
        assertEquals("https://example.org/n1", sharedText(shadow));
    }

    @Test
    public void videoCardPlaysFullScreenAndShares() throws Exception {
        data("firebase.database.file", "{\"videos\":{"
                + item("v1", "\"videoId\":\"VID\",", "V", System.currentTimeMillis(), "") + "}}");
        // Three ads are supplied, so one is still left for the interstitial after both lists have
        // taken theirs.
        data("ads.inventory.file", "[{\"headline\":\"A1\"},{\"headline\":\"A2\"},{\"headline\":\"A3\"}]");
        MainActivity a = startMain();
        tab(a, R.id.navigation_videos);
        ShadowActivity shadow = Shadows.shadowOf(a);
        RecyclerView rv = list(a);
        // The seen badge is hidden before the video has ever been played.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.adapter_common_seen_badge).getVisibility());

        click(rv, 0, R.id.adapter_common_share_button);
        // The shared link is a YouTube watch URL built from the videoId.
        assertEquals("https://www.youtube.com/watch?v=VID", sharedText(shadow));

        click(rv, 0, 0);
        // Pressing the card plays the video through a VIEW intent started for a result, without
        // forcing full screen, and stores true under the video id in the default preferences.
        ShadowActivity.IntentForResult video = shadow.getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_CODE_BROWSER, video.requestCode);
        Intent play = video.intent;
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.youtube.com/watch?v=VID", play.getDataString());
        assertFalse(play.getBooleanExtra("force_fullscreen", true));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("VID", false));
        // Back from the video shows the interstitial loaded when the card was pressed (the news and
        // video lists took the first two ads).
        shadow.receiveResult(play, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.startsWith("Interstitial shown")));
        // Row 0 must be rebound before its seen badge reflects the stored flag.
        rv.getAdapter().notifyItemChanged(0);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.adapter_common_seen_badge).getVisibility());

        click(rv, 0, R.id.adapter_common_full_screen_button);
        // The full-screen button uses a plain start, not one for a result, and sets
        // force_fullscreen.
        Intent full = shadow.getNextStartedActivity();
        assertEquals("https://www.youtube.com/watch?v=VID", full.getDataString());
        assertTrue(full.getBooleanExtra("force_fullscreen", false));
    }
}
