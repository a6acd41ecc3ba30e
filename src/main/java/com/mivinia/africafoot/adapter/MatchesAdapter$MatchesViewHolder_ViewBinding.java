/*
 * Finds the card container, both team logos and names, and the score, date and status text views
 * of a match row, and assigns them to the holder's fields; unbind() nulls all eight.
 */
package com.mivinia.africafoot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinia.africafoot.R;

public class MatchesAdapter$MatchesViewHolder_ViewBinding implements Unbinder {
  private MatchesAdapter.MatchesViewHolder target;

  @UiThread
  public MatchesAdapter$MatchesViewHolder_ViewBinding(MatchesAdapter.MatchesViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist with the stated view type; otherwise binding throws,
    // naming the quoted field. The card found here is the view the holder registers its click
    // listener on.
    target.globalContainer = Utils.findRequiredViewAsType(source, R.id.matches_adapter_global_container, "field 'globalContainer'", CardView.class);
    target.homeTeamLogo = Utils.findRequiredViewAsType(source, R.id.home_team_logo, "field 'homeTeamLogo'", ImageView.class);
    target.awayTeamLogo = Utils.findRequiredViewAsType(source, R.id.away_team_logo, "field 'awayTeamLogo'", ImageView.class);
    target.homeTeamName = Utils.findRequiredViewAsType(source, R.id.home_team_name, "field 'homeTeamName'", TextView.class);
    target.awayTeamName = Utils.findRequiredViewAsType(source, R.id.away_team_name, "field 'awayTeamName'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.current_score, "field 'score'", TextView.class);
    target.matchDate = Utils.findRequiredViewAsType(source, R.id.match_date, "field 'matchDate'", TextView.class);
    target.matchStatus = Utils.findRequiredViewAsType(source, R.id.match_status, "field 'matchStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchesAdapter.MatchesViewHolder target = this.target;
    // A second unbind() throws because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.globalContainer = null;
    target.homeTeamLogo = null;
    target.awayTeamLogo = null;
    target.homeTeamName = null;
    target.awayTeamName = null;
    target.score = null;
    target.matchDate = null;
    target.matchStatus = null;
  }
}
