package com.mivinia.africafoot.model;

/**
 * A round (stage) of a season. Matches point to it by their stage id.
 */
public class Round {
    private String id;
    private String number;
    private String league; // league name shown on the match screen

    public Round() {
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getLeague() {
        return league;
    }
}
