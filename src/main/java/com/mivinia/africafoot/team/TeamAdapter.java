/*
 * Lists teams, each row with the team name and a flag image loaded from the app's assets, and
 * highlights one selected team. Selection starts as the team passed to the constructor. Tapping a
 * row makes its holder look up the position stored in the container's tag, set selectedTeam in the
 * adapter and redraw every row. TeamActivity reads the result through getSelectedTeam.
 */
package com.mivinia.africafoot.team;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivinia.africafoot.R;
import com.mivinia.africafoot.model.Team1;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private int lastPosition;
    private final List<Team1> data;

    private Team1 selectedTeam;

    public TeamAdapter(Context mContext, List<Team1> data, Team1 selectedTeam) {
        this.mContext = mContext;
        this.data = data;
        this.selectedTeam = selectedTeam;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeamViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.team_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTeam((TeamViewHolder) holder, position);
    }

    private void bindTeam(final TeamViewHolder holder, int position) {
        Team1 team = data.get(position);

        holder.countryName.setText(team.getName());

        // The logo name is appended to the assets flags folder path, and a missing or unreadable
        // file shows team_logo_not_found.
        Picasso
                .get()
                .load("file:///android_asset/flags/"+team.getLogo())
                .placeholder(R.drawable.team_logo_not_found)
                .error(R.drawable.team_logo_not_found)
                .into(holder.teamImageView);


        // Holders are recycled, so the position is rewritten on every bind, and onClick reads it
        // back to know which team was tapped.
        holder.teamContainer.setTag(position);

        // Compares by identifier, so the selected team is highlighted even when it is a different
        // object from the list entry.
        if (selectedTeam != null && team.getIdentifier().equals(selectedTeam.getIdentifier())) {
            holder.teamContainer.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryUltraLight));
        } else {
            holder.teamContainer.setBackgroundColor(Color.WHITE);
        }
    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Fades a row in only when its position is higher than any animated before. Because
     * lastPosition starts at 0, row 0 never fades and scrolling back up shows no animation.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(viewToAnimate.getContext(), android.R.anim.fade_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    public Team1 getSelectedTeam() {
        return selectedTeam;
    }

    class TeamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.team_logo)
        ImageView teamImageView;
        @BindView(R.id.countryName)
        TextView countryName;
        @BindView(R.id.team_container)
        View teamContainer;

        public TeamViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            teamContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.team_container) {
                int position = (int) teamContainer.getTag();

                selectedTeam = data.get(position);
                // Redraws all rows so the previous highlight is cleared as well as the new one
                // drawn.
                notifyDataSetChanged();
            }
        }
    }
}
