package com.mivinia.africafoot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mivinia.africafoot.fragment.MatchesElementFragment;
import com.mivinia.africafoot.helper.ConfigUtil;
import com.mivinia.africafoot.model.Team1;
import com.mivinia.africafoot.team.TeamActivity;
import com.mivinia.africafoot.viewModel.MyViewModel;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Tests the matches tab of MainActivity. A season answer with match dates relative to the test's
 * start is written as 300_7.json into the API server's folder, the Firebase tree lists the
 * leagues, and each league's page is reached through leagueList(). The first test checks tabs,
 * round headers, status rows, the refresh button, a failed refresh, a team change and leaving the
 * tab. The second test checks where the list is scrolled after each answer. refresh() and
 * idleUntil() poll the UI because the answers arrive asynchronously.
 */
public class MatchesTest extends AppTestBase {
    private static final long HOUR = 3600_000L;

    /**
     * Captured once per test, so the dates written and the dates expected share the same instant.
     */
    private final long now = System.currentTimeMillis();

    /** A date of the API ("yyyy-MM-dd HH:mm:ss" at GMT+3), hours from now. */
    private String apiDate(long hoursFromNow) {
        // Dates are written at GMT+3, while the expected display further down uses the JVM's
        // default zone. For example, 21:00 at GMT+3 is expected as 18:00 on a UTC JVM.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRENCH);
        f.setTimeZone(TimeZone.getTimeZone("GMT+3:00"));
        return f.format(new Date(now + hoursFromNow * HOUR));
    }

    private static String match(String id, String stage, String status, String date, String home, String away) {
        // Every match has team 101 at home, team 102 away and live minute 67. Empty home and away
        // goal values give no score.
        return "{\"id\":\"" + id + "\",\"stage\":\"" + stage + "\",\"homeTeamID\":\"101\",\"awayTeamID\":\"102\",\"matchStatus\":\""
                + status + "\",\"date\":\"" + date + "\",\"homeGoals\":\"" + home + "\",\"awayGoals\":\"" + away + "\",\"liveMinute\":\"67\"}";
    }

    /** Round ids "9" (Journée 1) and "10" (Journée 2); matches listed out of order. */
    private String season(String liveHomeGoals) {
        // f1 and f2 are scheduled 24 and 48 hours ahead. live started an hour ago, pp (status 3)
        // was 48 hours ago, and fin (status 2, 2-1) was 72 hours ago. liveHomeGoals lets a test
        // change only the live score.
        return "{\"rounds\":[{\"id\":\"9\",\"number\":\"1\"},{\"id\":\"10\",\"number\":\"2\"}],"
                + "\"teams\":[{\"id\":\"101\",\"short_name\":\"Ahly\"},{\"id\":\"102\",\"short_name\":\"Wydad\"}],\"matches\":["
                + match("f2", "10", "0", apiDate(48), "", "") + "," + match("f1", "10", "0", apiDate(24), "", "") + ","
                + match("live", "9", "1", apiDate(-1), liveHomeGoals, "0") + "," + match("pp", "9", "3", apiDate(-48), "", "") + ","
                + match("fin", "9", "2", apiDate(-72), "2", "1") + "]}";
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void matchesScreenShowsLeaguesRoundsAndStatusRowsAndRefreshes() throws Exception {
        File seasonFile = new File(apiServer(), "300_7.json");
        Files.write(seasonFile.toPath(), season("1").getBytes("UTF-8"));
        data("firebase.database.file", "{\"leagues\":{\"0\":{\"name\":\"Ligue A\",\"leagueId\":\"300\",\"seasonId\":\"7\"},"
                + "\"1\":{\"name\":\"Debug SN\",\"leagueId\":\"400\",\"seasonId\":\"1\",\"debug\":true,\"countryId\":\"sn\"},"
                + "\"2\":{\"name\":\"Debug CM\",\"leagueId\":\"500\",\"seasonId\":\"1\",\"debug\":true,\"countryId\":\"cm\"}}}");
        MainActivity a = CalendarTest.openMain(R.id.navigation_matches);
        TabLayout tabs = a.findViewById(R.id.activity_common_tabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.refresh_fab).getVisibility());
        // Of the two debug leagues, only Debug SN gets a tab at first.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Ligue A", tabs.getTabAt(0).getText().toString());
        assertEquals("Debug SN", tabs.getTabAt(1).getText().toString());

        RecyclerView list = leagueList(a, "300");
        idleUntil(() -> list.getAdapter() != null);
        idle();
        // [Journée 1, fin, pp, live, Journée 2, f1, f2]: the first upcoming match (5) is scrolled to 3 rows below the top.
        assertEquals(7, list.getAdapter().getItemCount());
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // f1 is at position 5, and three rows back gives 2 as the first completely visible row.
        assertEquals(2, lm.findFirstCompletelyVisibleItemPosition());
        View fin = row(list, 1);
        assertEquals("2 - 1", rowText(fin, R.id.current_score));
        assertEquals("Fini", rowText(fin, R.id.match_status));
        assertEquals("Reporté", rowText(row(list, 2), R.id.current_score));
        View live = row(list, 3);
        assertEquals("1 - 0", rowText(live, R.id.current_score));
        assertEquals("En direct", rowText(live, R.id.match_date));
        assertEquals("67'", rowText(live, R.id.match_status));
        assertEquals("Journée 2", rowText(row(list, 4), R.id.adpaterMatchesHeader_round));
        View f1 = row(list, 5);
        assertEquals("Prévu pour le", rowText(f1, R.id.match_date));
        // Upcoming rows show the API time converted into the default zone as dd/MM HH:mm, here for
        // the match 24 hours ahead.
        assertEquals(new SimpleDateFormat("dd/MM HH:mm", Locale.FRENCH).format(new Date(now + 24 * HOUR)),
                rowText(f1, R.id.current_score));
        assertEquals("Ahly", rowText(f1, R.id.home_team_name));

        // The server's data changes; the refresh button refetches the visible league.
        Files.write(seasonFile.toPath(), season("3").getBytes("UTF-8"));
        // The file is rewritten before the click, so the next fetch returns 3 home goals for the
        // live match and row 3 should read 3 - 0.
        a.findViewById(R.id.refresh_fab).performClick();
        idleUntil(() -> {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(3);
            return h != null && "3 - 0".equals(rowText(h.itemView, R.id.current_score));
        });

        // An answer that can't be read still ends the refresh, and the rows stay.
        Files.write(seasonFile.toPath(), "{\"matches\":[".getBytes("UTF-8"));
        refresh(a, list);
        // Advancing the main looper by the fragment's end delay runs the delayed stop of the
        // refresh spinner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MatchesElementFragment.REFRESH_ANIMATION_END_DELAY));
        assertFalse(((SwipeRefreshLayout) list.getParent()).isRefreshing());
        // Still 7 rows, so the failed answer did not clear the list.
        assertEquals(7, list.getAdapter().getItemCount());

        // Another team from the settings: the second tab is its country's debug league, with its page.
        ConfigUtil.updateUserFavoriteTeam(a, new Gson().fromJson("{\"identifier\":\"cm\"}", Team1.class));
        shadowOf(a).clickMenuItem(R.id.menu_main_choose_team);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, TeamActivity.ACTIVITY_RESULT_CODE_CHANGED, null);
        idle();
        assertEquals("Debug CM", tabs.getTabAt(1).getText().toString());
        assertNotNull(leagueList(a, "500"));

