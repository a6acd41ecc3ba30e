/*
 * Lets the user pick a favourite team from a three-column grid and saves that choice. An observer
 * on the view model's team LiveData rebuilds the adapter on each emission and marks the currently
 * stored favourite, while the adapter tracks the tapped team. Any options-menu press reads that
 * selection and moves the topic subscription from the old favourite to the new one. It then stores
 * the team and marks onboarding done. Finally it either restarts MainActivity as a fresh task or,
 * when opened from settings, returns ACTIVITY_RESULT_CODE_CHANGED and finishes.
 */
package com.mivinia.africafoot.team;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivinia.africafoot.MainActivity;
import com.mivinia.africafoot.R;
import com.mivinia.africafoot.helper.ConfigUtil;
import com.mivinia.africafoot.model.Team1;
import com.mivinia.africafoot.push.TopicManager;
import com.mivinia.africafoot.viewModel.TeamViewModel;

import java.util.List;

public class TeamActivity extends AppCompatActivity {

    /**
     * Boolean extra. When it is true the activity was opened from settings, and it returns a
     * result instead of restarting MainActivity.
     */
    public static final String KEY_EXTRAS_IS_SETTINGS = "is_settings";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.team_recycler)
    RecyclerView teamRecyclerView;
    /**
     * Negative, so it cannot clash with RESULT_OK (-1), RESULT_CANCELED (0) or user codes starting
     * at RESULT_FIRST_USER (1).
     */
    public static final int ACTIVITY_RESULT_CODE_CHANGED = -5;
    private boolean isSetting = false;
    public static final int ACTIVITY_REQUEST_CODE = 3543;

    private TeamViewModel teamViewModel;
    private TeamAdapter adapter;

    private Observer<List<Team1>> mObserver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.team_choice_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.activity_title_choose_team);

        Bundle bundle = new Bundle();
        bundle.putString("item_id", "team");
        bundle.putString("item_name", "Display team activity");

        retrieveExtras();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);

        teamRecyclerView.setLayoutManager(gridLayoutManager);

        teamViewModel = ViewModelProviders.of(this).get(TeamViewModel.class);

        // The adapter is still null at this point, so the grid stays empty until the first
        // LiveData value creates one.
        teamRecyclerView.setAdapter(adapter);

        // Each emission builds a fresh adapter highlighting the stored favourite, so a tap that
        // has not been saved yet is lost if the data is emitted again.
        mObserver = data -> {

            Team1 selectedTeam = ConfigUtil.getFavoriteTeam(getApplicationContext());

            adapter = new TeamAdapter(this, data, selectedTeam);
            teamRecyclerView.setAdapter(adapter);

        };

        teamViewModel.getTeamLiveData().observe(this, mObserver);
    }

    private void retrieveExtras() {
        if (getIntent().getExtras() != null)
            isSetting = getIntent().getExtras().getBoolean(KEY_EXTRAS_IS_SETTINGS);
    }

    @Override
    protected void onDestroy() {
        teamViewModel.getTeamLiveData().removeObserver(mObserver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_team, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Until the team list has arrived there is nothing to save, so the press is consumed
        // without effect.
        if (adapter == null)
            return true;

        Team1 selectedTeam = adapter.getSelectedTeam();

        if (selectedTeam == null) {
            Toast.makeText(getApplicationContext(), R.string.toast_please_choose_a_team, Toast.LENGTH_SHORT).show();
            return true;
        }

        TopicManager topicManager = new TopicManager();

        Team1 oldFavoriteTeam = ConfigUtil.getFavoriteTeam(getApplicationContext());

        // Unsubscribes only when switching to a different team. Choosing the same team again keeps
        // its topic, and the call below subscribes to it once more.
        if (oldFavoriteTeam != null && !oldFavoriteTeam.getIdentifier().equals(selectedTeam.getIdentifier())) {
            topicManager.unsubscribeToTopic(oldFavoriteTeam.getIdentifier());
        }

        ConfigUtil.updateUserFavoriteTeam(getApplicationContext(), selectedTeam);

        ConfigUtil.updateOnboardingStatus(getApplicationContext());

        topicManager.subscribeToTopic(selectedTeam.getIdentifier());

        Bundle bundle = new Bundle();
        bundle.putString("item_id", "team");
        bundle.putString("item_name", selectedTeam.getName());

        if (!isSetting) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            prefs.edit().putBoolean("country_shown", true).apply();

            Intent intent = new Intent(this, MainActivity.class);
            // Clearing the task removes this screen and anything under it, so Back from
            // MainActivity does not return to team selection.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            setResult(ACTIVITY_RESULT_CODE_CHANGED);
            finish();
        }

        return true;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
