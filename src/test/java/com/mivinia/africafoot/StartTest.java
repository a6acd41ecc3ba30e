/*
 * Checks where the app goes on start. With no onboarding state saved, MainActivity opens
 * TeamActivity in its onboarding mode and finishes. Once onboarding is marked done, MainActivity
 * stays open and shows the news list. Its ads are requested through the native ad unit, as the
 * "Ads" log shows.
 */
package com.mivinia.africafoot;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivinia.africafoot.helper.ConfigUtil;
import com.mivinia.africafoot.team.TeamActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTestBase {
    @Test
    public void firstStartOpensTeamChoiceAndFinishes() {
        // No favorite team or onboarding flag is stored in this test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), next.getComponent().getClassName());
        // A false or missing settings extra marks the onboarding path, not the one from settings.
        assertFalse(next.getBooleanExtra(TeamActivity.KEY_EXTRAS_IS_SETTINGS, false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterStartShowsNewsListWithNativeAds() throws Exception {
        data("firebase.database.file", "{\"news\":{\"n-1\":{\"title\":\"Titre un\",\"source\":\"S\","
                + "\"publishDate\":1000,\"webPageUrl\":\"https://www.example.org/a\"}}}");
        data("ads.inventory.file", "[{\"headline\":\"Pub\",\"body\":\"B\",\"callToAction\":\"Go\"}]");
        apiServer();
        Application app = RuntimeEnvironment.getApplication();
        // A null favorite team with onboarding marked done is enough for MainActivity to stay.
        ConfigUtil.updateUserFavoriteTeam(app, null);
        ConfigUtil.updateOnboardingStatus(app);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        assertFalse(main.isFinishing());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        RecyclerView list = main.findViewById(R.id.fragment_news_recycler_adapter);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.adapter_common_title);
        assertEquals("Titre un", title.getText().toString());
        // The news list's ads go through the AdRepository the application set up with the native unit.
        String unit = app.getString(R.string.ADMOB_NATIVE_AD_ID);
        // Only the log prefix is matched, so the request details after "{" may change freely.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream()
                .anyMatch(l -> l.msg.startsWith("Native ad request for " + unit + ": {")));
    }
}
