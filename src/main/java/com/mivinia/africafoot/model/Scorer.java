package com.mivinia.africafoot.model;

/**
 * One goal of a match: the player id, the scoring team's id and the minute.
 */
public class Scorer {
    private String id_jucator;
    private String id_team;
    private String minute;

    public Scorer() {
    }

    public String getId_jucator() {
        return id_jucator;
    }

    public String getId_team() {
        return id_team;
    }

    public String getMinute() {
        return minute;
    }
}
