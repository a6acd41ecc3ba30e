/*
 * Shows a web page in a fragment: getInstance stores a URL and a JavaScript flag as arguments,
 * onCreate reads them into fields, and onCreateView inflates the layout, binds the WebView and
 * progress bar, then configures the WebView and starts loading. The bound view fields are usable
 * only between onCreateView and onDestroyView, where the binding is released.
 */
package com.mivinia.africafoot.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mivinia.africafoot.MyChromeClient;
import com.mivinia.africafoot.MyWebViewClient;
import com.mivinia.africafoot.R;

public class CalendarFragment extends Fragment {

    private static final String KEY_CALENDAR_URL = "calendar_url";
    private static final String KEY_JAVASCRIPT_STATE = "javascript_state";

    private String calendarUrl;

    @BindView(R.id.fragment_calendar_web_view)
    WebView calendarWebView;
    @BindView(R.id.fragment_calendar_progress_bar)
    ProgressBar progressBar;

    private boolean javaScriptEnabled;
    private Unbinder unbinder;

    /**
     * Values travel in the arguments Bundle so the framework can recreate the fragment with the
     * same URL and flag.
     */
    public static CalendarFragment getInstance(@NonNull String calendarUrl, boolean javaScriptState) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CALENDAR_URL, calendarUrl);
        bundle.putBoolean(KEY_JAVASCRIPT_STATE, javaScriptState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments calendarUrl stays null and javaScriptEnabled stays false.
        if (getArguments() != null) {
            calendarUrl = getArguments().getString(KEY_CALENDAR_URL);
            javaScriptEnabled = getArguments().getBoolean(KEY_JAVASCRIPT_STATE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        // Binding has to come before initWebView, which uses calendarWebView and progressBar; the
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initWebView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Settings and both clients are applied before loadUrl so the first load already runs with
     * them; MyChromeClient receives the progress bar.
     */
    private void initWebView() {
        calendarWebView.getSettings().setJavaScriptEnabled(javaScriptEnabled);
        calendarWebView.getSettings().setAppCacheEnabled(true);
        calendarWebView.setWebViewClient(new MyWebViewClient(calendarUrl, true));
        calendarWebView.setWebChromeClient(new MyChromeClient(progressBar));
        calendarWebView.loadUrl(calendarUrl);
    }

}
