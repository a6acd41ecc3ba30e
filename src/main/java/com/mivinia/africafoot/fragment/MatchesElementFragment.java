/*
 * Shows the matches of one league, looked up by a league id argument in the leagues map of the
 * activity-scoped MyViewModel. Each new map builds a fresh MatchesAdapter with a sticky header
 * decoration, scrolls to a few rows before the first match not yet played, and ends the refresh
 * spinner after a short delay. Pull-to-refresh and the container's refresh button both ask the
 * ViewModel to refresh this league, and the spinner stops only when a map holding this league is
 * delivered.
 */
package com.mivinia.africafoot.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivinia.africafoot.R;
import com.mivinia.africafoot.StickHeaderItemDecoration;
import com.mivinia.africafoot.adapter.MatchesAdapter;
import com.mivinia.africafoot.model.APImodel;
import com.mivinia.africafoot.model.Match;
import com.mivinia.africafoot.viewModel.MyViewModel;
import com.twiceperfect.densityconversion.DensityConvertion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * A fragment representing a list of Items.
 */
public class MatchesElementFragment extends Fragment {

    private static final String ARG_LEAGUE = "leagueId";

    public static final int REFRESH_ANIMATION_END_DELAY = 700;
    public static final int LEAGUE_CHAMPIONS = 0;
    public static final int LEAGUE_AFRICA_CUP = 1;
    public static final int ALL_LEAGUES = 2;

    @BindView(R.id.round_matches_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.roundMatches_swipe)
    SwipeRefreshLayout swipeRefreshLayout;

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private APImodel apiModel;

    private String leagueId;
    private MyViewModel myViewModel;

    /**
     * leagueId is the key used to look up this page's data in the leagues map.
     */
    public static MatchesElementFragment newInstance(String leagueId) {
        // The id travels in the arguments Bundle so it survives recreation of the fragment.
        MatchesElementFragment fragment = new MatchesElementFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LEAGUE, leagueId);
        fragment.setArguments(args);
        return fragment;
    }

    public MatchesElementFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            leagueId = getArguments().getString(ARG_LEAGUE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_round, container, false);
        ButterKnife.bind(this, view);
        // The listener reads myViewModel only when a refresh happens, so it is fine that the model
        // is assigned a few lines later.
        setupSwipeListener(swipeRefreshLayout);


        //init ViewModel
        myViewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(MyViewModel.class);

        // Set the adapter
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        if (getActivity() != null) {
            myViewModel.getLeaguesLiveData()
                    .observe(getViewLifecycleOwner(), leaguesMap -> {
                        // A map without this league leaves the current list, and a spinner already
                        // showing keeps spinning.
                        if (leaguesMap == null || leaguesMap.get(leagueId) == null) return;
                        this.apiModel = leaguesMap.get(leagueId);
                        MatchesAdapter adapter = new MatchesAdapter(getContext(), Objects.requireNonNull(apiModel), false);
                        // Only one decoration is ever added, so removing index 0 drops the
                        // previous sticky header before a new one is tied to the new adapter.
                        if (mRecyclerView.getItemDecorationCount() > 0) {
                            mRecyclerView.removeItemDecorationAt(0);
                        }
                        mRecyclerView.addItemDecoration(new StickHeaderItemDecoration(adapter));
                        mRecyclerView.setAdapter(adapter);

                        if (mRecyclerView.getAdapter() != null) mRecyclerView.getAdapter().notifyDataSetChanged();
                        // getResources throws when the fragment is not attached, so the scroll is
                        // skipped then.
                        if (isAdded()) {
                            int position = getRecyclerPosition(adapter.getHeaderAwareList());
                            // The offset is the sticky header height minus 2 dp, so the target row
                            // lands just under the pinned header.
                            linearLayoutManager.scrollToPositionWithOffset(position,
                                    (int) getResources().getDimension(R.dimen.sticky_header_height) - new DensityConvertion(getContext()).dpTOpx(2));
                        }
                        // stop the refresh animation once the data has arrived
                        endRefreshingWithDelay(swipeRefreshLayout, REFRESH_ANIMATION_END_DELAY);
                    });

        }
        return view;
    }

    private void endRefreshingWithDelay(SwipeRefreshLayout swipeRefreshLayout, int delay) {
        // Posts to the layout's message queue, so the spinner stops on the main thread after the
        // delay, 700 ms from the observer.
        swipeRefreshLayout.postDelayed(() -> swipeRefreshLayout.setRefreshing(false), delay);
    }

    private void setupSwipeListener(@NonNull SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorAccent));
        // Only requests new data; the spinner is stopped by the leagues observer when the
        // refreshed map arrives.
        onRefreshListener = () -> {
            myViewModel.refreshApiData(leagueId);
        };
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    // Get position in recyclerView in order to auto scroll to this position
    // which is just a few rows before the first match in the list
    // that has not been played yet
    private int getRecyclerPosition(@NonNull List<Object> adapterList) {
        // Returns the index of the first Match whose date is after now, moved back up to three
        // rows and never below 0: index 7 gives 4, while 0, 1 and 2 all give 0. With no future
        // match it returns the last index, which is -1 for an empty list.
        for (int i = 0; i < adapterList.size(); i++) {
            if ((adapterList.get(i) instanceof Match)) {
                Match match = (Match) adapterList.get(i);
                // Dates are read in GMT+3; a date that fails to parse leaves matchDate null, so
                // that match is passed over.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRENCH);
                format.setTimeZone(TimeZone.getTimeZone("GMT+3:00"));
                Date matchDate = null;
                try {
                    matchDate = format.parse(match.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date currentDate = new Date();
                if (matchDate != null && currentDate.before(matchDate)) {
                    int scrollTo;
                    if (i > 2) {
                        scrollTo = i - 3;
                    } else if (i > 1) {
                        scrollTo = i - 2;
                    } else if (i > 0) {
                        scrollTo = i - 1;
                    } else {
                        scrollTo = i;
                    }
                    return scrollTo;
                }
            }
        }
        // If there are no matches coming, autoscroll to the last item of the list
        return adapterList.size() - 1;
    }

    public void invokeSwipeRefresh() {
        // Only shows the spinner, while the caller starts the data refresh; post runs it on the
        // main thread after work already queued for the layout.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
    }

    /**
     * Read by the container's refresh button to choose which league to refresh.
     */
    public String getLeagueId() {
        return leagueId;
    }
}
