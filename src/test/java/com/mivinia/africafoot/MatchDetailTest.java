package com.mivinia.africafoot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mivinia.africafoot.adapter.MatchesAdapter;
import com.mivinia.africafoot.model.Match;
import com.mivinia.africafoot.viewModel.MatchDetailsViewModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

public class MatchDetailTest extends AppTestBase {
    /**
     * Status 2 shows as finished, 0 as scheduled, 1 as live and 3 as postponed in the tests below.
     * m0 has no scorers field, m3 has an empty list, and all four share one date and stage.
     */
    private static final String SEASON = "{\"rounds\":[{\"id\":\"1\",\"number\":\"1\",\"league\":\"Ligue des champions\"}],"
            + "\"teams\":[{\"id\":\"101\",\"short_name\":\"Ahly\"},{\"id\":\"102\",\"short_name\":\"Espérance\"}],"
            + "\"players\":[{\"id\":\"5001\",\"name\":\"Karim\"},{\"id\":\"5003\",\"name\":\"Walid\"}],\"matches\":["
            + match("m2", "2", "2", "1", "[" + goal("5001", "101", "23") + "," + goal("5003", "102", "51") + "]") + ","
            + match("m0", "0", "", "", null) + ","
            + match("m1", "1", "1", "0", "[" + goal("5001", "101", "12") + "]") + ","
            + match("m3", "3", "", "", "[]") + "]}";

    /**
     * Set once the season file is written, so repeated open() calls in one test write it only
     * once. JUnit makes a new instance per test, so each test starts with it unset.
     */
    private boolean serving;
    private ActivityController<MatchDetailActivity> controller;

    /**
     * A null scorers argument leaves the key out entirely, which is unlike passing an empty array.
     */
    private static String match(String id, String status, String home, String away, String scorers) {
        return "{\"id\":\"" + id + "\",\"stage\":\"1\",\"homeTeamID\":\"101\",\"awayTeamID\":\"102\",\"matchStatus\":\"" + status
                + "\",\"date\":\"2030-05-01 20:00:00\",\"homeGoals\":\"" + home + "\",\"awayGoals\":\"" + away
                + "\",\"liveMinute\":\"67\"" + (scorers == null ? "" : ",\"scorers\":" + scorers) + "}";
    }

    /**
     * Builds one scorer entry under the API's field names, with player, team and minute all as
     * strings.
     */
    private static String goal(String player, String team, String minute) {
        return "{\"id_jucator\":\"" + player + "\",\"id_team\":\"" + team + "\",\"minute\":\"" + minute + "\"}";
    }

    private MatchDetailActivity open(String matchId) throws Exception {
        if (!serving) {
            Files.write(new File(apiServer(), "300_7.json").toPath(), SEASON.getBytes("UTF-8"));
            serving = true;
        }
        // The previous screen is destroyed first, so only one match screen is alive at a time.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MatchDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MatchDetailActivity.class).putExtra("match_id", matchId).putExtra("league", "300").putExtra("season", "7")).setup();
        MatchDetailActivity a = controller.get();
        // Waits for the home team name, which is filled in only after the answer is parsed, then
        // idles once more for whatever the binding posted.
        idleUntil(() -> text(a, R.id.matchDetails_homeText).length() > 0);
        idle();
        return a;
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy(); // cancels a live refresh timer
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, int position) {
        // The row must already be laid out. findViewHolderForAdapterPosition returns null for rows
        // off screen, and itemView would then throw.
        return ((RecyclerView) a.findViewById(R.id.matchDetails_recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView.Adapter<?> rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.matchDetails_recyclerView)).getAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int adActuation() {
        // A value of -1 means the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("ad_actuation", -1);
    }

    /** Presses the match's row on the matches tab, then opens the screen it asked for (request 850). */
    private MatchDetailActivity openFromMatches(MainActivity main, String matchId) throws Exception {
        RecyclerView list = MatchesTest.leagueList(main, "300");
        idleUntil(() -> list.getAdapter() != null);
        // The adapter's list mixes round headers with Match objects, so the position is found by
        // id among the Match entries. get() throws if the id is not listed.
        int position = ((MatchesAdapter) list.getAdapter()).getHeaderAwareList().indexOf(
                ((MatchesAdapter) list.getAdapter()).getHeaderAwareList().stream()
                        .filter(o -> o instanceof Match && matchId.equals(((Match) o).getId())).findFirst().get());
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MatchDetailActivity.REQUEST_CODE, request.requestCode);
        // Building from the started intent gives the screen exactly the extras the row click put
        // there.
        controller = Robolectric.buildActivity(MatchDetailActivity.class, request.intent).setup();
        MatchDetailActivity a = controller.get();
        idleUntil(() -> text(a, R.id.matchDetails_homeText).length() > 0);
        idle();
        return a;
    }

    /** Back from the match screen: MainActivity gets its result. */
    private void back(MainActivity main, MatchDetailActivity a) {
        // onBackPressed must finish the screen. Its result code and intent are then passed to
        // MainActivity as if the screen had returned.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // The screen was started with the request's own intent, so a.getIntent() matches the
        // pending request.
        shadowOf(main).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        idle();
        controller.pause().stop().destroy();
        // Cleared so that the @After step does not destroy this controller a second time.
        controller = null;
    }

