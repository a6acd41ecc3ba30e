/*
 * Shows a league's matches in a RecyclerView grouped under sticky round headers. The constructor
 * sorts the matches and flattens them into headerAwareList, where a round-name String precedes
 * each run of matches that share a stage. Every adapter position and every sticky-header callback
 * indexes that one list, and the element's type, String or Match, decides the row type. Match rows
 * show team names, logos loaded with Picasso, and a score, date and status trio chosen by the
 * match status code; tapping one may prepare an ad and then opens the match detail screen for a
 * result.
 */
package com.mivinia.africafoot.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivinia.africafoot.MainActivity;
import com.mivinia.africafoot.MatchDetailActivity;
import com.mivinia.africafoot.R;
import com.mivinia.africafoot.StickHeaderItemDecoration;
import com.mivinia.africafoot.helper.GeneralUtils;
import com.mivinia.africafoot.model.APImodel;
import com.mivinia.africafoot.model.Match;
import com.mivinia.africafoot.model.Team;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sticky-header callbacks below receive positions in headerAwareList, the same indices the
 * adapter uses.
 */
public class MatchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {

    private Context mContext;
    private APImodel apiModel;
    private List<Match> matches;
    private String TAG = "MatchesAdapter";
    private boolean isCountry;
    /**
     * Built once in the constructor; its order and size define getItemCount and every position the
     * adapter hands out.
     */
    private List<Object> headerAwareList = new ArrayList<>(); // matches interleaved with round header strings

    // View Types
    private static final int VIEW_TYPE_CONTENT = 0, VIEW_TYPE_HEADER = 1;

    public MatchesAdapter(Context mContext, APImodel apiModel, boolean isCountry) {
        this.mContext = mContext;
        this.apiModel = apiModel;
        matches = apiModel.getMatches();
        this.isCountry = isCountry;
        // Collections.sort reorders the list returned by getMatches in place using Match's natural
        // ordering. Matches of one stage must sit next to each other, or the same round header
        // would be inserted more than once.
        if (matches != null && !matches.isEmpty()) { // sort match
            Collections.sort(matches);
        }
        generateHeaderAwareList(headerAwareList, matches); // generate new list of matches with headers
    }

    /**
     * Returns the field itself, so callers see the same list the adapter reads from.
     */
    public List<Object> getHeaderAwareList() {
        return headerAwareList;
    }

    // This method takes a list of valid match to make a headerAwareList
    private void generateHeaderAwareList(List<Object> headerAwareList, List<Match> matches) {
        // Add Object to list
        for (int i = 0; i < matches.size(); i++) {
            // Only add header string when for first time or stage of current matches different of stage of previous matches
            if (i == 0 || !matches.get(i).getStage().equals(matches.get(i - 1).getStage())) {
                // The stage id is resolved to a round through apiModel, and that round's number is
                // turned into display text.
                headerAwareList.add(APImodel.getUserFriendlyRoundName(apiModel.getRoundById(matches.get(i).getStage()).getNumber()));
            }
            headerAwareList.add(matches.get(i));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every type other than the header, including any unexpected value, gets the match row
        // layout.
        if (viewType != VIEW_TYPE_HEADER) { // for matches as viewHolder
            return new MatchesViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_matches, viewGroup, false));
        }
        else { // for header
            return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_matches_header, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Bind data based on holder type
        if (holder instanceof MatchesViewHolder) {
            bindMatches(holder, position);
        } else if (holder instanceof HeaderViewHolder) {
            bindHeader(holder, position);
        }
    }

    // This method handle binding header's data into Header ViewHolder
    private void bindHeader(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // If the element at this position is not a String, the header shows this placeholder text.
        String tempRound = "not found";
        if (headerAwareList.get(position) instanceof String) {
            tempRound = (String) headerAwareList.get(position);
        }
        headerViewHolder.round.setText(tempRound);
    }

