package com.mivinia.africafoot.push;

/**
 * Holds the values of one data message. A key missing from the payload leaves its field null, and
 * vibrateEnabled false.
 */
public class NotificationMessage {

    /**
     * Notification id (match id or news id, can be null)
     */
    String id;

    /**
     * Notification type "playstore", "news", "matchdetail".
     */
    String type;

    /**
     * Notification title
     */
    String title;

    /**
     * Notification short description
     */
    String shortDescription;

    String imageUrl;

    String facebookLive;
    String liveId;
    String status;
    String source;
    String packageName;
    String url;

    boolean vibrateEnabled;

    String leagueId;

    String seasonId;

    String liveWeb;
}
