package com.mivinia.africafoot;

import android.os.AsyncTask;

import com.mivinia.africafoot.model.News;
import com.mivinia.africafoot.model.Video;

/**
 * Writes favourites off the main thread, since Room refuses queries on it. Operation 0 inserts,
 * 1 deletes; each item goes to the news or the videos table by its type.
 */
public class DatabaseAsyncOperations extends AsyncTask<Object, Void, Void> {
    public static final int OPERATION_INSERT = 0;
    public static final int OPERATION_DELETE = 1;

    private AppDatabase db;
    private int operation;

    public DatabaseAsyncOperations(AppDatabase db, int operation) {
        this.db = db;
        this.operation = operation;
    }

    @Override
    protected Void doInBackground(Object... objects) {
        for (Object object : objects) {
            if (object instanceof News) {
                if (operation == OPERATION_INSERT) db.newsDao().insert((News) object);
                if (operation == OPERATION_DELETE) db.newsDao().delete((News) object);
            }
            if (object instanceof Video) {
                if (operation == OPERATION_INSERT) db.videosDao().insert((Video) object);
                if (operation == OPERATION_DELETE) db.videosDao().delete((Video) object);
            }
        }
        return null;
    }
}
