package com.mivinia.africafoot.model;

/**
 * One league tab: its name, the ids sent to the football API, and whether it is a debug league
 * shown only for the favourite team's country.
 */
public class League {
    private String name;
    private String leagueId;
    private String seasonId;
    private boolean debug;
    private String countryId;

    public League() {
    }

    public League(String name, String leagueId, String seasonId) {
        this.name = name;
        this.leagueId = leagueId;
        this.seasonId = seasonId;
    }

    public String getName() {
        return name;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getCountryId() {
        return countryId;
    }
}
