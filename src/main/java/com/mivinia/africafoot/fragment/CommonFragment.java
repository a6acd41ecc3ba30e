/*
 * Shows one scrolling list chosen by a content type argument: 0 observes the news data, 1 the
 * videos data, and 2 merges favorite news and favorite videos into one list ordered by the
 * comparator. For types 0 and 1, native ads from the shared AdRepository are inserted into the
 * same list at spaced positions. Their scroll position is saved into the activity-scoped
 * MyViewModel in onDestroyView and restored after each data update. The list stays hidden behind a
 * progress bar until the first data arrives.
 */
package com.mivinia.africafoot.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mivinia.africafoot.R;
import com.mivinia.africafoot.adapter.CommonAdapter;
import com.mivinia.africafoot.helper.NewsVideosSavingDateComparator;
import com.mivinia.africafoot.viewModel.MyViewModel;
import com.evrodex.nativeads.repository.AdRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CommonFragment extends Fragment {

    private static final String KEY_CONTENT_TYPE = "content_type";

    @BindView(R.id.fragment_news_recycler_adapter)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_common_no_favorites_placeholder)
    ImageView noFavoritesPlaceholder;
    @BindView(R.id.fragment_common_football_progress_view)
    ProgressBar progressFootBall;
    private MyViewModel myViewModel;
    private int contentType;
    /**
     * Single backing list shared with CommonAdapter; it holds both content items and inserted ads,
     * so each change to it is followed by a notify call on the adapter.
     */
    private List<Object> mRecyclerItemList = new ArrayList<>();

    public static CommonFragment getInstance(int contentType) {
        CommonFragment commonFragment = new CommonFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CONTENT_TYPE, contentType);
        commonFragment.setArguments(args);
        return commonFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contentType = getArguments().getInt(KEY_CONTENT_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        CommonAdapter adapter = new CommonAdapter(getContext(), mRecyclerItemList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Hidden until the first data update shows it and hides the progress bar.
        mRecyclerView.setVisibility(View.GONE);
        // Scoped to the activity, so the model and the scroll states saved in it outlive this
        // fragment's view.
        myViewModel = ViewModelProviders.of(getActivity()).get(MyViewModel.class);

        // Setup of ads, let them load before the data fetch completed
        AtomicInteger nextAdPosition = new AtomicInteger((int)FirebaseRemoteConfig.getInstance().getLong("native_ads_starting_position"));
        // Favorites get no ad listener. Each loaded ad goes in at nextAdPosition, which then grows
        // by native_ads_delta; with a start of 3 and a delta of 5, ads land at indices 3, 8, 13,
        // so four content rows sit between ads because earlier ads count toward later indices.
        if (contentType != 2) {
            AdRepository.getInstance()
                    .serveTestAds(false)
                    .setAdLoadedListener(nativeAd -> {
                        // An index past the end would make add throw, so ads that arrive before
                        // enough items exist are dropped, including every ad while the list is
                        // still empty unless the start is zero.
                        if (nextAdPosition.get() > mRecyclerItemList.size()) {
                            return;
                        }
                        mRecyclerItemList.add(nextAdPosition.get(), nativeAd);
                        mRecyclerView.getAdapter().notifyItemInserted(nextAdPosition.getAndAdd((int) FirebaseRemoteConfig
                                .getInstance().getLong("native_ads_delta")));
                    });
        }

        if (contentType == 0) {
            myViewModel.getNewsLiveData().observe(getViewLifecycleOwner(), newList -> {
                // Read before clear, because clear would make every update look like a first load;
                // clear also drops any ads inserted earlier.
                boolean isEmptyList = mRecyclerItemList.isEmpty();
                mRecyclerItemList.clear();
                mRecyclerItemList.addAll(newList);
                if (isEmptyList) {
                    // fresh ads only on the first load of the list
                    AdRepository.getInstance()
                            .setAdsCount(getAdsCount(newList.size()))
                            .requestFreshAds();
                } else {
                    AdRepository.getInstance().requestAds();
                }
                // Full refresh because the list was replaced wholesale; the scroll state is
                // restored only after this so the layout manager has the new items to position.
                mRecyclerView.getAdapter().notifyDataSetChanged();
                retrievePreviousState();
                progressFootBall.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            });
        }

        if (contentType == 1) {
            // Same flow as the news branch, fed by the videos data.
            myViewModel.getVideosLiveData().observe(getViewLifecycleOwner(), newList -> {
                boolean isEmptyList = mRecyclerItemList.isEmpty();
                mRecyclerItemList.clear();
                mRecyclerItemList.addAll(newList);
                if (isEmptyList) {
                    // fresh ads only on the first load of the list
                    AdRepository.getInstance()
                            .setAdsCount(getAdsCount(newList.size()))
                            .requestFreshAds();
                } else {
                    AdRepository.getInstance().requestAds();
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
                retrievePreviousState();
                progressFootBall.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            });
        }

        if (contentType == 2) {
            // Last values of each favorites source, captured by both observers, so whichever fires
            // rebuilds the merged list from its new data plus the other's last copy; the other
            // starts empty until its first update.
            List<Object> favNews = new ArrayList<>();
            List<Object> favVideos = new ArrayList<>();
            myViewModel.getFavoriteNewsData().observe(getViewLifecycleOwner(), newsList -> {
                favNews.clear();
                favNews.addAll(newsList);
                mRecyclerItemList.clear();
                mRecyclerItemList.addAll(newsList);
                mRecyclerItemList.addAll(favVideos);
                // Sort to put the latest items on top of the recyclerView list
                Collections.sort(mRecyclerItemList, new NewsVideosSavingDateComparator());
                // Collections.sort orders ascending by the comparator, and reversing makes the
                // order descending.
                Collections.reverse(mRecyclerItemList);
                mRecyclerView.getAdapter().notifyDataSetChanged();

                // If list size is zero, set the visibility of the no favorites placeholder to visible
                if (mRecyclerItemList.size() == 0) {
                    noFavoritesPlaceholder.setVisibility(View.VISIBLE);
                } else {
                    noFavoritesPlaceholder.setVisibility(View.GONE);
                }


                progressFootBall.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            });
            myViewModel.getFavoriteVideos().observe(getViewLifecycleOwner(), videosList -> {
                favVideos.clear();
                favVideos.addAll(videosList);
                mRecyclerItemList.clear();
                mRecyclerItemList.addAll(videosList);
                mRecyclerItemList.addAll(favNews);
                // Sort to put the latest items on top of the recyclerView list
                Collections.sort(mRecyclerItemList, new NewsVideosSavingDateComparator());
                Collections.reverse(mRecyclerItemList);
                mRecyclerView.getAdapter().notifyDataSetChanged();

                // If list size is zero, set the visibility of the no favorites placeholder to visible
                if (mRecyclerItemList.size() == 0) {
                    noFavoritesPlaceholder.setVisibility(View.VISIBLE);
                } else {
                    noFavoritesPlaceholder.setVisibility(View.GONE);
                }


                progressFootBall.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            });
        }
        return view;
    }

    /**
     * Only types 0 and 1 have saved state; a null state means nothing was saved yet, and the list
     * keeps its current position.
     */
    private void retrievePreviousState() {
        // in case the user navigates back, we restore his state
        if (mRecyclerView.getLayoutManager() != null) {
            if (contentType == 0 && myViewModel.getNewsState() != null) {
                mRecyclerView.getLayoutManager().onRestoreInstanceState(myViewModel.getNewsState());
            }
            if (contentType == 1 && myViewModel.getVideosState() != null) {
                mRecyclerView.getLayoutManager().onRestoreInstanceState(myViewModel.getVideosState());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mRecyclerView is still set here because this fragment never keeps or calls an Unbinder.
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        AdRepository.getInstance().detachListeners();
        if (layoutManager != null) {
            //save the state of the user items scrolling
            if (contentType == 0) {
                // Saved in the ViewModel so a new view for the same type can restore it in
                // retrievePreviousState.
                myViewModel.setNewsState(layoutManager.onSaveInstanceState());
            }
            if (contentType == 1) {
                myViewModel.setVideosState(layoutManager.onSaveInstanceState());
            }
        }
    }


    /**
     *
     * @param listSize the number of items in the list
     * @return int the number of ads available according to startingPosition, delta and maxCount
     */
    private int getAdsCount(int listSize) {
        // Example with start 3, delta 5 and max 10: 7 items is below 8 and gives 1, 40 items give
        // (40 - 3) / 5 = 7, and 100 items give 19, capped to 10.
        int startingPosition = (int) FirebaseRemoteConfig.getInstance().getLong("native_ads_starting_position");
        int delta = (int) FirebaseRemoteConfig.getInstance().getLong("native_ads_delta");
        int maxCount = (int) FirebaseRemoteConfig.getInstance().getLong("native_ads_max_count");
        // Short lists still ask for one ad.
        if (listSize < startingPosition + delta) return 1;
        int count = (listSize - startingPosition) / delta;
        return count >= maxCount ? maxCount : count;
    }
}