    @Test
    public void matchRowOpensScoreAndGoalTimelineAndBackRefreshesTheLeague() throws Exception {
        File season = new File(apiServer(), "300_7.json");
        Files.write(season.toPath(), SEASON.getBytes("UTF-8"));
        data("firebase.database.file", "{\"leagues\":{\"0\":{\"name\":\"L\",\"leagueId\":\"300\",\"seasonId\":\"7\"}}}");
        data("ads.inventory.file", "[{\"headline\":\"A1\"},{\"headline\":\"A2\"}]");
        MainActivity main = CalendarTest.openMain(R.id.navigation_matches);

        MatchDetailActivity a = openFromMatches(main, "m2");
        assertEquals("Ahly", text(a, R.id.matchDetails_homeText));
        assertEquals("Espérance", text(a, R.id.matchDetails_awayText));
        // m2 is status 2 with a 2-1 score, so it reads as finished and has no live badge.
        assertEquals("2 - 1", text(a, R.id.matchDetails_score));
        assertEquals("Match fini", text(a, R.id.matchDetails_minutesCount));
        assertEquals("Ligue des champions", text(a, R.id.matchDetails_leagueName));
        assertEquals(View.GONE, a.findViewById(R.id.matchDetails_liveBadge).getVisibility());

        // header, home goal (left layout), away goal, footer with the end whistle
        assertEquals(4, rows(a).getItemCount());
        // Type 0 is the home side's goal layout and type 1 the away side's.
        assertEquals(0, rows(a).getItemViewType(1));
        assertEquals("Karim", text(row(a, 1), R.id.scorerName));
        assertEquals("23'", text(row(a, 1), R.id.timeCount));
        assertEquals(1, rows(a).getItemViewType(2));
        assertEquals("Walid", text(row(a, 2), R.id.scorerName));
        assertEquals(View.VISIBLE, row(a, 3).findViewById(R.id.footer_endWhistle).getVisibility());

        // Back: the league's matches are fetched again.
        Files.write(season.toPath(), SEASON.replace("\"homeGoals\":\"2\"", "\"homeGoals\":\"3\"").getBytes("UTF-8"));
        back(main, a);
        RecyclerView list = MatchesTest.leagueList(main, "300");
        // Position 1 is the first match under the round header. The new score appearing there
        // shows that the league was fetched again after the result.
        idleUntil(() -> {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(1);
            return h != null && "3 - 1".equals(text(h.itemView, R.id.current_score));
        });

        // The second opening shows the interstitial on the way back.
        back(main, openFromMatches(main, "m1"));
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.startsWith("Interstitial shown")));
    }

    @Test
    public void eachStatusHasItsHeaderAndEverySecondOpeningAsksForAnAd() throws Exception {
        // m0 is scheduled and has no scorers, so it shows "vs", a single no-goal row and the two
        // names in the toolbar title.
        MatchDetailActivity a = open("m0");
        assertEquals("vs", text(a, R.id.matchDetails_score));
        assertEquals("Prévu", text(a, R.id.matchDetails_minutesCount));
        assertEquals("Ahly  vs  Espérance", ((CollapsingToolbarLayout) a.findViewById(R.id.matchDetail_collapsingToolbar)).getTitle().toString());
        assertEquals(1, rows(a).getItemCount());
        assertEquals(a.getString(R.string.timeline_no_goal), ((TextView) row(a, 0)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // After the first opening the stored count is 1 and the result is a plain RESULT_OK.
        assertEquals(1, adActuation());

        // m1 is live at minute 67, so the minute replaces the date and shows in the footer circle
        // instead of the end whistle.
        a = open("m1");
        assertEquals("1 - 0", text(a, R.id.matchDetails_score));
        assertEquals("67'", text(a, R.id.matchDetails_minutesCount));
        assertEquals(View.VISIBLE, a.findViewById(R.id.matchDetails_liveBadge).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.matchDetails_date).getVisibility());
        // The rows are the header, the 12th-minute goal and the footer, which makes three.
        assertEquals(3, rows(a).getItemCount());
        assertEquals("67'", text(row(a, 2), R.id.footer_timelineCircle));
        assertEquals(View.GONE, row(a, 2).findViewById(R.id.footer_endWhistle).getVisibility());
        assertEquals(MatchDetailActivity.RESULT_CODE_ACTUATE_AD, shadowOf(a).getResultCode());
        // The second opening brings the stored count to 0 and returns RESULT_CODE_ACTUATE_AD.
        assertEquals(0, adActuation());

        // m3 has status 3 and an empty scorers array, so it shows the no-goal row and the date
        // again. As the third opening, its result is RESULT_OK.
        a = open("m3");
        assertEquals("vs", text(a, R.id.matchDetails_score));
        assertEquals("Match reporté", text(a, R.id.matchDetails_minutesCount));
        assertEquals(View.VISIBLE, a.findViewById(R.id.matchDetails_date).getVisibility());
        assertEquals(1, rows(a).getItemCount());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void anAnswerWithoutTheMatchLeavesTheScreenAsItWas() throws Exception {
        // Opening m2 first writes the season file. The id "gone" is then looked up in that same
        // answer, where it is absent.
        open("m2");
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MatchDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MatchDetailActivity.class).putExtra("match_id", "gone").putExtra("league", "300").putExtra("season", "7")).setup();
        MatchDetailActivity a = controller.get();
        MatchDetailsViewModel model = ViewModelProviders.of(a).get(MatchDetailsViewModel.class);
        // Waits for the answer itself to arrive, because the home text never fills in here and
        // cannot be waited on.
        idleUntil(() -> model.getLiveApiModel().getValue() != null);
        idle();
        // The home name stays empty because the screen was never bound to a match.
        assertEquals("", text(a, R.id.matchDetails_homeText));
    }
}
