package com.mivinia.africafoot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mivinia.africafoot.viewModel.MatchDetailsViewModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

public class MatchDetailTest extends AppTestBase {
    private static final String SEASON = "{\"rounds\":[{\"id\":\"1\",\"number\":\"1\",\"league\":\"Ligue des champions\"}],"
            + "\"teams\":[{\"id\":\"101\",\"short_name\":\"Ahly\"},{\"id\":\"102\",\"short_name\":\"Espérance\"}],"
            + "\"players\":[{\"id\":\"5001\",\"name\":\"Karim\"},{\"id\":\"5003\",\"name\":\"Walid\"}],\"matches\":["
            + match("m2", "2", "2", "1", "[" + goal("5001", "101", "23") + "," + goal("5003", "102", "51") + "]") + ","
            + match("m0", "0", "", "", null) + ","
            + match("m1", "1", "1", "0", "[" + goal("5001", "101", "12") + "]") + ","
            + match("m3", "3", "", "", "[]") + "]}";

    private boolean serving;
    private ActivityController<MatchDetailActivity> controller;

    private static String match(String id, String status, String home, String away, String scorers) {
        return "{\"id\":\"" + id + "\",\"stage\":\"1\",\"homeTeamID\":\"101\",\"awayTeamID\":\"102\",\"matchStatus\":\"" + status
                + "\",\"date\":\"2030-05-01 20:00:00\",\"homeGoals\":\"" + home + "\",\"awayGoals\":\"" + away
                + "\",\"liveMinute\":\"67\"" + (scorers == null ? "" : ",\"scorers\":" + scorers) + "}";
    }

    private static String goal(String player, String team, String minute) {
        return "{\"id_jucator\":\"" + player + "\",\"id_team\":\"" + team + "\",\"minute\":\"" + minute + "\"}";
    }

    private MatchDetailActivity open(String matchId) throws Exception {
        if (!serving) {
            Files.write(new File(apiServer(), "300_7.json").toPath(), SEASON.getBytes("UTF-8"));
            serving = true;
        }
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MatchDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MatchDetailActivity.class).putExtra("match_id", matchId).putExtra("league", "300").putExtra("season", "7")).setup();
        MatchDetailActivity a = controller.get();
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
        return ((RecyclerView) a.findViewById(R.id.matchDetails_recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView.Adapter<?> rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.matchDetails_recyclerView)).getAdapter();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int adActuation() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("ad_actuation", -1);
    }

    @Test
    public void finishedMatchShowsScoreAndGoalTimeline() throws Exception {
        MatchDetailActivity a = open("m2");
        assertEquals("Ahly", text(a, R.id.matchDetails_homeText));
        assertEquals("Espérance", text(a, R.id.matchDetails_awayText));
        assertEquals("2 - 1", text(a, R.id.matchDetails_score));
        assertEquals("Match fini", text(a, R.id.matchDetails_minutesCount));
        assertEquals("Ligue des champions", text(a, R.id.matchDetails_leagueName));
        assertEquals(View.GONE, a.findViewById(R.id.matchDetails_liveBadge).getVisibility());

        // header, home goal (left layout), away goal, footer with the end whistle
        assertEquals(4, rows(a).getItemCount());
        assertEquals(0, rows(a).getItemViewType(1));
        assertEquals("Karim", text(row(a, 1), R.id.scorerName));
        assertEquals("23'", text(row(a, 1), R.id.timeCount));
        assertEquals(1, rows(a).getItemViewType(2));
        assertEquals("Walid", text(row(a, 2), R.id.scorerName));
        assertEquals(View.VISIBLE, row(a, 3).findViewById(R.id.footer_endWhistle).getVisibility());

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("300", shadowOf(a).getResultIntent().getStringExtra("league"));
    }

    @Test
    public void eachStatusHasItsHeaderAndEverySecondOpeningAsksForAnAd() throws Exception {
        MatchDetailActivity a = open("m0");
        assertEquals("vs", text(a, R.id.matchDetails_score));
        assertEquals("Prévu", text(a, R.id.matchDetails_minutesCount));
        assertEquals("Ahly  vs  Espérance", ((CollapsingToolbarLayout) a.findViewById(R.id.matchDetail_collapsingToolbar)).getTitle().toString());
        assertEquals(1, rows(a).getItemCount());
        assertEquals(a.getString(R.string.timeline_no_goal), ((TextView) row(a, 0)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, adActuation());

        a = open("m1");
        assertEquals("1 - 0", text(a, R.id.matchDetails_score));
        assertEquals("67'", text(a, R.id.matchDetails_minutesCount));
        assertEquals(View.VISIBLE, a.findViewById(R.id.matchDetails_liveBadge).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.matchDetails_date).getVisibility());
        assertEquals(3, rows(a).getItemCount());
        assertEquals("67'", text(row(a, 2), R.id.footer_timelineCircle));
        assertEquals(View.GONE, row(a, 2).findViewById(R.id.footer_endWhistle).getVisibility());
        assertEquals(MatchDetailActivity.RESULT_CODE_ACTUATE_AD, shadowOf(a).getResultCode());
        assertEquals(0, adActuation());

        a = open("m3");
        assertEquals("vs", text(a, R.id.matchDetails_score));
        assertEquals("Match reporté", text(a, R.id.matchDetails_minutesCount));
        assertEquals(View.VISIBLE, a.findViewById(R.id.matchDetails_date).getVisibility());
        assertEquals(1, rows(a).getItemCount());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void anAnswerWithoutTheMatchLeavesTheScreenAsItWas() throws Exception {
        open("m2");
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MatchDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MatchDetailActivity.class).putExtra("match_id", "gone").putExtra("league", "300").putExtra("season", "7")).setup();
        MatchDetailActivity a = controller.get();
        MatchDetailsViewModel model = ViewModelProviders.of(a).get(MatchDetailsViewModel.class);
        idleUntil(() -> model.getLiveApiModel().getValue() != null);
        idle();
        assertEquals("", text(a, R.id.matchDetails_homeText));
    }
}
