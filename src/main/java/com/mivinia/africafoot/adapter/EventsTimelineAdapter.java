/*
 * Feeds a RecyclerView with a match's goal timeline: a header row, one row per scorer placed on
 * the home or away side, and a footer that shows the live minute while the match is in progress.
 * getItemCount and getItemViewType both derive the row layout from the scorers list, and
 * onBindViewHolder maps positions back into that list by skipping the header. Player names are
 * resolved through apiModel from each scorer's player id. When the list is null or empty, the
 * whole timeline is a single no-data row.
 */
package com.mivinia.africafoot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivinia.africafoot.R;
import com.mivinia.africafoot.model.APImodel;
import com.mivinia.africafoot.model.Player;
import com.mivinia.africafoot.model.Scorer;
import com.twiceperfect.densityconversion.DensityConvertion;

import java.util.List;

/**
 * With n scorers, position 0 is the header, positions 1 to n map to scorers index position-1, and
 * position n+1 is the footer.
 */
public class EventsTimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private APImodel apiModel;
    private List<Scorer> scorers;
    /**
     * matchStatus "1" marks a live match, and only then is minuteCount drawn in the footer circle.
     */
    private String homeTeamId, awayTeamId, matchStatus, minuteCount;

    public static final int VIEW_TYPE_HOME_GOAL = 0, VIEW_TYPE_AWAY_GOAL = 1, VIEW_TYPE_HEADER = 2, VIEW_TYPE_FOOTER = 3, VIEW_TYPE_NO_DATA = 4;

    public EventsTimelineAdapter(Context mContext, List<Scorer> scorers, String homeTeamId, String awayTeamId, APImodel apiModel, String matchStatus, String minuteCount) {
        this.mContext = mContext;
        this.scorers = scorers;
        this.homeTeamId = homeTeamId;
        this.awayTeamId = awayTeamId;
        this.apiModel = apiModel;
        this.matchStatus = matchStatus;
        this.minuteCount = minuteCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Home and away goals share CustomViewHolder and differ only in the inflated layout; any
        // view type not matched here gets the no-data layout.
        if (viewType == VIEW_TYPE_HOME_GOAL){ // home
            return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_events_timeline_home, parent, false));
        } else if (viewType == VIEW_TYPE_AWAY_GOAL) { // away
            return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_events_timeline_away, parent, false));
        }
        else if (viewType == VIEW_TYPE_HEADER) { // header
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_events_timeline_header, parent, false));
        } else if (viewType == VIEW_TYPE_FOOTER) { // footer
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_events_timeline_footer, parent, false));
        } else { // no data available
            return new NoDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_events_timeline_no_data, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Bind data to holder
        if (holder instanceof CustomViewHolder) {
            CustomViewHolder customViewHolder = (CustomViewHolder) holder;

            // The header occupies position 0, so with three scorers position 2 binds
            // scorers.get(1).
            Scorer scorerAtPosition = scorers.get(position-1);
            Player scorerDetail = apiModel.getPlayerById(scorerAtPosition.getId_jucator()); // find scorer detail based on player-id

            customViewHolder.scorerName.setText(scorerDetail.getName());
            // MatchesAdapter passes accent colours in the two middle arguments of this helper;
            // here both are -1 and the scale factor is 0.7.
            customViewHolder.minuteCount.setText(APImodel.buildMinutesCountSpannableString(scorerAtPosition.getMinute(), -1, -1, 0.7f));
        }
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // For any other status the footer keeps what its layout defines, including the visible
            // end whistle.
            if (matchStatus.equals("1")) { // if match is live = status is 1
                footerViewHolder.timeCircle.setText(APImodel.buildMinutesCountSpannableString(minuteCount, -1, -1, 0.7f));

                // resize time circle
                ConstraintLayout.LayoutParams circleLayoutParams = (ConstraintLayout.LayoutParams) footerViewHolder.timeCircle.getLayoutParams();
                // 20 dp is converted to pixels for the current screen density and applied as both
                // width and height, so the circle stays square.
                int circleSize = new DensityConvertion(mContext).dpTOpx(20);
                circleLayoutParams.width = circleSize;
                circleLayoutParams.height = circleSize;
                footerViewHolder.timeCircle.setLayoutParams(circleLayoutParams);
                footerViewHolder.endWhistle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The no-data check mirrors getItemCount, which reports exactly one row in this case, so
        // only position 0 reaches here.
        if (scorers == null || scorers.isEmpty()) {
            return VIEW_TYPE_NO_DATA;
        } else {
            // HEADER (DETAILS)
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            }
            // FOOTER (END)
            else if (position == scorers.size() + 1) {
                return VIEW_TYPE_FOOTER;
            }
            // ANY OTHER CASES
            else {
                Scorer scorer = scorers.get(position - 1); // subtracting 1 skips the header, which occupies position 0
                // Only a team id equal to homeTeamId yields the home layout; any other team id,
                // whatever its value, is drawn on the away side.
                if (scorer.getId_team().equals(homeTeamId)) { // home scorer
                    return VIEW_TYPE_HOME_GOAL;
                } else { // away scorer
                    return VIEW_TYPE_AWAY_GOAL;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (scorers == null || scorers.isEmpty()) {
            return 1;
        } else {
            // This count must stay in step with getItemViewType and the position-1 offset in
            // onBindViewHolder.
            return scorers.size() + 2; // the +2 is to include the header at top and footer at bottom
        }
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both fields are filled by the ButterKnife.bind call in the constructor.
         */
        @BindView(R.id.scorerName) TextView scorerName;
        @BindView(R.id.timeCount) TextView minuteCount;

        public CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The header row has no bound views, so onBindViewHolder leaves it as inflated.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.footer_timelineCircle) TextView timeCircle;
        @BindView(R.id.footer_endWhistle) ImageView endWhistle;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Like the header, the no-data row is shown exactly as its layout defines it.
     */
    class NoDataViewHolder extends RecyclerView.ViewHolder {

        public NoDataViewHolder(View itemView) {
            super(itemView);
        }
    }
}
