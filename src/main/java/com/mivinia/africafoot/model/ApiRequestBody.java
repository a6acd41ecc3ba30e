package com.mivinia.africafoot.model;

/**
 * Body of a football API request, posted as JSON: {"leagueId": "...", "seasonId": "..."}.
 */
public class ApiRequestBody {
    private String leagueId;
    private String seasonId;

    public ApiRequestBody(String leagueId, String seasonId) {
        this.leagueId = leagueId;
        this.seasonId = seasonId;
    }
}
