/*
 * Checks MainActivity's calendar tab. Its WebView loads the calendar URL with JavaScript enabled
 * and keeps links to that page inside. Other links go to a custom tab with request code 500, and
 * an interstitial is requested. Load progress switches between a spinner and the page, and load
 * errors fall back to a bundled error page.
 */
package com.mivinia.africafoot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivinia.africafoot.helper.ConfigUtil;
import com.mivinia.africafoot.model.Team1;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

public class CalendarTest extends AppTestBase {

    /** MainActivity after the team choice, on the given bottom navigation item. */
    static MainActivity openMain(int item) {
        // A favourite team and a finished onboarding are stored before the activity is built, so
        // MainActivity starts in its state after the team choice.
        ConfigUtil.updateUserFavoriteTeam(RuntimeEnvironment.getApplication(),
                new com.google.gson.Gson().fromJson("{\"identifier\":\"sn\"}", Team1.class));
        ConfigUtil.updateOnboardingStatus(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume; each idle then runs the
        // main looper's pending work, so the screen and then the tab are in place before the next
        // step.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        a.findViewById(item).performClick();
        idle();
        return a;
    }

    static WebResourceRequest request(String url) {
        // A minimal request (main frame, GET, with a gesture, no redirect, no headers), used to
        // call the shouldOverrideUrlLoading overload that takes a request.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void calendarLoadsItsPageAndOpensOtherLinksInACustomTab() {
        MainActivity a = openMain(R.id.navigation_calendar);
        WebView web = a.findViewById(R.id.fragment_calendar_web_view);
        ShadowWebView shadow = shadowOf(web);
        String url = a.getString(R.string.calendar_url);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // A link that starts with the calendar URL but adds a query and a fragment returns false,
        // so the WebView loads it itself and no activity is started.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, url + "?tab=2#competitions/"));
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        String other = "https://www.cafonline.com/news/article-42";
        // WebViews from API 24 call the request overload.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, request(other)));
        ShadowActivity.IntentForResult tab = shadowOf(a).getNextStartedActivityForResult();
        // 500 is the same request code that the news card's open-in-browser action uses for its
        // custom tab.
        assertEquals(500, tab.requestCode);
        assertEquals(other, tab.intent.getDataString());
        // Runs the pending main-thread work before the "Ads" log is read.
        idle();
        // The interstitial for the way back was requested.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.startsWith("Interstitial request")));
    }

    @Test
    public void chromeClientShowsThePageByProgressAndErrorsShowTheErrorPage() {
        MainActivity a = openMain(R.id.navigation_calendar);
        WebView web = a.findViewById(R.id.fragment_calendar_web_view);
        View spinner = a.findViewById(R.id.fragment_calendar_progress_bar);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        // 79 is below the threshold, so the page stays hidden behind the spinner; 80 is the first
        // value that shows the page.
        chrome.onProgressChanged(web, 79);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        chrome.onProgressChanged(web, 80);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());
        // Only the final state after 30 and then 100 is checked: the page is still shown.
        chrome.onProgressChanged(web, 30);
        chrome.onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());

        // The error callback accepts a null request and a null error and still loads the error
        // page from the app's assets.
        shadowOf(web).getWebViewClient().onReceivedError(web, null, null);
        assertEquals("file:///android_asset/www/error_response.html", shadowOf(web).getLastLoadedUrl());
    }
}
