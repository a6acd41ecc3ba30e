/*
 * Feeds a RecyclerView from one mixed list of News, Video and UnifiedNativeAd objects.
 * getItemViewType maps each element's class to a type code. onCreateViewHolder builds a
 * NativeAdView for ads and inflates the shared adapter_common layout for the rest, and
 * onBindViewHolder fills the row from the element at that position. Favourite icons come from two
 * lists in MyViewModel that the constructor observes. Clicks in CommonViewHolder read the element
 * at the holder's position, then open it, share it, or add or remove it as a favourite through the
 * same view model. The context is cast to MainActivity, so the adapter needs that activity.
 */
package com.mivinia.africafoot.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mivinia.africafoot.MainActivity;
import com.mivinia.africafoot.NewsActivity;
import com.mivinia.africafoot.R;
import com.mivinia.africafoot.helper.GeneralUtils;
import com.mivinia.africafoot.helper.YoutubeVideosUtils;
import com.mivinia.africafoot.model.News;
import com.mivinia.africafoot.model.Video;
import com.mivinia.africafoot.viewModel.MyViewModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.evrodex.nativeads.view.NativeAdView;

import java.util.List;

/**
 * Adapter for the main screen recycler view, mixing news, videos and native ads
 */

public class CommonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed to the constructor is stored as given, not copied. Its positions drive
     * binding, view types and click handling alike.
     */
    private List<Object> mRecyclerItemList;
    /**
     * Used for resources and preferences, and cast to Activity or MainActivity to start screens
     * and reach the view model.
     */
    private Context mContext;
    /**
     * Latest favourite list pushed by the observer. It is null until the first emission, and
     * binding treats null as "not a favourite".
     */
    private List<News> favoriteNews;
    private List<Video> favoriteVideos;

    /**
     * News maps to 0, Video to 1, UnifiedNativeAd to 3, and any other class to -1000. For example,
     * a list of [News, ad, Video] yields 0, 3, 1. onCreateViewHolder checks for 3 to build an ad
     * view.
     */
    @Override
    public int getItemViewType(int position) {
        if (mRecyclerItemList.get(position) instanceof News) {
            return 0;
        } else if (mRecyclerItemList.get(position) instanceof Video) {
            return 1;
        }else if (mRecyclerItemList.get(position) instanceof UnifiedNativeAd){
            return 3;
        }
        return -1000;
    }

    /**
     * Registers both observers with the activity as lifecycle owner. They only replace the
     * favourite fields, so rows already on screen keep their icon until they are rebound.
     */
    public CommonAdapter(Context mContext, List<Object> newsArticleList) {
        this.mRecyclerItemList = newsArticleList;
        this.mContext = mContext;
        MyViewModel model = ViewModelProviders.of(((MainActivity) mContext)).get(MyViewModel.class);
        model.getFavoriteNewsData().observe((MainActivity) mContext, favNews -> {
                favoriteNews = favNews;
        });
        model.getFavoriteVideos().observe((MainActivity) mContext, videos -> favoriteVideos = videos);
    }

    /**
     * Leaves the list, the context and both favourite lists unset.
     */
    public CommonAdapter() {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ad rows get a card built in code, with its badge and action button in the primary
        // colour, rather than the inflated layout.
        if (viewType == 3){
            final NativeAdView nativeAdView = new NativeAdView.Builder(mContext)
                    .setCornerRadiusDP(2)
                    .setMaxCardElevationDP(3)
                    .setCardElevationDP(1)
                    .setIconCornerRadiusDP(3)
                    .setIconStartMarginDP(8)
                    .setAdBadgeColor(mContext.getResources().getColor(R.color.colorPrimary))
                    .setActionButtonColor(mContext.getResources().getColor(R.color.colorPrimary))
                    .setAdaptiveActionButton(false)
                    .build();
            return new AdViewHolder(nativeAdView);
        }
        // News and videos share one layout. The type handed to the holder decides which controls
        // it shows.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_common, parent, false);
        return new CommonViewHolder(view, viewType);
    }
    

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows are filled directly from the UnifiedNativeAd at this position and skip the news
        // and video code below.
        if (holder instanceof AdViewHolder){
            ((NativeAdView)((AdViewHolder) holder).itemView).populate
                    ((UnifiedNativeAd) mRecyclerItemList.get(position));
            return;
        }
        final CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
        if (commonViewHolder.viewType == 0) {
            final News news = (News) mRecyclerItemList.get(position);
            commonViewHolder.title.setText(news.getTitle());
            // The subtitle is the source, then the separator string resource, then the publish
            // date as formatted by GeneralUtils.createDateString.
            String sourceAndDate = news.getSource()
                    + mContext.getString(R.string.separator_source_publish_date)
                    + GeneralUtils.createDateString(news.getPublishDate());
            commonViewHolder.publishedAt.setText(sourceAndDate);
            // The spinner shows while the picture loads. Both Picasso callbacks hide it, so it
            // disappears whether the load succeeds or fails.
            commonViewHolder.progressBar.setVisibility(View.VISIBLE);
            commonViewHolder.category.setText(news.getCategory());
            commonViewHolder.viewsCount.setText(news.getViewsCountString());
            // The "seen" flag is a boolean in the default SharedPreferences keyed by the news id.
            // A missing key reads as false, which hides the badge.
            boolean seen = PreferenceManager.getDefaultSharedPreferences(mContext)
                    .getBoolean(news.getId(), false);
            commonViewHolder.seenBadge.setVisibility(seen ? View.VISIBLE : View.GONE);
            // The state is set in both branches because holders are recycled and would otherwise
            // keep the previous row's icon. contains relies on News.equals.
            if (favoriteNews != null && favoriteNews.contains(news)){
                commonViewHolder.favorite.setActivated(true);
            }else {
                commonViewHolder.favorite.setActivated(false);
            }

            Picasso.get()
                    .load(news.getPictureUrl())
                    .into(commonViewHolder.newsPicture, new Callback() {
                        @Override
                        public void onSuccess() {
                            commonViewHolder.progressBar.setVisibility(View.GONE);
                        }
                        @Override
                        public void onError(Exception e) {
                            commonViewHolder.progressBar.setVisibility(View.GONE);
                            // On failure the bundled test_picture drawable replaces the picture.
                            commonViewHolder.newsPicture.setImageResource(R.drawable.test_picture);
                        }
                    });
        }
        if (commonViewHolder.viewType == 1) {
            final Video video = (Video) mRecyclerItemList.get(position);
            commonViewHolder.title.setText(video.getTitle());
            String sourceAndDate = video.getSource()
                    + mContext.getString(R.string.separator_source_publish_date)
                    + GeneralUtils.createDateString(video.getPublishDate());
            commonViewHolder.publishedAt.setText(sourceAndDate);
            commonViewHolder.progressBar.setVisibility(View.VISIBLE);
            // The play button is hidden while the thumbnail loads, and both callbacks show it
            // again. It therefore appears only once loading has ended.
            commonViewHolder.playButton.setVisibility(View.GONE);
            commonViewHolder.category.setText(video.getCategory());
            commonViewHolder.viewsCount.setText(video.getViewsCountString());
            // Videos use their video id as the preference key for the "seen" flag.
            boolean seen = PreferenceManager.getDefaultSharedPreferences(mContext)
                    .getBoolean(video.getVideoId(), false);
            commonViewHolder.seenBadge.setVisibility(seen ? View.VISIBLE : View.GONE);
            if (favoriteVideos != null && favoriteVideos.contains(video)){
                commonViewHolder.favorite.setActivated(true);
            }else {
                commonViewHolder.favorite.setActivated(false);
            }
            Picasso.get()
                    .load(video.getPictureUrl())
                    .into(commonViewHolder.newsPicture, new Callback() {
                        @Override
                        public void onSuccess() {
                            commonViewHolder.progressBar.setVisibility(View.GONE);
                            commonViewHolder.playButton.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onError(Exception e) {
                            commonViewHolder.progressBar.setVisibility(View.GONE);
                            commonViewHolder.playButton.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // The count includes ad entries, since they occupy positions in the same list.
        return mRecyclerItemList.size();
    }

    /**
     * Plain holder whose itemView is the NativeAdView built in onCreateViewHolder, which
     * onBindViewHolder casts back to fill it.
     */
    class AdViewHolder extends RecyclerView.ViewHolder{

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * Holder for news and video rows. ButterKnife fills the annotated fields, and the holder
     * itself listens for clicks on the card and four of its buttons.
     */
    class CommonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.adapter_common_cardview)
        CardView holder;
        @BindView(R.id.adapter_common_picture)
        ImageView newsPicture;
        @BindView(R.id.adapter_common_title)
        TextView title;
        @BindView(R.id.adapter_common_published_at)
        TextView publishedAt;
        @BindView(R.id.adapter_common_open_in_browser_button)
        ImageButton openInBrowser;
        @BindView(R.id.adapter_common_favorite_button)
        ImageButton favorite;
        @BindView(R.id.adapter_common_share_button)
        ImageButton share;
        @BindView(R.id.adapter_common_full_screen_button)
        ImageButton fullScreenVideoButton;
        @BindView(R.id.adapter_common_play_video_button)
        ImageView playButton;
        @BindView(R.id.adapter_common_progress_bar)
        ProgressBar progressBar;
        @BindView(R.id.adapter_common_video_duration)
        TextView videoDuration;
        @BindView(R.id.adapter_common_category)
        TextView category;
        @BindView(R.id.adapter_common_views_count)
        TextView viewsCount;
        @BindView(R.id.adapter_common_seen_badge)
        ImageView seenBadge;

        /**
         * Type code from onCreateViewHolder. onBindViewHolder reads it to choose between news and
         * video binding.
         */
        int viewType;

        public CommonViewHolder(View itemView, int viewType) {
            super(itemView);
            // Binding must come first, because the init methods and the listener calls below use
            // the fields it fills.
            ButterKnife.bind(this, itemView);
            this.viewType = viewType;
            if (viewType == 0) {
                initNewsHolder();
            }
            if (viewType == 1) {
                initVideoHolder();
            }
            holder.setOnClickListener(this);
            openInBrowser.setOnClickListener(this);
            favorite.setOnClickListener(this);
            share.setOnClickListener(this);
            fullScreenVideoButton.setOnClickListener(this);
        }

        /**
         * Video rows show the play and full-screen controls. The browser button is INVISIBLE, so
         * it keeps its space in the layout.
         */
        private void initVideoHolder() {
            playButton.setVisibility(View.VISIBLE);
            openInBrowser.setVisibility(View.INVISIBLE);
            fullScreenVideoButton.setVisibility(View.VISIBLE);
        }

        /**
         * News rows remove the play button and duration entirely (GONE) and keep the full-screen
         * slot only as invisible space.
         */
        private void initNewsHolder() {
            playButton.setVisibility(View.GONE);
            videoDuration.setVisibility(View.GONE);
            openInBrowser.setVisibility(View.VISIBLE);
            fullScreenVideoButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onClick(View view) {
            // Every branch resolves the item through getLayoutPosition, the position shown on
            // screen when the tap happened.
            Object object = mRecyclerItemList.get(getLayoutPosition());
            switch (view.getId()) {
                // Tapping the card opens a news item in NewsActivity, passing its id and page URL
                // and expecting a result under REQUEST_CODE_NEWS. A video is started in YouTube
                // with the flag true. Either way, MainActivity then prepares an interstitial ad.
                case R.id.adapter_common_cardview:
                    if (mRecyclerItemList.get(getLayoutPosition()) instanceof News) {
                        News news = (News) mRecyclerItemList.get(getLayoutPosition());
                        Intent intent = new Intent(mContext, NewsActivity.class);
                        intent.putExtra("news_id", news.getId());
                        intent.putExtra("content_url",news.getWebPageUrl());
                        ((Activity)mContext).startActivityForResult(intent, MainActivity.REQUEST_CODE_NEWS);
                    }
                    if (mRecyclerItemList.get(getLayoutPosition()) instanceof Video) {
                        YoutubeVideosUtils.startYoutubeVideo(mContext, ((Video) mRecyclerItemList
                                .get(getLayoutPosition())).getVideoId(), true);
                    }
                    ((MainActivity) mContext).prepareInterstitialAd();
                    break;
                // Opens the page in a Custom Tab with a share item and a primary-coloured toolbar,
                // started for REQUEST_CODE_BROWSER, and then counts a view. The cast to News holds
                // because initVideoHolder hides this button on video rows.
                case R.id.adapter_common_open_in_browser_button:
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.addDefaultShareMenuItem()
                            .setToolbarColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setData
                            (Uri.parse(((News) mRecyclerItemList.get
                                    (getLayoutPosition())).getWebPageUrl()));
                    ((Activity) mContext).startActivityForResult(customTabsIntent.intent,
                            MainActivity.REQUEST_CODE_BROWSER);
                    if (object instanceof News){
                        NewsActivity.incrementViewsCount(((News) object).getId());
                    }
                    ((MainActivity) mContext).prepareInterstitialAd();
                    break;
                case R.id.adapter_common_favorite_button:
                    // The button's activated state acts as the toggle. If not activated, the item
                    // is marked, stamped with the current time in milliseconds and added. If
                    // activated, it is unmarked and deleted. The icon flips at once, while the
                    // observed lists catch up later.
                    if (!favorite.isActivated()){
                        favorite.setActivated(true);
                        if (mRecyclerItemList.get(getLayoutPosition()) instanceof News) {
                            ((News)mRecyclerItemList.get(getLayoutPosition())).setSavingTimeStamp(System.currentTimeMillis());
                            ViewModelProviders.of(((MainActivity) mContext))
                                    .get(MyViewModel.class).addNews(((News) mRecyclerItemList.get(getLayoutPosition())));
                        }if (mRecyclerItemList.get(getLayoutPosition()) instanceof Video) {
                            ((Video)mRecyclerItemList.get(getLayoutPosition())).setSavingTimeStamp(System.currentTimeMillis());
                            ViewModelProviders.of(((MainActivity) mContext))
                                    .get(MyViewModel.class).addVideos(((Video) mRecyclerItemList.get(getLayoutPosition())));
                        }
                    }else {
                        favorite.setActivated(false);
                        if (mRecyclerItemList.get(getLayoutPosition()) instanceof News) {
                            ViewModelProviders.of(((MainActivity) mContext))
                                    .get(MyViewModel.class).deleteNews((News) mRecyclerItemList.get(getLayoutPosition()));
                        }if (mRecyclerItemList.get(getLayoutPosition()) instanceof Video) {
                            ViewModelProviders.of(((MainActivity) mContext))
                                    .get(MyViewModel.class).deleteVideos((Video) mRecyclerItemList.get(getLayoutPosition()));
                        }
                    }
                    break;
                // News items share their page URL. Videos share a YouTube watch link built by
                // appending the video id, each with its own share title string.
                case R.id.adapter_common_share_button:
                    if (object instanceof News){
                        GeneralUtils.shareContent(mContext,((News) object).getWebPageUrl(),mContext.getString(R.string.share_news));
                    }if (object instanceof Video){
                        GeneralUtils.shareContent(mContext,"https://www.youtube.com/watch?v="+((Video) object).
                                getVideoId(),mContext.getString(R.string.share_video));
                    }
                    break;
                // The interstitial is prepared before playback starts, here with the flag false
                // rather than the card's true. The cast to Video holds because only video rows
                // show this button.
                case R.id.adapter_common_full_screen_button:
                    ((MainActivity) mContext).prepareInterstitialAd();
                    YoutubeVideosUtils.startYoutubeVideo(mContext,((Video) mRecyclerItemList.get(getLayoutPosition())).
                            getVideoId(), false);
                    break;
            }
        }
    }
}
