/*
 * Loads the team list from the bundled asset team/teams.json once, when the ViewModel is created,
 * and posts it to teamLiveData. getTeamJsonData reads the file into a string and parses it with
 * Gson as a list of Team1; if reading fails the list is empty.
 */
package com.mivinia.africafoot.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivinia.africafoot.model.Team1;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TeamViewModel extends AndroidViewModel {
    private MutableLiveData<List<Team1>> teamLiveData;

    public TeamViewModel(@NonNull Application application) {
        super(application);

        loadTeams();
    }

    private void loadTeams() {
        if (teamLiveData == null) {
            teamLiveData = new MutableLiveData<>();
        }

        // Reading and parsing run on the constructing thread; postValue delivers the result to
        // observers on the main thread afterwards.
        List<Team1> teams = getTeamJsonData();

        teamLiveData.postValue(teams);
    }

    public List<Team1> getTeamJsonData() {
        String json = null;
        try {
            InputStream is = getApplication().getAssets().open("team/teams.json");
            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
        }

        // An IOException leaves json null, so a missing or unreadable asset gives an empty list
        // instead of an exception.
        if (json == null) {
            return new ArrayList<>();
        }

        // The anonymous TypeToken subclass keeps the generic List<Team1> type, which Gson needs to
        // build Team1 objects instead of maps.
        Type type = new TypeToken<List<Team1>>() {
        }.getType();

        return new Gson().fromJson(json, type);
    }

    public MutableLiveData<List<Team1>> getTeamLiveData() {
        if (teamLiveData == null) {
            teamLiveData = new MutableLiveData<>();
        }

        return teamLiveData;
    }
}
