/*
 * Fetches one league season from the football API and posts it for a match details screen.
 * refreshApiData builds the Retrofit service and the season request on its first call, then
 * enqueues a clone of that stored request. The answer, or an empty APImodel when the body is
 * empty, is tagged with a League made from the given IDs and posted to liveApiModel.
 */
package com.mivinia.africafoot.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mivinia.africafoot.Constants;
import com.mivinia.africafoot.model.APImodel;
import com.mivinia.africafoot.model.ApiRequestBody;
import com.mivinia.africafoot.model.League;
import com.mivinia.africafoot.service.FootballApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MatchDetailsViewModel extends AndroidViewModel {
    private FootballApiService service;
    private MutableLiveData<APImodel> liveApiModel = new MutableLiveData<>();
    private Call<APImodel> seasonResponse;

    public MatchDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Runs only while service is null, so the request stored here carries the IDs of the first
     * refresh; later refreshes enqueue clones of that request.
     */
    private void prepareRetrofit(String leagueId, String seasonId) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.apiBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(FootballApiService.class);

        seasonResponse = service.getFootballSeason(new ApiRequestBody(leagueId, seasonId));
    }

    public void refreshApiData(final String leagueId, final String seasonId) {
        // Null IDs return before anything is built, so no service exists after such a call.
        if (leagueId == null || seasonId == null) {
            return;
        }

        if (service == null) {
            prepareRetrofit(leagueId, seasonId);
        }

        if (seasonResponse != null) {
            // Cloning lets the stored request be sent again on every refresh, since a Retrofit
            // Call executes only once.
            seasonResponse.clone().enqueue(new Callback<APImodel>() {
                @Override
                public void onResponse(@NonNull Call<APImodel> call, @NonNull Response<APImodel> response) {
                    APImodel retrievedData = new APImodel();
                    if (response.body() != null) {
                        retrievedData = response.body();
                    }
                    // The league name is left empty; only the league and season IDs are known
                    // here.
                    retrievedData.setLeague(new League("", leagueId, seasonId));
                    liveApiModel.postValue(retrievedData);
                }

                @Override
                public void onFailure(@NonNull Call<APImodel> call, @NonNull Throwable t) {
                }
            });
        }
    }

    public MutableLiveData<APImodel> getLiveApiModel() {
        if (liveApiModel == null) {
            liveApiModel = new MutableLiveData<>();
        }

        return liveApiModel;
    }
}
