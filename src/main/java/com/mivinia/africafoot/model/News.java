/*
 * A news article that serves both as a value of the Firebase "news" node and as a Room row of the
 * favourites. Its id is the one key for the table, for equality and for hashing. Getters and
 * setters expose each field, and the views count can also be read as a short French-style string
 * for display.
 */
package com.mivinia.africafoot.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Locale;

/**
 * A news article: a value of the Firebase "news" node (its key becomes the id) and, once saved as
 * a favourite, a Room row. Two news are equal when their ids are.
 */
@Entity
public class News {
    /**
     * Room primary key: setId must receive a non-null value before the row is inserted.
     */
    @PrimaryKey
    @NonNull
    private String id;
    private String title;
    private String source;
    private long publishDate; // epoch millis
    private String category;
    private String pictureUrl;
    private String webPageUrl;
    private long viewsCount;
    /**
     * Stays 0 until the article is saved; the favourites tab lists the most recently saved first.
     */
    private long savingTimeStamp; // when it was saved as a favourite

    /**
     * A public no-argument constructor lets Room and the Firebase mapper create an instance before
     * they set its fields.
     */
    public News() {
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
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

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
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
        // Locale.FRENCH makes the decimal separator a comma, and %.1f rounds, so 999999 becomes
        // 999.999, printed "1000,0k" rather than switching to M.
        if (viewsCount < 1000000) return String.format(Locale.FRENCH, "%.1fk", viewsCount / 1000.0);
        // From one million up the count is divided by 1000000.0: 12345678 gives 12.345678, printed
        // "12,3M".
        return String.format(Locale.FRENCH, "%.1fM", viewsCount / 1000000.0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof News)) return false;
        // A null id never matches another object, not even a News whose id is also null; only the
        // identity check above can make it equal.
        return id != null && id.equals(((News) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes only the id, which keeps it consistent with equals; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
