/*
 * Looks up the round title text view of a match-list header and stores it on the holder; unbind()
 * clears it.
 */
package com.mivinia.africafoot.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinia.africafoot.R;

public class MatchesAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private MatchesAdapter.HeaderViewHolder target;

  @UiThread
  public MatchesAdapter$HeaderViewHolder_ViewBinding(MatchesAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // A header layout without this id or with a non-TextView under it makes binding throw, with
    // the quoted field name in the message.
    target.round = Utils.findRequiredViewAsType(source, R.id.adpaterMatchesHeader_round, "field 'round'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchesAdapter.HeaderViewHolder target = this.target;
    // unbind() may run once; after target is nulled, a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.round = null;
  }
}
