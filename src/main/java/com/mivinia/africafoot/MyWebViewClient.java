/*
 * Keeps a WebView on one page: navigation to a URL whose last 10 characters match baseUrl loads in
 * place, and anything else is blocked and, if navigateExternally is set, opened in a Custom Tab.
 * Both shouldOverrideUrlLoading overloads share this rule through areUrlsEqual, and loading errors
 * swap in a bundled error page.
 */
package com.mivinia.africafoot;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.browser.customtabs.CustomTabsIntent;

public class MyWebViewClient extends WebViewClient {

    private String baseUrl;
    /**
     * When false, links that do not match baseUrl are blocked without opening anything.
     */
    private boolean navigateExternally = false;

    public MyWebViewClient() {
    }

    public MyWebViewClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public MyWebViewClient(String baseUrl, boolean navigateExternally) {
        this.baseUrl = baseUrl;
        this.navigateExternally = navigateExternally;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // With a null baseUrl nothing matches, so every navigation is blocked. A match falls
        // through to the default, which lets the WebView load the URL itself.
        if (areUrlsEqual(url, baseUrl))
            return super.shouldOverrideUrlLoading(view, url);
        else if (navigateExternally) {
            ((Activity) view.getContext()).startActivityForResult(new CustomTabsIntent.Builder()
                    .setToolbarColor(view.getContext().getResources().getColor(R.color.colorPrimary))
                    .build().intent.setData(Uri.parse(url)), MainActivity.REQUEST_CODE_BROWSER);
            ((MainActivity) view.getContext()).prepareInterstitialAd();
        }
        // Returning true tells the WebView not to load the URL itself.
        return true;
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Same rule as the String overload for API 21 and up; argument order does not matter,
        // since the comparison is symmetric.
        if (areUrlsEqual(baseUrl, request.getUrl().toString()))
            return super.shouldOverrideUrlLoading(view, request);
        else if (navigateExternally) {
            ((Activity) view.getContext()).startActivityForResult(new CustomTabsIntent.Builder()
                    .setToolbarColor(view.getContext().getResources().getColor(R.color.colorPrimary))
                    .build().intent.setData(Uri.parse(request.getUrl().toString())), MainActivity.REQUEST_CODE_BROWSER);
            ((MainActivity) view.getContext()).prepareInterstitialAd();
        }
        Log.i("WebViewClient", request.getUrl().toString());
        Log.i("WebViewClient", "baseUrl: " + baseUrl);
        return true;
    }

    /**
     * @param url1
     * @param url2
     * @return true if both URLs end with the same last 10 characters (the whole URL when shorter);
     * false when either is null
     */
    private boolean areUrlsEqual(String url1, String url2) {

        final int comparedLength = 10;
        if (url1 == null || url2 == null) return false;
        return url1.substring(Math.max(0, url1.length() - comparedLength)).equals(url2.substring(Math.max(0, url2.length() - comparedLength)));

    }


    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Any resource error, not only one for the main page, replaces the content with the
        // bundled error page.
        view.loadUrl("file:///android_asset/www/error_response.html");
    }


}
