/*
 * Binds the activity's annotated view fields to views looked up by id, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view; the two-argument one
 * searches any given root. Both must run on the UI thread, after the layout has been set so the
 * ids exist.
 */
package com.mivinia.africafoot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class MatchDetailActivity_ViewBinding implements Unbinder {
  private MatchDetailActivity target;

  @UiThread
  public MatchDetailActivity_ViewBinding(MatchDetailActivity target) {
    // Searching the decor view means setContentView must already have been called, as onCreate
    // does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchDetailActivity_ViewBinding(MatchDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails fast if the id is missing or the view has the wrong type; the quoted text
    // names the field for that error message.
    target.homeName = Utils.findRequiredViewAsType(source, R.id.matchDetails_homeText, "field 'homeName'", TextView.class);
    target.awayName = Utils.findRequiredViewAsType(source, R.id.matchDetails_awayText, "field 'awayName'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.matchDetails_score, "field 'score'", TextView.class);
    target.league = Utils.findRequiredViewAsType(source, R.id.matchDetails_leagueName, "field 'league'", TextView.class);
    target.minutesCount = Utils.findRequiredViewAsType(source, R.id.matchDetails_minutesCount, "field 'minutesCount'", TextView.class);
    target.liveBadge = Utils.findRequiredViewAsType(source, R.id.matchDetails_liveBadge, "field 'liveBadge'", CardView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.matchDetails_date, "field 'date'", TextView.class);
    target.homeLogo = Utils.findRequiredViewAsType(source, R.id.matchDetails_homeLogo, "field 'homeLogo'", ImageView.class);
    target.awayLogo = Utils.findRequiredViewAsType(source, R.id.matchDetails_awayLogo, "field 'awayLogo'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.matchDetails_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.matchDetail_collapsingToolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.matchDetails_swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * Releases the views so the activity no longer holds them; it may be called only once.
   */
  @Override
  @CallSuper
  public void unbind() {
    MatchDetailActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeName = null;
    target.awayName = null;
    target.score = null;
    target.league = null;
    target.minutesCount = null;
    target.liveBadge = null;
    target.date = null;
    target.homeLogo = null;
    target.awayLogo = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.swipeRefreshLayout = null;
  }
}
