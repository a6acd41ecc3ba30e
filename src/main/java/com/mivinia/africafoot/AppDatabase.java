package com.mivinia.africafoot;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.mivinia.africafoot.dao.NewsDao;
import com.mivinia.africafoot.dao.VideosDao;
import com.mivinia.africafoot.model.News;
import com.mivinia.africafoot.model.Video;

/**
 * Local store of the favourite news and videos.
 */
@Database(entities = {News.class, Video.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract NewsDao newsDao();

    public abstract VideosDao videosDao();
}
