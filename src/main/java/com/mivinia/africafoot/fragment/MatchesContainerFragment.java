/*
 * Builds one tab per league inside a ViewPager whose tabs show in the activity's TabLayout, and
 * drives the activity's refresh button. Each change to the leagues list from the activity-scoped
 * MyViewModel replaces all pages, each page being a MatchesElementFragment for one league id. The
 * tab layout and button are shown when this view is created and hidden when it is destroyed, and a
 * button tap refreshes only the league on the visible page.
 */
package com.mivinia.africafoot.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.mivinia.africafoot.R;
import com.mivinia.africafoot.model.League;
import com.mivinia.africafoot.viewModel.MyViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Fragment hosting one tab of matches per league in a ViewPager.
 */
public class MatchesContainerFragment extends Fragment {

    /**
     * Keeps one page on each side of the current one alive, so neighbouring leagues stay loaded
     * while swiping.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 1;

    private TabLayout mTabLayout;
    private FloatingActionButton fab;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private MyViewModel myViewModel;

    private int currentTab = 0;
    private SectionPagerAdapter adapter;

    /**
     * Both parameters are ignored and the arguments bundle is left empty.
     */
    public static MatchesContainerFragment newInstance(String param1, String param2) {
        MatchesContainerFragment fragment = new MatchesContainerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_matches, container, false);
        ButterKnife.bind(this, rootView);
        myViewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(MyViewModel.class);
        // The button and the tab layout come from the activity's layout, not this fragment's;
        // findViewById returns null when they are absent.
        fab = getActivity().findViewById(R.id.refresh_fab);
        initFab(fab);
        mTabLayout = getActivity().findViewById(R.id.activity_common_tabLayout);
        // The child fragment manager makes the page fragments belong to this fragment.
        adapter = new SectionPagerAdapter(getChildFragmentManager());
        mViewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Called after setupWithViewPager, so the tabs follow the adapter's page titles as leagues
        // arrive.
        initTabs(adapter);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private Observer<List<League>> leaguesObserver = new Observer<List<League>>() {
        @Override
        public void onChanged(@Nullable List<League> newList) {
            // An empty list removes every tab; a null one leaves the current tabs.
            if (newList == null) return;
            // Every update rebuilds all pages with new fragment instances, even for leagues
            // already shown.
            adapter.clear();
            for (League league : newList) {
                adapter.addNewTab(MatchesElementFragment.newInstance(league.getLeagueId()), league.getName());
            }
            if (mViewPager.getAdapter() != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void initTabs(SectionPagerAdapter adapter) {
        if (getActivity() == null) return;
        myViewModel.getLeaguesConfigLive()
                .observe(getViewLifecycleOwner(), leaguesObserver);
    }

    private void initFab(FloatingActionButton floatingActionButton) {
        if (floatingActionButton != null) {
            floatingActionButton.setOnClickListener(view -> {
                PagerAdapter adapter = Objects.requireNonNull(mViewPager.getAdapter());
                // For a page already added, instantiateItem returns the existing fragment at the
                // current position rather than building one, which gives the visible page.
                Object object = adapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
                if (object instanceof MatchesElementFragment) {
                    MatchesElementFragment fragment = (MatchesElementFragment) object;
                    // A page not yet attached has no bound views, so it is skipped and nothing is
                    // refreshed.
                    if (fragment.isAdded()) {
                        fragment.invokeSwipeRefresh();
                        myViewModel.refreshApiData(fragment.getLeagueId());
                        // Log event
                        Answers.getInstance().logCustom(new CustomEvent("UI Actions")
                                .putCustomAttribute("Event Type", "Refresh")
                                .putCustomAttribute("Event Name", "Refresh Matches List"));
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mTabLayout and fab were set in onCreateView, which runs before this.
        mTabLayout.setVisibility(View.VISIBLE);
        fab.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTabLayout.setVisibility(View.GONE);
        fab.hide();
    }

    /**
     * SectionPagerAdapter class to host our fragments
     */
    private class SectionPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists: index i holds a page and its tab title, kept in step by addNewTab and
         * clear.
         */
        private List<Fragment> fragmentList = new ArrayList<>();
        private List<String> tabTitleList = new ArrayList<>();

        SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        // Each page fragment is its own item, so a new league list gets new pages, not the old
        // fragments at the same positions.
        @Override
        public long getItemId(int position) {
            return fragmentList.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages no longer in the list report POSITION_NONE, so after notifyDataSetChanged the
            // ViewPager removes them; kept pages report their index.
            int position = fragmentList.indexOf(object);
            return position < 0 ? POSITION_NONE : position;
        }

        //adds a page together with its tab title
        void addNewTab(Fragment fragment, String title) {
            fragmentList.add(fragment);
            tabTitleList.add(title);
        }

        //clean list of pages
        public void clear() {
            fragmentList.clear();
            tabTitleList.clear();
            // Notifies at once, so the pager briefly holds zero pages before the observer adds the
            // new ones and notifies again.
            notifyDataSetChanged();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitleList.get(position);
        }
    }
}
