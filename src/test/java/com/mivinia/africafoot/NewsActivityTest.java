/*
 * Checks how NewsActivity opens an article. Opening it with news_id and content_url raises that
 * item's viewsCount in the database fixture, stores a true flag under the news id in the default
 * preferences, and loads the URL. The test then drives the WebView's clients: same-page links load
 * in place, other links are blocked, and progress changes toggle the bars. A notification path
 * with inline HTML loads that data instead of the URL, and Back then starts MainActivity with
 * show_ad.
 */
package com.mivinia.africafoot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class NewsActivityTest extends AppTestBase {
    private static final String URL = "https://www.example.org/actualites/article-1";

    private ActivityController<NewsActivity> open(Intent extras) throws Exception {
        // n1 starts at 41 views and n2 has no count, so the tests expect 42 and 1 after one view.
        data("firebase.database.file", "{\"news\":{\"n1\":{\"title\":\"A\",\"viewsCount\":41},\"n2\":{\"title\":\"B\"}}}");
        ActivityController<NewsActivity> c = Robolectric.buildActivity(NewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtras(extras)).setup();
        idle();
        return c;
    }

    @Test
    public void readingAnArticleCountsAViewMarksItReadAndLoadsThePage() throws Exception {
        NewsActivity a = open(new Intent().putExtra("news_id", "n1").putExtra("content_url", URL)).get();
        assertEquals(42L, (long) CardActionsTest.views("n1"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("n1", false));
        WebView web = a.findViewById(R.id.activity_news_web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(URL, shadow.getLastLoadedUrl());

        // Links of the same page (same last 10 characters) load in place; others are blocked.
        WebViewClient client = shadow.getWebViewClient();
        // This URL ends in the same ten characters, "/article-1", as URL. A false return lets the
        // WebView load it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://m.example.org/x/article-1"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://ads.example.com/elsewhere"));
        // A tel: link is blocked like any other foreign URL, and no screen is started for it.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:112"));
        assertNull(shadowOf(a).getNextStartedActivity());

        // The chrome client shows the page with the determinate bar from 80, hides the bars at 100.
        View determinate = a.findViewById(R.id.activity_news_determinate_progress_bar);
        View spinner = a.findViewById(R.id.activity_news_indeterminate_progress_bar);
        // 85 is above the 80 threshold, so the page and the determinate bar show and the spinner
        // goes.
        shadow.getWebChromeClient().onProgressChanged(web, 85);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, determinate.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, determinate.getVisibility());
    }

    @Test
    public void inlineHtmlFromANotificationAndAFirstView() throws Exception {
        NewsActivity a = open(new Intent().putExtra("news_id", "n2").putExtra("content_url", URL)
                .putExtra("html_content", "<p>Bonjour</p>").putExtra("come_from_notif", true)).get();
        // n2 had no count, so its first view gives 1. n1 stays at 41, so only the opened item is
        // touched.
        assertEquals(1L, (long) CardActionsTest.views("n2"));
        assertEquals(41L, (long) CardActionsTest.views("n1"));
        ShadowWebView shadow = shadowOf((WebView) a.findViewById(R.id.activity_news_web_view));
        assertEquals("<p>Bonjour</p>", shadow.getLastLoadData().data);
        // When html_content is given, it wins over content_url: it is loaded as data and no URL is
        // loaded.
        assertNull(shadow.getLastLoadedUrl());

        // Because come_from_notif is true, Back starts MainActivity instead of only closing.
        a.onBackPressed();
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("show_ad", false));
    }
}
