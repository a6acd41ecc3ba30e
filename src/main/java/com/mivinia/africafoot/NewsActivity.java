/*
 * Displays one news article in a WebView, from HTML passed in the Intent or else from its URL. On
 * creation it reads the extras, increments the article's view counter in the Firebase Realtime
 * Database, marks the article as read in default shared preferences and sets up the WebView. Back
 * navigation depends on whether the screen was opened from a notification.
 */
package com.mivinia.africafoot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

public class NewsActivity extends AppCompatActivity {

    @BindView(R.id.activity_news_indeterminate_progress_bar)
    ProgressBar indeterminateProgressBar;

    @BindView(R.id.activity_news_determinate_progress_bar)
    ProgressBar determinateProgressBar;

    @BindView(R.id.activity_news_web_view)
    WebView newsWebView;

    @BindView(R.id.activity_common_toolbar)
    Toolbar toolbar;

    /**
     * All read from the extras; they stay null when there are no extras, and fromNotif stays
     * false.
     */
    private String newsId, newsUrl, htmlContent;
    private boolean fromNotif = false;

    /**
     * Runs a transaction on news/<newsId>/viewsCount: a missing value becomes 1 and an existing
     * one goes up by 1, e.g. 41 becomes 42. Firebase reruns doTransaction on concurrent changes,
     * so simultaneous views are not lost; the result is not handled.
     */
    public static void incrementViewsCount(String newsId) {
        FirebaseDatabase.getInstance().getReference().getRoot().child("news/" + newsId + "/viewsCount").runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {

                if (mutableData.getValue() == null) {
                    mutableData.setValue(1);
                    return Transaction.success(mutableData);
                }

                long count = mutableData.getValue(long.class);
                mutableData.setValue(++count);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initContent() {

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        //WebView configuration/settings
        newsWebView.getSettings().setJavaScriptEnabled(false);
        newsWebView.setWebChromeClient(new MyChromeClient(indeterminateProgressBar, determinateProgressBar));
        // With newsUrl as base and no external navigation, only links ending like the article URL
        // load; all others are blocked.
        newsWebView.setWebViewClient(new MyWebViewClient(newsUrl));
        // Inline HTML takes priority; the URL is loaded only when no HTML was passed.
        if (htmlContent != null)
            newsWebView.loadData(htmlContent, "text/html; charset=utf-8", "UTF-8");
        else newsWebView.loadUrl(newsUrl);
    }

    private void markAsRead() {
        // The read flag is stored under the article id itself as the preference key.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(newsId, true).apply();
    }

    private void initExtras() {
        if (getIntent().getExtras() != null) {
            newsId = getIntent().getExtras().getString("news_id");
            newsUrl = getIntent().getExtras().getString("content_url");
            htmlContent = getIntent().getExtras().getString("html_content");
            fromNotif = getIntent().getExtras().getBoolean("come_from_notif");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        ButterKnife.bind(this);
        // Extras must be read before the counter and read flag use newsId, and ButterKnife must
        // bind before initContent touches the views.
        initExtras();
        incrementViewsCount(newsId);
        markAsRead();
        initContent();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item triggers the same back handling, including the notification case; the call
        // still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification, back starts MainActivity with show_ad instead of returning
        // to the previous screen, and closes this one.
        if (fromNotif) {
            // The two flags start MainActivity in a new task or bring an existing one forward,
            // clearing activities above it.
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(MainActivity.KEY_SHOW_AD, true));
            finish();
        } else super.onBackPressed();
    }
}
