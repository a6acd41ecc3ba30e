/*
 * Shows one football match from a league and season: teams, score, status, logos and a timeline of
 * scorers, refreshed by swipe, menu action or a one-minute timer while the match is live. onCreate
 * reads the Intent extras, sets the result used for ad pacing, prepares the views and then
 * observes the view model's API model; each emission looks up the match, its round and both teams
 * and redraws everything through updateViews. The timer field is shared by the observer, onResume
 * and onPause so that at most one polling task is scheduled at a time.
 */
package com.mivinia.africafoot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mivinia.africafoot.adapter.EventsTimelineAdapter;
import com.mivinia.africafoot.model.APImodel;
import com.mivinia.africafoot.model.Match;
import com.mivinia.africafoot.model.Round;
import com.mivinia.africafoot.model.Team;
import com.mivinia.africafoot.viewModel.MatchDetailsViewModel;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

public class MatchDetailActivity extends AppCompatActivity {


    public static final int REQUEST_CODE = 850;
    public static final String KEY_MATCH_ID = "match_id";
    public static final String KEY_LEAGUE = "league";
    public static final String KEY_SEASON = "season";
    /**
     * Preference key of a counter that manageAdActuation keeps at 0 or 1 between openings of this
     * screen.
     */
    public static final String KEY_MATCHES_AD_SHARED_PREF = "ad_actuation";
    /**
     * Result code set on every second opening; see manageAdActuation.
     */
    public static final int RESULT_CODE_ACTUATE_AD = 8204;
    /**
     * Used as both the initial delay and the period of the live refresh timer, so the first timed
     * refresh comes one minute after scheduling.
     */
    public static final int TIMER_REPEAT_INTERVAL_MILLISECONDS = 60000; //1 minute

    @BindView(R.id.matchDetails_homeText)
    TextView homeName;

    @BindView(R.id.matchDetails_awayText)
    TextView awayName;

    @BindView(R.id.matchDetails_score)
    TextView score;

    @BindView(R.id.matchDetails_leagueName)
    TextView league;

    @BindView(R.id.matchDetails_minutesCount)
    TextView minutesCount;

    @BindView(R.id.matchDetails_liveBadge)
    CardView liveBadge;

    @BindView(R.id.matchDetails_date)
    TextView date;

    @BindView(R.id.matchDetails_homeLogo)
    ImageView homeLogo;

    @BindView(R.id.matchDetails_awayLogo)
    ImageView awayLogo;

