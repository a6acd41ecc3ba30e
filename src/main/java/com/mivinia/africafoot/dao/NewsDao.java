package com.mivinia.africafoot.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.mivinia.africafoot.model.News;

import java.util.List;

@Dao
public interface NewsDao {

    @Query("SELECT * FROM News")
    LiveData<List<News>> getAll();

    // Saving a news again replaces the stored row (and its saving time)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(News... news);

    @Delete
    void delete(News... news);
}
