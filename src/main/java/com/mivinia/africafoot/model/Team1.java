package com.mivinia.africafoot.model;

/**
 * A team of the team choice, read from assets team/teams.json. The identifier is also the FCM
 * topic and the country id of debug leagues; the logo is a file name under assets flags/.
 */
public class Team1 {
    private String identifier;
    private String name;
    private String logo;

    public Team1() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
