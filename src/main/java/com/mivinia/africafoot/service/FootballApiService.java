/*
 * Retrofit interface with two POST calls, to get_league and get-season, each sending an
 * ApiRequestBody as the body and returning a Call of APImodel.
 */
package com.mivinia.africafoot.service;

import com.mivinia.africafoot.model.APImodel;
import com.mivinia.africafoot.model.ApiRequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FootballApiService {

    @POST("get_league")
    Call<APImodel> getFootballLeague(@Body ApiRequestBody apiRequestBody);


    @POST("get-season")
    Call<APImodel> getFootballSeason(@Body ApiRequestBody apiRequestBody);



}
