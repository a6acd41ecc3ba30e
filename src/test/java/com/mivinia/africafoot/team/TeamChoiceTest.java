/*
 * Checks TeamActivity's grid of eight teams in both of its modes. The helpers read a cell's
 * holder, name and background colour, and highlighted() lists the cells drawn in the highlight
 * colour. In onboarding mode, each tap moves a single highlight, and confirming saves the team,
 * marks onboarding done and starts MainActivity in a fresh task. Confirming with no selection only
 * shows a toast. From settings, the stored team is preselected, and confirming returns
 * ACTIVITY_RESULT_CODE_CHANGED and finishes.
 */
package com.mivinia.africafoot.team;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivinia.africafoot.AppTestBase;
import com.mivinia.africafoot.MainActivity;
import com.mivinia.africafoot.R;
import com.mivinia.africafoot.helper.ConfigUtil;
import com.mivinia.africafoot.model.Team1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class TeamChoiceTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private TeamActivity start(Intent intent) {
        TeamActivity activity = Robolectric.buildActivity(TeamActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition returns null for cells not laid out, so these helpers
     * assume all eight cells are bound.
     */
    private static RecyclerView.ViewHolder cell(TeamActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.team_recycler);
        return grid.findViewHolderForAdapterPosition(position);
    }

    private static String name(TeamActivity activity, int position) {
        return ((TextView) cell(activity, position).itemView.findViewById(R.id.countryName)).getText().toString();
    }

    private int background(TeamActivity activity, int position) {
        return ((ColorDrawable) cell(activity, position).itemView.findViewById(R.id.team_container)
                .getBackground()).getColor();
    }

    /** Positions drawn highlighted; every other cell must be white. */
    private String highlighted(TeamActivity activity) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            int color = background(activity, i);
            if (color != Color.WHITE) {
                // Any non-white cell must use exactly colorPrimaryUltraLight, or the assertion
                // fails. A single highlighted cell at 1 yields "[1]".
                assertEquals(app.getResources().getColor(R.color.colorPrimaryUltraLight), color);
                positions.add(i);
            }
        }
        return positions.toString();
    }

    private void tap(TeamActivity activity, int position) {
        cell(activity, position).itemView.findViewById(R.id.team_container).performClick();
        // Idles so that the click's redraw and selection change are done before the colours are
        // read.
        idle();
    }

    @Test
    public void onboardingChoiceSavesTeamAndOpensMainScreen() {
        // Reuses the intent that a first MainActivity start produces, so TeamActivity opens as
        // onboarding does.
        Intent toTeam = Shadows.shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get())
                .getNextStartedActivity();
        TeamActivity activity = start(toTeam);
        RecyclerView grid = activity.findViewById(R.id.team_recycler);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("Sénégal", name(activity, 0));
        assertEquals("Cameroun", name(activity, 1));

        // Tapping 1, then 5, then 0 leaves only the last tap highlighted each time.
        tap(activity, 1);
        assertEquals("[1]", highlighted(activity));
        tap(activity, 5);
        assertEquals("[5]", highlighted(activity));
        tap(activity, 0);
        assertEquals("[0]", highlighted(activity));

        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_team_validate);

        // Position 0, Sénégal, is saved as identifier "sn".
        assertEquals("sn", ConfigUtil.getFavoriteTeam(app).getIdentifier());
        assertTrue(ConfigUtil.isOnboardingDone(app));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Masks just these two flags, so any other flag on the intent does not matter.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, next.getFlags() & flags);
    }

    @Test
    public void confirmWithoutSelectionOnlyShowsToast() {
        // With no settings extra, this is the onboarding mode.
        TeamActivity activity = start(new Intent(app, TeamActivity.class));

        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_team_validate);

        assertEquals(app.getString(R.string.toast_please_choose_a_team), ShadowToast.getTextOfLatestToast());
        assertNull(ConfigUtil.getFavoriteTeam(app));
        assertFalse(ConfigUtil.isOnboardingDone(app));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fromSettingsShowsCurrentTeamAndReturnsChanged() {
        // The stored team has only an identifier, "cm", yet it is found at position 1, Cameroun.
        ConfigUtil.updateUserFavoriteTeam(app, new Gson().fromJson("{\"identifier\":\"cm\"}", Team1.class));
        ConfigUtil.updateOnboardingStatus(app);
        TeamActivity activity = start(new Intent(app, TeamActivity.class)
                .putExtra(TeamActivity.KEY_EXTRAS_IS_SETTINGS, true));
        // The stored team is found by identifier in the list and highlighted.
        assertEquals("[1]", highlighted(activity));

        // Position 7 is saved as identifier "gh".
        tap(activity, 7);
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_team_validate);

        assertEquals("gh", ConfigUtil.getFavoriteTeam(app).getIdentifier());
        // From settings, the activity returns a result and finishes instead of starting
        // MainActivity.
        assertEquals(TeamActivity.ACTIVITY_RESULT_CODE_CHANGED, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
