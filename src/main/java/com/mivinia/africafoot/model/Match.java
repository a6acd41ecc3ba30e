package com.mivinia.africafoot.model;

import java.util.List;

/**
 * One match of a season. matchStatus: "0" fixture, "1" live, "2" finished, "3" postponed. date is
 * "yyyy-MM-dd HH:mm:ss" at GMT+3.
 */
public class Match implements Comparable<Match> {
    private String id;
    private String stage; // round id
    private String homeTeamID;
    private String awayTeamID;
    private String matchStatus;
    private String date;
    private String homeGoals;
    private String awayGoals;
    private String liveMinute;
    private List<Scorer> scorers;

    public Match() {
    }

    public String getId() {
        return id;
    }

    public String getStage() {
        return stage;
    }

    public String getHomeTeamID() {
        return homeTeamID;
    }

    public String getAwayTeamID() {
        return awayTeamID;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public String getDate() {
        return date;
    }

    public String getHomeGoals() {
        return homeGoals;
    }

    public String getAwayGoals() {
        return awayGoals;
    }

    public String getLiveMinute() {
        return liveMinute;
    }

    public List<Scorer> getScorers() {
        return scorers;
    }

    /**
     * Orders by stage, then by date, so one stage's matches end up together in date order. Stage
     * ids are numbers in text: a shorter id is the smaller number ("9" before "10").
     */
    @Override
    public int compareTo(Match other) {
        int byStage = stage.length() != other.stage.length()
                ? stage.length() - other.stage.length()
                : stage.compareTo(other.stage);
        return byStage != 0 ? byStage : date.compareTo(other.date);
    }
}
