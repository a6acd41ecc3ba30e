/*
 * A video that serves both as a value of the Firebase "videos" node and as a Room row of the
 * favourites. Its YouTube id, videoId, is the one key for the table, for equality and for hashing.
 * Fields match News except that a video has no web page URL.
 */
package com.mivinia.africafoot.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Locale;

/**
 * A video: a value of the Firebase "videos" node (videoId is the YouTube id) and, once saved as
 * a favourite, a Room row. Two videos are equal when their video ids are.
 */
@Entity
public class Video {
    /**
     * Room primary key: setVideoId must receive a non-null value before the row is inserted.
     */
    @PrimaryKey
    @NonNull
    private String videoId;
    private String title;
    private String source;
    private long publishDate; // epoch millis
    private String category;
    private String pictureUrl;
    private long viewsCount;
    /**
     * Stays 0 until the video is saved; the favourites tab merges it with news by this value, the
     * latest first.
     */
    private long savingTimeStamp; // when it was saved as a favourite

    /**
     * A public no-argument constructor lets Room and the Firebase mapper create an instance before
     * they set its fields.
     */
    public Video() {
    }

    @NonNull
    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(@NonNull String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public long getViewsCount() {
        return viewsCount;
    }

    public void setViewsCount(long viewsCount) {
        this.viewsCount = viewsCount;
    }

    public long getSavingTimeStamp() {
        return savingTimeStamp;
    }

    public void setSavingTimeStamp(long savingTimeStamp) {
        this.savingTimeStamp = savingTimeStamp;
    }

    /**
     * 950 gives "950", 1500 gives "1,5k", 2300000 gives "2,3M".
     */
    public String getViewsCountString() {
        if (viewsCount < 1000) return String.valueOf(viewsCount);
        // Locale.FRENCH gives a comma separator, and %.1f rounds, so 999999 prints "1000,0k" and
        // not "1,0M".
        if (viewsCount < 1000000) return String.format(Locale.FRENCH, "%.1fk", viewsCount / 1000.0);
        // From one million up: 2345678 / 1000000.0 is 2.345678, printed "2,3M".
        return String.format(Locale.FRENCH, "%.1fM", viewsCount / 1000000.0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Video)) return false;
        // A null videoId never matches another object; only the identity check above can make such
        // a video equal.
        return videoId != null && videoId.equals(((Video) o).videoId);
    }

    @Override
    public int hashCode() {
        // Hashes only videoId, consistent with equals; null hashes to 0.
        return videoId != null ? videoId.hashCode() : 0;
    }
}
