package com.mivinia.africafoot;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.mivinia.africafoot.helper.ConfigUtil;
import com.mivinia.africafoot.model.League;
import com.mivinia.africafoot.model.Team1;
import com.mivinia.africafoot.team.TeamActivity;
import com.mivinia.africafoot.viewModel.MyViewModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

public class MainActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void data() throws Exception {
        // Leagues: one for all, one debug league shown only to fans of Ghana; no news, four ads.
        data("firebase.database.file", "{\"leagues\":{\"0\":{\"name\":\"L1\",\"leagueId\":\"1\",\"seasonId\":\"10\"},"
                + "\"1\":{\"name\":\"Debug GH\",\"leagueId\":\"2\",\"seasonId\":\"20\",\"debug\":true,\"countryId\":\"gh\"}}}");
        data("ads.inventory.file", "[{\"headline\":\"A1\"},{\"headline\":\"A2\"},{\"headline\":\"A3\"},{\"headline\":\"A4\"}]");
        apiServer();
        // With a favourite of "sn", the debug league for "gh" is left out, so the leagues start as
        // [L1].
        favourite("sn");
        ConfigUtil.updateOnboardingStatus(app);
    }

    private void favourite(String id) {
        // The Team1 is built from JSON with only its identifier set.
        ConfigUtil.updateUserFavoriteTeam(app, new Gson().fromJson("{\"identifier\":\"" + id + "\"}", Team1.class));
    }

    private MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    private static long shown() {
        // Counts every Ads-tagged log line starting with "Interstitial shown" since the test
        // began, so the values are cumulative.
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith("Interstitial shown")).count();
    }

    private static boolean notificationsSetting() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(MainActivity.KEY_ENABLE_NOTIFICATIONS, false);
    }

    private static MenuItem menuItem(MainActivity main, int id) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** Picks the item in the toolbar's overflow menu. */
    private static void choose(MainActivity main, int id) {
        // performIdentifierAction returns false when the item is missing or unhandled, so the
        // assertion catches a menu without this entry.
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
        idle();
    }

    @Test
    public void notificationsItemTurnsSettingOnAndOff() {
        MainActivity main = start(new Intent(app, MainActivity.class));
        MenuItem item = menuItem(main, R.id.menu_main_notifications);
        assertFalse(item.isChecked());

        choose(main, R.id.menu_main_notifications);
        assertTrue(item.isChecked());
        assertTrue(notificationsSetting());

        choose(main, R.id.menu_main_notifications);
        assertFalse(item.isChecked());
        assertFalse(notificationsSetting());
    }

    @Test
    public void notificationsItemShowsStoredSetting() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(MainActivity.KEY_ENABLE_NOTIFICATIONS, true).commit();
        MainActivity main = start(new Intent(app, MainActivity.class));
        assertTrue(menuItem(main, R.id.menu_main_notifications).isChecked());
    }

    @Test
    public void changedTeamFromSettingsReloadsLeagues() {
        MainActivity main = start(new Intent(app, MainActivity.class));
        MyViewModel model = ViewModelProviders.of(main).get(MyViewModel.class);
        assertEquals("[L1]", names(model));

        // Choosing a team from the menu must start TeamActivity for a result with the settings
        // flag set. The request is kept so that it can be answered below.
        choose(main, R.id.menu_main_choose_team);
        ShadowActivity.IntentForResult request = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TeamActivity.class.getName(), request.intent.getComponent().getClassName());
        assertTrue(request.intent.getBooleanExtra(TeamActivity.KEY_EXTRAS_IS_SETTINGS, false));
        assertEquals(TeamActivity.ACTIVITY_REQUEST_CODE, request.requestCode);

        favourite("gh");
        // A cancelled result must not reload the leagues, even though the stored favourite has
        // already changed to "gh".
        Shadows.shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("[L1]", names(model));
        choose(main, R.id.menu_main_choose_team);
        // Only the CHANGED result code reloads, and the "gh" favourite now lets the debug league
        // through. The intent of the earlier request still matches the request made by the second
        // choose.
        Shadows.shadowOf(main).receiveResult(request.intent, TeamActivity.ACTIVITY_RESULT_CODE_CHANGED, null);
        idle();
        assertEquals("[L1, Debug GH]", names(model));
    }

    private static String names(MyViewModel model) {
        // Joins the league names in live-data order, for example "[L1, Debug GH]". It assumes
        // getValue() is non-null once start() has idled.
        return model.getLeaguesConfigLive().getValue().stream().map(League::getName)
                .collect(Collectors.toList()).toString();
    }

    @Test
    public void interstitialShowsWhenComingBackFromScreens() {
        MainActivity main = start(new Intent(app, MainActivity.class));
        assertEquals(0, shown());

        comeBack(main, MainActivity.REQUEST_CODE_BROWSER, Activity.RESULT_OK, true);
        assertEquals(1, shown());
        // Shown once: without a new prepareInterstitialAd() nothing more is shown.
        comeBack(main, MainActivity.REQUEST_CODE_NEWS, Activity.RESULT_OK, false);
        assertEquals(1, shown());
        comeBack(main, MainActivity.REQUEST_CODE_NEWS, Activity.RESULT_OK, true);
        assertEquals(2, shown());
        // A plain RESULT_OK from the match screen does not show the ad prepared here, so it stays
        // loaded for the next result.
        comeBack(main, MatchDetailActivity.REQUEST_CODE, Activity.RESULT_OK, true);
        assertEquals(2, shown());
        // RESULT_CODE_ACTUATE_AD shows the ad left over from the step before, which makes three
        // without a new prepare.
        comeBack(main, MatchDetailActivity.REQUEST_CODE, MatchDetailActivity.RESULT_CODE_ACTUATE_AD, false);
        assertEquals(3, shown());
    }

    private static void comeBack(MainActivity main, int requestCode, int resultCode, boolean prepare) {
        // Preparing and idling first lets the ad finish loading before the result arrives.
        if (prepare) {
            main.prepareInterstitialAd();
            idle();
        }
        // The extra only tags the intent. receiveResult looks up the pending request by this same
        // intent, so startActivityForResult must come first.
        Intent screen = new Intent(main, NewsActivity.class).putExtra("request", requestCode);
        main.startActivityForResult(screen, requestCode);
        Shadows.shadowOf(main).receiveResult(screen, resultCode, null);
        idle();
    }

    @Test
    public void showAdExtraShowsInterstitialOnceLoaded() {
        // Here the ad is shown during setup, without any prepareInterstitialAd() call from the
        // test.
        start(new Intent(app, MainActivity.class).putExtra(MainActivity.KEY_SHOW_AD, true));
        assertEquals(1, shown());
    }
}
