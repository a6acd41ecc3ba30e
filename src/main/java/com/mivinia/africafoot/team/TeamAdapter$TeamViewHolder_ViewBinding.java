/*
 * Binds a TeamAdapter.TeamViewHolder's logo, name and container fields to views found by id in the
 * item view, and unbind sets them back to null.
 */
package com.mivinia.africafoot.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinia.africafoot.R;

public class TeamAdapter$TeamViewHolder_ViewBinding implements Unbinder {
  private TeamAdapter.TeamViewHolder target;

  @UiThread
  public TeamAdapter$TeamViewHolder_ViewBinding(TeamAdapter.TeamViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, naming
    // the field in its message.
    target.teamImageView = Utils.findRequiredViewAsType(source, R.id.team_logo, "field 'teamImageView'", ImageView.class);
    target.countryName = Utils.findRequiredViewAsType(source, R.id.countryName, "field 'countryName'", TextView.class);
    target.teamContainer = Utils.findRequiredView(source, R.id.team_container, "field 'teamContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamAdapter.TeamViewHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamImageView = null;
    target.countryName = null;
    target.teamContainer = null;
  }
}
