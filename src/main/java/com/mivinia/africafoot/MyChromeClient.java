/*
 * Drives one or two progress bars from a WebView's load progress, hiding the page itself until it
 * is mostly loaded. The determinate bar is optional: the one-argument constructor leaves it null
 * and every use checks for that, while the indeterminate bar is used without a check and must be
 * supplied.
 */
package com.mivinia.africafoot;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class MyChromeClient extends WebChromeClient {

    private ProgressBar indeterminateProgressBar, determinateProgressBar;

    public MyChromeClient(ProgressBar indeterminateProgressBar, ProgressBar determinateProgressBar) {
        this.indeterminateProgressBar = indeterminateProgressBar;
        this.determinateProgressBar = determinateProgressBar;
    }

    public MyChromeClient(ProgressBar indeterminateProgressBar) {
        this.indeterminateProgressBar = indeterminateProgressBar;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (determinateProgressBar != null) {
            // Animated progress is only available from API 24; older versions jump straight to the
            // value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                determinateProgressBar.setProgress(newProgress, true);
            } else {
                determinateProgressBar.setProgress(newProgress);
            }
        }

        if (newProgress < 100) {

            if (determinateProgressBar != null) determinateProgressBar.setVisibility(View.VISIBLE);

            // Below 80 the page stays hidden behind the spinner; from 80 to 99 the page shows
            // while the determinate bar still runs. Example: 50 hides the page, 85 shows it.
            if (newProgress < 80) {
                view.setVisibility(View.GONE);
                indeterminateProgressBar.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
                indeterminateProgressBar.setVisibility(View.GONE);
            }

        } else {
            // At 100 both bars are hidden and the page is shown.
            if (determinateProgressBar != null) determinateProgressBar.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            indeterminateProgressBar.setVisibility(View.GONE);
        }

    }

}
