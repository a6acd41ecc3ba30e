/*
 * Holds a player's id and name; there are no setters, so only reflection can fill the fields.
 */
package com.mivinia.africafoot.model;

public class Player {
    private String id;
    private String name;

    public Player() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
