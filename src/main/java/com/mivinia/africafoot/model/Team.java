/*
 * Holds a team's id, full name, short name and logo URL, with getters only; the no-argument
 * constructor lets a reflective mapper fill the private fields.
 */
package com.mivinia.africafoot.model;

public class Team {
    private String id;
    private String name;
    private String short_name;
    private String logo; // logo URL

    public Team() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getLogo() {
        return logo;
    }
}
