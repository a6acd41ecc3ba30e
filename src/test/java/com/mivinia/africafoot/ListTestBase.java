/*
 * Shared helpers for list-screen tests. startMain marks onboarding as done and launches
 * MainActivity, and tab presses a bottom tab. row, text and click reach into laid-out cards of the
 * news list. Every helper that changes the UI calls idle() afterwards, so that posted main-thread
 * work such as loading and binding rows has run before the next assertion.
 */
package com.mivinia.africafoot;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivinia.africafoot.helper.ConfigUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts MainActivity (onboarding done) over a Firebase tree and an ad inventory the test writes. */
public abstract class ListTestBase extends AppTestBase {
    /**
     * Builds one keyed JSON entry. idField is pasted in as is before the title, so it must be
     * empty or a complete field ending in a comma. extra must be empty or start with a comma.
     */
    static String item(String key, String idField, String title, long date, String extra) {
        return "\"" + key + "\":{" + idField + "\"title\":\"" + title + "\",\"source\":\"S\",\"publishDate\":" + date
                + ",\"category\":\"C\",\"webPageUrl\":\"https://example.org/" + key + "\"" + extra + "}";
    }

    MainActivity startMain() {
        // Onboarding is recorded before the activity is built, so the activity reads it during its
        // own setup.
        ConfigUtil.updateOnboardingStatus(RuntimeEnvironment.getApplication());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    static void tab(MainActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static RecyclerView list(MainActivity a) {
        return a.findViewById(R.id.fragment_news_recycler_adapter);
    }

    /** The laid-out card at position pos, scrolled into view. */
    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        idle();
        // Forces a 1080 by 1920 measure and layout so that a view holder for pos exists. Without
        // it, findViewHolderForAdapterPosition can return null and reading itemView would throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void click(RecyclerView rv, int pos, int id) {
        View card = row(rv, pos);
        (id == 0 ? card : card.findViewById(id)).performClick();
        idle();
    }
}
