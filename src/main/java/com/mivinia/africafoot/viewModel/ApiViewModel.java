/*
 * Loads league configuration and per-league season data for observers. The constructor first posts
 * Constants.defaultLeagues, builds the Retrofit service, then reads the "leagues" node from
 * Firebase once; the resulting list is posted and each league's season is requested. Each answer
 * is stored in a map keyed by league ID and posted through leaguesLiveData, and
 * refreshApiData(String) requests again one league already in that map. The league list, the map
 * and the seasonResponse field are shared by every callback and call.
 */
package com.mivinia.africafoot.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mivinia.africafoot.Constants;
import com.mivinia.africafoot.helper.ConfigUtil;
import com.mivinia.africafoot.model.APImodel;
import com.mivinia.africafoot.model.ApiRequestBody;
import com.mivinia.africafoot.model.League;
import com.mivinia.africafoot.service.FootballApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiViewModel extends AndroidViewModel {
    public static final int CHAMPIONS_LEAGUE_DATA = 0;
    public static final int AFRICA_CUP_DATA = 1;
    public static final int ALL_DATA = 2;

    private Retrofit retrofit;
    private FootballApiService service;
    private Call<APImodel> seasonResponse;
    /**
     * Serves both as the posted config list and as the list whose seasons are fetched; the
     * Firebase read clears and refills this same instance.
     */
    private List<League> leagues = new ArrayList<>();
    private MutableLiveData<List<League>> leaguesConfigLive = new MutableLiveData<>();
    /**
     * Keyed by league ID, so a league fetched again replaces its entry; the same map object is
     * posted each time.
     */
    private Map<String, APImodel> leagueData = new HashMap<>();
    private MutableLiveData<Map<String, APImodel>> leaguesLiveData = new MutableLiveData<>();

    /**
     * Defaults are posted before setupApi so observers have a league list before Firebase answers.
     */
    public ApiViewModel(@NonNull Application application) {
        super(application);
        applyDefaultLeagueConfig();
        setupApi();

    }

    /**
     * Builds the service only once, but reads the league config again on every call, which on
     * success clears the season map and fetches every league anew.
     */
    public void setupApi() {
        if (retrofit == null) {
            initApiService();
        }

        retrieveLeaguesConfig();
    }


    private void initApiService() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.apiBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(FootballApiService.class);
    }

    private void retrieveLeaguesConfig() {
        FirebaseDatabase.getInstance().getReference().child("leagues")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Both collections are reset so the Firebase config replaces the defaults
                        // instead of adding to them.
                        leagues.clear();
                        leagueData.clear();
                        for (DataSnapshot leagueSnapshot : dataSnapshot.getChildren()) {
                            League currentLeague = leagueSnapshot.getValue(League.class);
                            // A child that doesn't map to League ends the whole pass here, so
                            // nothing is posted and no season is fetched.
                            if (currentLeague == null) {
                                return;
                            }
                            // debug leagues are shown only for the favorite team's country
                            if (currentLeague.isDebug() && currentLeague.getCountryId() != null
                                    && !ConfigUtil.getFavoriteTeam(getApplication().getApplicationContext()).getIdentifier().equals(currentLeague.getCountryId())) {
                                continue;
                            }
                            leagues.add(currentLeague);
                        }

                        // The list posted here is the same instance that is then fetched.
                        leaguesConfigLive.postValue(leagues);
                        retrieveLeaguesData(leagues);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // The leagues already listed, at first the default ones, are fetched.
                        retrieveLeaguesData(leagues);
                    }
                });
    }

    private void applyDefaultLeagueConfig() {
        // These stay in the list until a successful Firebase read clears it.
        leagues.addAll(Constants.defaultLeagues);
        leaguesConfigLive.postValue(leagues);
    }


    private void retrieveLeaguesData(List<League> leagues) {
        // retrieve data for every configured league
        for (League league : leagues) {
            // The field is overwritten on each pass; each call is handed straight on, so only the
            // last one stays stored.
            seasonResponse = service.getFootballSeason(new ApiRequestBody(
                    league.getLeagueId(),
                    league.getSeasonId()));

            // leagues.size() is the total that the map size is compared against to post a full
            // load.
            refreshApiData(seasonResponse, league, leagues.size());
        }
    }


    /**
     * leaguesToRetrieve is the number of leagues in a full load, or -1 for a single-league
     * refresh. With 5 leagues, the map is posted when the 2nd and the 5th responses arrive. A
     * failed request counts as a response, so the 5th still comes.
     */
    private void refreshApiData(Call<APImodel> response, final League league, final int leaguesToRetrieve) {

        if (response != null) {
            // A Retrofit Call can be executed only once, so a clone is enqueued and the stored
            // call stays unexecuted.
            response.clone().enqueue(new Callback<APImodel>() {
                @Override
                public void onResponse(@NonNull Call<APImodel> call, @NonNull Response<APImodel> response) {
                    // An answer with no body still yields an entry, an empty APImodel tagged with
                    // its league, so the count toward a full load still grows.
                    APImodel retrievedData = new APImodel();
                    if (response.body() != null) {
                        retrievedData = response.body();
                    }

                    retrievedData.setLeague(league);
                    leagueData.put(league.getLeagueId(), retrievedData);

                    if ((leagueData.size() == leaguesToRetrieve || leaguesToRetrieve == -1) || leagueData.size() == 2) {
                        leaguesLiveData.postValue(leagueData);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<APImodel> call, @NonNull Throwable t) {
                    // A league without data counts as an answer with no body, so a full load is
                    // still posted; one that has data keeps it, and the map is posted again.
                    if (!leagueData.containsKey(league.getLeagueId())) {
                        onResponse(call, Response.success(null));
                    } else {
                        leaguesLiveData.postValue(leagueData);
                    }
                }
            });
        }
    }

    /**
     * Only a league already in the map can be refreshed, using the season ID of its stored League;
     * a null ID, an unknown league or a missing season ID does nothing. Passing -1 makes the
     * answer post the map at once.
     */
    public void refreshApiData(@Nullable String leagueId) {
        // retrieve data for one league
        if (leagueId == null) {
            return;
        }

        if (!leagueData.containsKey(leagueId)) {
            return;
        }

        String seasonId = leagueData.get(leagueId).getLeague().getSeasonId();

        if (seasonId == null) {
            return;
        }

        seasonResponse = service.getFootballSeason(new ApiRequestBody(leagueId, seasonId));
        refreshApiData(seasonResponse, leagueData.get(leagueId).getLeague(), -1);
    }


    public MutableLiveData<Map<String, APImodel>> getLeaguesLiveData() {
        return leaguesLiveData;
    }

    /**
     * Callbacks post to whatever instance the field holds when they run, so observers of a
     * replaced LiveData get no later updates.
     */
    public void setLeaguesLiveData(MutableLiveData<Map<String, APImodel>> leaguesLiveData) {
        this.leaguesLiveData = leaguesLiveData;
    }

    public MutableLiveData<List<League>> getLeaguesConfigLive() {
        return leaguesConfigLive;
    }

    public void setLeaguesConfigLive(MutableLiveData<List<League>> leaguesConfigLive) {
        this.leaguesConfigLive = leaguesConfigLive;
    }
}