        // Leaving the matches screen hides its tabs and button, and its pages stop observing.
        a.findViewById(R.id.navigation_news).performClick();
        idle();
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.refresh_fab).getVisibility());
        MyViewModel model = ViewModelProviders.of(a).get(MyViewModel.class);
        // Both live data lose every observer once the tab is left, so pages that are no longer
        // visible stop reacting to updates.
        assertFalse(model.getLeaguesConfigLive().hasObservers() || model.getLeaguesLiveData().hasObservers());
    }

    /** Rows of one round: past matches, then upcoming ones, an hour apart. */
    private String round(int past, int upcoming) {
        // Example round(2, 3): m0 and m1 finished 2 and 1 hours ago, and m2 to m4 are scheduled 1,
        // 2 and 3 hours ahead. Every match is 1 - 0, and the teams have no names.
        StringBuilder matches = new StringBuilder();
        for (int i = 0; i < past + upcoming; i++) {
            matches.append(i == 0 ? "" : ",").append(match("m" + i, "9", i < past ? "2" : "0",
                    apiDate(i < past ? i - past : i - past + 1), "1", "0"));
        }
        return "{\"rounds\":[{\"id\":\"9\",\"number\":\"1\"}],\"teams\":[{\"id\":\"101\"},{\"id\":\"102\"}],\"matches\":["
                + matches + "]}";
    }

    @Test
    public void scrollGoesBackAtMostThreeRowsBeforeTheFirstUpcomingMatchOrToTheLastRow() throws Exception {
        File seasonFile = new File(apiServer(), "300_7.json");
        Files.write(seasonFile.toPath(), round(12, 0).getBytes("UTF-8"));
        data("firebase.database.file", "{\"leagues\":{\"0\":{\"name\":\"Ligue A\",\"leagueId\":\"300\",\"seasonId\":\"7\"}}}");
        MainActivity a = CalendarTest.openMain(R.id.navigation_matches);
        RecyclerView list = leagueList(a, "300");
        idleUntil(() -> list.getAdapter() != null);
        idle();
        // All played: the last row (the header and 12 matches).
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // All 12 matches have been played, so with no upcoming match the list goes to its last
        // row. That is position 12 after the header, scrolled away from the top.
        assertEquals(12, lm.findLastCompletelyVisibleItemPosition());
        assertTrue(lm.findFirstVisibleItemPosition() > 0);

        // The first upcoming match after 2, 1 or no played ones: the top.
        for (int past = 2; past >= 0; past--) {
            Files.write(seasonFile.toPath(), round(past, 12 - past).getBytes("UTF-8"));
            refresh(a, list);
            idle();
            assertEquals(past + " played", 0, lm.findFirstCompletelyVisibleItemPosition());
        }

        // No match at all: an empty list.
        Files.write(seasonFile.toPath(), "{\"rounds\":[],\"matches\":[]}".getBytes("UTF-8"));
        refresh(a, list);
        // No rounds and no matches give no rows at all, not even a header.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Presses the refresh button and waits for the new answer's rows. */
    private static void refresh(MainActivity a, RecyclerView list) throws InterruptedException {
        // Keeps the current adapter and waits until the answer installs a different one. This
        // relies on each answer replacing the adapter rather than updating the old one.
        RecyclerView.Adapter<?> before = list.getAdapter();
        a.findViewById(R.id.refresh_fab).performClick();
        idleUntil(() -> list.getAdapter() != before);
    }

    /** The matches list of one league's tab. */
    static RecyclerView leagueList(MainActivity a, String leagueId) {
        // The matches tab's fragment sits in main_container and holds the league pages as child
        // fragments.
        Fragment container = a.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Every child is cast to MatchesElementFragment, and get() throws if no page has this
        // league id. The method is static so that MatchDetailTest can reach the same list.
        return container.getChildFragmentManager().getFragments().stream()
                .filter(f -> leagueId.equals(((MatchesElementFragment) f).getLeagueId())).findFirst().get()
                .getView().findViewById(R.id.round_matches_recycler);
    }
}
