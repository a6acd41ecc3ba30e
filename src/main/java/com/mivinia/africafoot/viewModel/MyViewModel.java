/*
 * Adds to the league loading of ApiViewModel news and videos read from Firebase, and favorites
 * kept in a Room database. The constructor builds the database, takes the DAO LiveData of stored
 * news and videos, then keeps the Firebase root synced and reads the latest 50 news and 50 videos
 * once each. Both reads share generateData, which picks the list by the snapshot key and posts it
 * newest first. Favorites are inserted and deleted through DatabaseAsyncOperations, and the
 * database is closed when the ViewModel is cleared.
 */
package com.mivinia.africafoot.viewModel;

import android.app.Application;
import android.os.Parcelable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mivinia.africafoot.AppDatabase;
import com.mivinia.africafoot.DatabaseAsyncOperations;
import com.mivinia.africafoot.model.News;
import com.mivinia.africafoot.model.Video;

import java.util.ArrayList;
import java.util.List;

public class MyViewModel extends ApiViewModel {
    private DatabaseReference mReference;
    private MutableLiveData<List<News>> newsLiveData = new MutableLiveData<>();
    private MutableLiveData<List<Video>> videoLiveData = new MutableLiveData<>();
    private LiveData<List<News>> favoriteNews = new MutableLiveData<>();
    private LiveData<List<Video>> favoriteVideos = new MutableLiveData<>();
    private AppDatabase db;
    private Parcelable newsState, videosState;

    public MyViewModel(Application application) {
        super(application);

        // With fallbackToDestructiveMigration, a schema version change that has no migration drops
        // the stored favorites instead of failing.
        db = Room.databaseBuilder(getApplication(),
                AppDatabase.class, "app_database").fallbackToDestructiveMigration().build();

        // These replace the placeholder MutableLiveData; Room updates them when the tables change,
        // so no code here posts to them.
        favoriteNews = db.newsDao().getAll();
        favoriteVideos = db.videosDao().getAll();
        initFirebase();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Each ViewModel builds its own database instance, so it is closed here with it.
        db.close();
    }

    private void initFirebase() {
        mReference = FirebaseDatabase.getInstance().getReference().getRoot();
        // Keeps a local copy of the whole tree synced, so later reads can be answered from it.
        mReference.keepSynced(true);

        retrieveNews();
        retrieveVideos();
    }

    public void retrieveVideos() {
        // Ascending orderByChild with limitToLast(50) gives the 50 latest by publishDate, oldest
        // first; generateData reverses them. This query's snapshot key is "videos", which routes
        // it there.
        mReference.child("videos").orderByChild("publishDate").limitToLast(50).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                generateData(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    public void retrieveNews() {
        mReference.child("news").orderByChild("publishDate").limitToLast(50).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                generateData(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private void generateData(DataSnapshot dataSnapshot) {
        // Each query's snapshot is routed by its key; a snapshot under any other key posts
        // nothing.
        if (dataSnapshot.getKey() != null && dataSnapshot.getKey().equals("news")) {
            List<News> newsList = new ArrayList<>();
            for (DataSnapshot value : dataSnapshot.getChildren()) {
                News currentNews = value.getValue(News.class);

                if (currentNews != null) {
                    // The Firebase key becomes the News id; a child that fails to map is still
                    // added, as null.
                    currentNews.setId(value.getKey());
                }
                // Inserting at index 0 reverses the order: children A, B, C in publishDate order
                // become C, B, A.
                newsList.add(0, currentNews);
            }

            newsLiveData.postValue(newsList);
        }

        if (dataSnapshot.getKey() != null && dataSnapshot.getKey().equals("videos")) {
            List<Video> videosList = new ArrayList<>();
            for (DataSnapshot value : dataSnapshot.getChildren()) {
                // Unlike news, videos get no id from their key.
                Video currentVideo = value.getValue(Video.class);

                videosList.add(0, currentVideo);
            }

            videoLiveData.postValue(videosList);
        }
    }

    public MutableLiveData<List<News>> getNewsLiveData() {
        if (newsLiveData == null) {
            newsLiveData = new MutableLiveData<>();
        }

        return newsLiveData;
    }

    public MutableLiveData<List<Video>> getVideosLiveData() {
        if (videoLiveData == null) {
            videoLiveData = new MutableLiveData<>();
        }

        return videoLiveData;
    }

    public LiveData<List<News>> getFavoriteNewsData() {
        if (favoriteNews == null) {
            favoriteNews = new MutableLiveData<>();
        }

        return favoriteNews;
    }

    public LiveData<List<Video>> getFavoriteVideos() {
        if (favoriteVideos == null) {
            favoriteVideos = new MutableLiveData<>();
        }

        return favoriteVideos;
    }

    public AppDatabase getDb() {
        return db;
    }

    // operation 0 inserts, operation 1 deletes
    public void addNews(News... news) {
        // Each call creates a new DatabaseAsyncOperations on the shared db and passes all given
        // items in one execute.
        new DatabaseAsyncOperations(db, DatabaseAsyncOperations.OPERATION_INSERT).execute(news);
    }

    public void deleteNews(News... news) {
        new DatabaseAsyncOperations(db, DatabaseAsyncOperations.OPERATION_DELETE).execute(news);
    }

    public void addVideos(Video... videos) {
        new DatabaseAsyncOperations(db, DatabaseAsyncOperations.OPERATION_INSERT).execute(videos);
    }

    public void deleteVideos(Video... videos) {
        new DatabaseAsyncOperations(db, DatabaseAsyncOperations.OPERATION_DELETE).execute(videos);
    }

    /**
     * The two Parcelable states are only held here, so they live as long as the ViewModel; callers
     * set and read them.
     */
    public Parcelable getNewsState() {
        return newsState;
    }

    public void setNewsState(Parcelable newsState) {
        this.newsState = newsState;
    }

    public Parcelable getVideosState() {
        return videosState;
    }

    public void setVideosState(Parcelable videosState) {
        this.videosState = videosState;
    }
}
