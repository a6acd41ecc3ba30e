package com.mivinia.africafoot.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.mivinia.africafoot.model.Video;

import java.util.List;

@Dao
public interface VideosDao {

    @Query("SELECT * FROM Video")
    LiveData<List<Video>> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Video... videos);

    @Delete
    void delete(Video... videos);
}
