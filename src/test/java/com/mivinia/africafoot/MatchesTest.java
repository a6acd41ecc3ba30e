package com.mivinia.africafoot;

import static org.junit.Assert.*;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mivinia.africafoot.adapter.MatchesAdapter;
import com.mivinia.africafoot.fragment.MatchesElementFragment;
import com.mivinia.africafoot.model.APImodel;
import com.mivinia.africafoot.model.Match;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MatchesTest extends AppTestBase {
    private static final long HOUR = 3600_000L;

    private final long now = System.currentTimeMillis();

    /** A date of the API ("yyyy-MM-dd HH:mm:ss" at GMT+3), hours from now. */
    private String apiDate(long hoursFromNow) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRENCH);
        f.setTimeZone(TimeZone.getTimeZone("GMT+3:00"));
        return f.format(new Date(now + hoursFromNow * HOUR));
    }

    private static String match(String id, String stage, String status, String date, String home, String away) {
        return "{\"id\":\"" + id + "\",\"stage\":\"" + stage + "\",\"homeTeamID\":\"101\",\"awayTeamID\":\"102\",\"matchStatus\":\""
                + status + "\",\"date\":\"" + date + "\",\"homeGoals\":\"" + home + "\",\"awayGoals\":\"" + away + "\",\"liveMinute\":\"67\"}";
    }

    /** Round ids "9" (Journée 1) and "10" (Journée 2); matches listed out of order. */
    private String season(String liveHomeGoals) {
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
        assertEquals(2, tabs.getTabCount());
        assertEquals("Ligue A", tabs.getTabAt(0).getText().toString());
        assertEquals("Debug SN", tabs.getTabAt(1).getText().toString());

        Fragment container = a.getSupportFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView list = container.getChildFragmentManager().getFragments().stream()
                .filter(f -> "300".equals(((MatchesElementFragment) f).getLeagueId())).findFirst().get()
                .getView().findViewById(R.id.round_matches_recycler);
        idleUntil(() -> list.getAdapter() != null);
        idle();
        // [Journée 1, fin, pp, live, Journée 2, f1, f2]: the first upcoming match (5) is scrolled to 3 rows below the top.
        assertEquals(7, list.getAdapter().getItemCount());
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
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
        assertEquals(new SimpleDateFormat("dd/MM HH:mm", Locale.FRENCH).format(new Date(now + 24 * HOUR)),
                rowText(f1, R.id.current_score));
        assertEquals("Ahly", rowText(f1, R.id.home_team_name));

        // The server's data changes; the refresh button refetches the visible league.
        Files.write(seasonFile.toPath(), season("3").getBytes("UTF-8"));
        a.findViewById(R.id.refresh_fab).performClick();
        idleUntil(() -> {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(3);
            return h != null && "3 - 0".equals(rowText(h.itemView, R.id.current_score));
        });

        // Leaving the matches screen hides its tabs and button.
        a.findViewById(R.id.navigation_news).performClick();
        idle();
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.refresh_fab).getVisibility());
    }

    @Test
    public void headersAndScrollPositionRules() throws Exception {
        Gson gson = new Gson();
        APImodel model = gson.fromJson("{\"rounds\":[{\"id\":\"9\",\"number\":\"1\"},{\"id\":\"10\",\"number\":\"2\"}],\"matches\":["
                + match("b", "10", "0", "2030-01-02 10:00:00", "", "") + "," + match("a2", "9", "2", "2020-01-02 10:00:00", "", "") + ","
                + match("c", "10", "0", "2030-01-01 10:00:00", "", "") + "," + match("a1", "9", "2", "2020-01-01 10:00:00", "", "") + "]}", APImodel.class);
        MatchesAdapter adapter = new MatchesAdapter(RuntimeEnvironment.getApplication(), model, false);
        List<Object> rows = adapter.getHeaderAwareList();
        assertEquals(Arrays.asList("Journée 1", "a1", "a2", "Journée 2", "c", "b"),
                Arrays.asList(rows.stream().map(o -> o instanceof Match ? ((Match) o).getId() : o).toArray()));
        assertTrue(adapter.isHeader(3));
        assertFalse(adapter.isHeader(4));
        assertEquals(0, adapter.getHeaderPositionForItem(2));
        assertEquals(3, adapter.getHeaderPositionForItem(5));
        FrameLayout header = (FrameLayout) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(adapter.getHeaderLayout(4), null);
        adapter.bindHeaderData(header, 3);
        assertEquals("Journée 2", ((TextView) header.getChildAt(0)).getText().toString());

        // Scroll target: up to 3 rows before the first upcoming match, never below 0; the last row
        // when none is upcoming; unreadable dates are skipped.
        Method position = MatchesElementFragment.class.getDeclaredMethod("getRecyclerPosition", List.class);
        position.setAccessible(true);
        MatchesElementFragment fragment = new MatchesElementFragment();
        for (int upcoming : new int[]{0, 1, 2, 3, 6}) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                String date = i == upcoming ? apiDate(1) : i == 0 ? "demain" : apiDate(-1);
                list.add(i == 4 ? "Journée 2" : gson.fromJson(match("m" + i, "9", "0", date, "", ""), Match.class));
            }
            assertEquals("upcoming at " + upcoming, Math.max(0, upcoming - 3), position.invoke(fragment, list));
        }
        List<Object> past = new ArrayList<>(Arrays.asList("Journée 1", gson.fromJson(match("p", "9", "2", apiDate(-1), "", ""), Match.class)));
        assertEquals(1, position.invoke(fragment, past));
        assertEquals(-1, position.invoke(fragment, new ArrayList<>()));
    }
}