    @BindView(R.id.matchDetails_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.matchDetail_collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.matchDetails_swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Read from the launching Intent: all three are empty strings when there are no extras, and
     * null when extras exist but lack the key.
     */
    private String matchId, leagueId, seasonId;
    /**
     * Latest match found by the observer; it stays null until data containing matchId arrives, and
     * onResume reads it to decide on polling.
     */
    private Match match;
    private MatchDetailsViewModel viewModel;
    /**
     * Null means no task is scheduled; setupRefreshingTask sets it and onPause cancels it and
     * resets it to null.
     */
    private Timer timer = null;
    /**
     * Created while the activity is constructed on the main thread, so posts made from the timer
     * thread run their view changes on the main thread.
     */
    private Handler invokeRefreshHandler = new Handler();
    /**
     * The observer fires on every refresh; this flag keeps the content-view event to one per
     * activity instance.
     */
    private boolean logged = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        ButterKnife.bind(this);

        // initExtras must run before manageAdActuation, because the result Intent it builds
        // carries leagueId.
        initExtras();
        manageAdActuation();
        initViews();


        viewModel = ViewModelProviders.of(this).get(MatchDetailsViewModel.class);
        // First fetch; results arrive only through the observer below, which does all rendering.
        viewModel.refreshApiData(leagueId, seasonId);

        viewModel.getLiveApiModel().observe(this, apiModel -> {
            if (apiModel == null) return;

            match = apiModel.getMatchById(matchId);
            // An early return here or below also skips the spinner reset at the end, so the
            // spinner keeps turning until a later emission succeeds.
            if (match == null) return;
            Round round = apiModel.getRoundById(match.getStage());
            Team homeTeam = apiModel.getTeamById(match.getHomeTeamID());
            Team awayTeam = apiModel.getTeamById(match.getAwayTeamID());

            if (match == null || round == null || homeTeam == null || awayTeam == null) return;

            updateViews(match, homeTeam, awayTeam, round, apiModel);

            //Background task init :
            if (timer == null && match.getMatchStatus().equals("1")) {
                setupRefreshingTask(viewModel, match);
            }

            //Logging to Answers
            if (!logged) {
                logToAnswers(match, homeTeam, awayTeam);
            }

            // The spinner was started by initViews, the timer or a manual refresh; it is cleared
            // 700 ms after the views are redrawn.
            swipeRefreshLayout.postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 700);

        });


    }


    /**
     * Counts openings in shared preferences and sets the activity result from the count. Example:
     * stored 0 becomes 1, so RESULT_OK is set and 1 is stored; on the next opening 1 becomes 2, so
     * RESULT_CODE_ACTUATE_AD is set and the counter is reset to 0. A missing preference counts as
     * 0.
     */
    private void manageAdActuation() {
        int adActuation = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt(KEY_MATCHES_AD_SHARED_PREF, 0);

        adActuation++;


        // The result is set in onCreate, so it is already in place whenever the activity finishes;
        // the Intent returns the league id with it.
        setResult(adActuation < 2 ? RESULT_OK : RESULT_CODE_ACTUATE_AD, new Intent().putExtra(KEY_LEAGUE, leagueId));
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt(KEY_MATCHES_AD_SHARED_PREF, (adActuation >= 2) ? 0 : adActuation).apply();


    }


    private void logToAnswers(Match match, Team homeTeam, Team awayTeam) {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentId(match.getId())
                .putContentName("Match Details")
                .putContentType("Matches")
                .putCustomAttribute("Teams", homeTeam.getName() + "  vs  " + awayTeam.getName())
                .putCustomAttribute("Match Status", APImodel.MatchStatusToUserFriendlyName(match.getMatchStatus())));
        logged = true;
    }

    /**
     * Schedules a repeating task on a new Timer thread that shows the spinner and asks the view
     * model to refresh, every TIMER_REPEAT_INTERVAL_MILLISECONDS after an equal first delay.
     */
    private void setupRefreshingTask(MatchDetailsViewModel viewModel, Match match) {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's background thread, so the spinner change is posted
                // through the main-thread Handler instead of being made directly.
                invokeSwipeRefreshAnimation();
                viewModel.refreshApiData(leagueId, seasonId);
                //Stop the task once the match is no longer live.
                if (!match.getMatchStatus().equals("1")) timer.cancel();

            }
        }, TIMER_REPEAT_INTERVAL_MILLISECONDS, TIMER_REPEAT_INTERVAL_MILLISECONDS);

    }


    private void initExtras() {
        matchId = getIntent().getExtras() != null ? getIntent().getExtras().getString(KEY_MATCH_ID) : "";
        leagueId = getIntent().getExtras() != null ? getIntent().getExtras().getString(KEY_LEAGUE) : "";
        seasonId = getIntent().getExtras() != null ? getIntent().getExtras().getString(KEY_SEASON) : "";
    }

    /**
     * Redraws every widget from scratch on each emission, so it can be called repeatedly with
     * newer data.
     */
    private void updateViews(Match match, Team homeTeam, Team awayTeam, Round round, APImodel apiModel) {

        homeName.setText(homeTeam.getShort_name());
        awayName.setText(awayTeam.getShort_name());
        date.setText(APImodel.matchDateBuilder(match.getDate(), 1));

        league.setText(round.getLeague());
        // This spannable live-minute text is kept only for status "1"; the "0", "3" and "2"
        // branches below overwrite it with fixed text at 16sp.
        minutesCount.setText(APImodel.buildMinutesCountSpannableString(
                match.getLiveMinute(),
                -1,
                getResources().getColor(R.color.colorAccent),
                0.7f));

        // Statuses "0" and "3" have no score to show, so the title reads "home  vs  away"; any
        // other status puts the built score between the short names.
        collapsingToolbarLayout.setTitle((match.getMatchStatus().equals("0") ||
                match.getMatchStatus().equals("3") ?
                homeTeam.getShort_name() + "  vs  " + awayTeam.getShort_name() :
                homeTeam.getShort_name() + "  " +
                        APImodel.scoreBuilder(match.getHomeGoals(), match.getAwayGoals()) + "  " +
                        awayTeam.getShort_name()));

        //Scores
        switch (match.getMatchStatus()) {
            case "0": {
                score.setText("vs");
                date.setVisibility(View.VISIBLE);
                liveBadge.setVisibility(View.GONE);
                minutesCount.setVisibility(View.VISIBLE);
                minutesCount.setText("Prévu");
                minutesCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            }

            case "3": {
                score.setText("vs");
                date.setVisibility(View.VISIBLE);
                liveBadge.setVisibility(View.GONE);
                minutesCount.setVisibility(View.VISIBLE);
                minutesCount.setText("Match reporté");
                minutesCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            }

            case "1": {
                score.setText(APImodel.scoreBuilder(match.getHomeGoals(), match.getAwayGoals()));
                date.setVisibility(View.GONE);
                liveBadge.setVisibility(View.VISIBLE);
                minutesCount.setVisibility(View.VISIBLE);
                break;
            }

            case "2": {
                score.setText(APImodel.scoreBuilder(match.getHomeGoals(), match.getAwayGoals()));
                date.setVisibility(View.VISIBLE);
                liveBadge.setVisibility(View.GONE);
                minutesCount.setVisibility(View.VISIBLE);
                minutesCount.setText("Match fini");
                minutesCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            }

        }


        //Image
        Picasso.get().load(APImodel.buildTeamLogoUrl(match, homeTeam, true, apiModel.getLeague().getLeagueId().equals("301")))
                .placeholder(R.drawable.team_logo_not_found).error(R.drawable.team_logo_not_found)
                .into(homeLogo);

        Picasso.get().load(APImodel.buildTeamLogoUrl(match, awayTeam, false, apiModel.getLeague().getLeagueId().equals("301")))
                .placeholder(R.drawable.team_logo_not_found).error(R.drawable.team_logo_not_found)
                .into(awayLogo);


        //Recycler view
        EventsTimelineAdapter adapter = new EventsTimelineAdapter(this, match.getScorers(), match.getHomeTeamID(), match.getAwayTeamID(), apiModel,
                match.getMatchStatus(), match.getLiveMinute());
        recyclerView.setAdapter(adapter);

    }

    private void initViews() {

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        //Recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // Posted so the spinner shows from launch until the first successful observer update
        // clears it.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // viewModel is assigned in onCreate after initViews returns, but this listener only
            // runs on a later swipe, by which time it is set.
            viewModel.refreshApiData(leagueId, seasonId);
            logToAnswers("Swipe To Refresh");

        });
    }

    private void invokeSwipeRefreshAnimation() {
        invokeRefreshHandler.post(() -> swipeRefreshLayout.setRefreshing(true));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Returning false for unknown items leaves them to other handlers.
        switch (menuItem.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.menu_matchDetails_refresh:
                swipeRefreshLayout.setRefreshing(true);
                viewModel.refreshApiData(leagueId, seasonId);
                logToAnswers("ActionBar");
                return true;

            default:
                return false;
        }
    }


    /**
     * Overload for refresh actions: fromWhere records whether the refresh came from the swipe
     * gesture or the action bar.
     */
    private void logToAnswers(String fromWhere) {
        Answers.getInstance().logCustom(new CustomEvent("UI Actions")
                .putCustomAttribute("Event Type", "Refresh")
                .putCustomAttribute("Event Name", "Refresh Matches Details")
                .putCustomAttribute("From Where", fromWhere)
        );
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_actionbar_match_details, menu);
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the live refresh that onPause stopped.
        if (timer == null && match != null && match.getMatchStatus().equals("1")) {
            setupRefreshingTask(viewModel, match);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled Timer cannot be rescheduled, so the field is reset for onResume.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling.
        super.onBackPressed();
        finish();
    }
}