    private void bindMatches(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MatchesViewHolder matchesViewHolder = (MatchesViewHolder) holder;
        // The cast relies on getItemViewType having returned the content type only for Match
        // elements.
        Match match = (Match) headerAwareList.get(position);

        Team homeTeam = apiModel.getTeamById(match.getHomeTeamID());
        Team awayTeam = apiModel.getTeamById(match.getAwayTeamID());

        // Fixtures and postponed matches get a smaller score text
        if (match.getMatchStatus().equals("0") || match.getMatchStatus().equals("3")) {
            matchesViewHolder.score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            matchesViewHolder.score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }

        matchesViewHolder.homeTeamName.setText(homeTeam.getShort_name());
        matchesViewHolder.awayTeamName.setText(awayTeam.getShort_name());

        // Change status according to the type of match
        // MATCH STATE 0 = FIXTURE 1 = LIVE 2 = FINISHED 3 = REPORTE (ROW 2 : SCORE / ROW 3 : DATE)
        switch (match.getMatchStatus()) {
            case "0": // FIXTURE
                matchesViewHolder.score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // For fixtures the large score view shows the date, built with format mode 0, and
                // matchDate shows the label above it.
                matchesViewHolder.score.setText(APImodel.matchDateBuilder(match.getDate(), 0));
                matchesViewHolder.matchDate.setText("Prévu pour le");
                matchesViewHolder.matchStatus.setText(" ");
                break;
            case "1": // LIVE
                matchesViewHolder.score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                // A live score is drawn in the accent colour, and the minute in matchStatus uses
                // the same colour for both colour arguments.
                matchesViewHolder.score.setText(GeneralUtils.generateColoredSpannableString(APImodel.scoreBuilder(match.getHomeGoals(), match.getAwayGoals()), mContext.getResources().getColor(R.color.colorAccent), false));
                matchesViewHolder.matchDate.setText("En direct");
                matchesViewHolder.matchStatus.setText(APImodel.buildMinutesCountSpannableString(match.getLiveMinute(), mContext.getResources().getColor(R.color.colorAccent), mContext.getResources().getColor(R.color.colorAccent), 0.7f));
                break;
            case "2": // FINISHED
                matchesViewHolder.score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                matchesViewHolder.score.setText(APImodel.scoreBuilder(match.getHomeGoals(), match.getAwayGoals()));
                matchesViewHolder.matchDate.setText(APImodel.matchDateBuilder(match.getDate(), 1));
                matchesViewHolder.matchStatus.setText("Fini");
                break;
            case "3": // reporte
                matchesViewHolder.score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                matchesViewHolder.score.setText("Reporté");
                matchesViewHolder.matchDate.setText(APImodel.matchDateBuilder(match.getDate(), 2));
                matchesViewHolder.matchStatus.setText(" ");
                break;
        }

        // TeamDetail Logo
        Picasso.get().load(APImodel.buildTeamLogoUrl(match, homeTeam, true, apiModel.getLeague().getLeagueId().equals("301"))).placeholder(R.drawable.team_logo_not_found).error(R.drawable.team_logo_not_found).into(matchesViewHolder.homeTeamLogo);
        Picasso.get().load(APImodel.buildTeamLogoUrl(match, awayTeam, false, apiModel.getLeague().getLeagueId().equals("301"))).placeholder(R.drawable.team_logo_not_found).error(R.drawable.team_logo_not_found).into(matchesViewHolder.awayTeamLogo);
    }

    @Override
    public int getItemCount() {
        return headerAwareList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (headerAwareList.get(position) instanceof String) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_CONTENT;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back from itemPosition to the nearest String element. In [header, m1, m2, header,
        // m4], item 4 gives 3 and item 2 gives 0; if no header is found the result stays 0.
        int headerPosition = 0;
        do {
            if (isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);
        return headerPosition;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        // Try to achieve the same design as we set when binding header data into headerViewHolder
        String tempRound = "none";
        if (headerAwareList.get(headerPosition) instanceof String) {
            tempRound = (String) headerAwareList.get(headerPosition);
        }
        ((TextView) ((FrameLayout) header).getChildAt(0)).setText(tempRound);
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // The same String test as getItemViewType, so the decoration and the adapter agree on
        // which rows are headers.
        if (headerAwareList.get(itemPosition) instanceof String) {
            return true;
        }
        return false;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // The sticky header uses the same layout as the in-list header rows, so both look alike.
        return R.layout.adapter_matches_header;
    }

    class MatchesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.matches_adapter_global_container) CardView globalContainer;
        @BindView(R.id.home_team_logo) ImageView homeTeamLogo;
        @BindView(R.id.away_team_logo) ImageView awayTeamLogo;
        @BindView(R.id.home_team_name) TextView homeTeamName;
        @BindView(R.id.away_team_name) TextView awayTeamName;
        @BindView(R.id.current_score) TextView score;
        @BindView(R.id.match_date) TextView matchDate;
        @BindView(R.id.match_status) TextView matchStatus;

        MatchesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the card is clickable; taps elsewhere in the row do nothing here.
            globalContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.matches_adapter_global_container) {
                // getLayoutPosition indexes headerAwareList directly, and the instanceof test
                // keeps a header element from being cast to Match.
                if (headerAwareList.get(getLayoutPosition()) instanceof Match) {
                    if (v.getContext() != null) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(v.getContext().getApplicationContext());
                        // When the stored counter equals 1, the hosting MainActivity is told to
                        // prepare an interstitial ad before the detail screen opens.
                        if (sharedPreferences.getInt(MatchDetailActivity.KEY_MATCHES_AD_SHARED_PREF, 0) == 1) { // if we need to display an ad, we prepare for the next value
                            ((MainActivity) v.getContext()).prepareInterstitialAd();
                        }
                    }
                    // The detail screen gets the match id together with the current league and
                    // season ids, and the result comes back to the hosting Activity under
                    // MatchDetailActivity.REQUEST_CODE.
                    Match clickedMatch = (Match) headerAwareList.get(getLayoutPosition());
                    // we start matchDetails activity in for-result mode
                    // requestcode = 850
                    ((Activity) mContext).startActivityForResult(new Intent(mContext, MatchDetailActivity.class)
                            .putExtra(MatchDetailActivity.KEY_MATCH_ID, clickedMatch.getId())
                            .putExtra(MatchDetailActivity.KEY_LEAGUE, apiModel.getLeague().getLeagueId())
                            .putExtra(MatchDetailActivity.KEY_SEASON, apiModel.getLeague().getSeasonId()), MatchDetailActivity.REQUEST_CODE);
                }
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by ButterKnife in the constructor and written with the round name in bindHeader.
         */
        @BindView(R.id.adpaterMatchesHeader_round) TextView round;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
