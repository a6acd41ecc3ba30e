/*
 * Assigns CommonFragment's placeholder image, progress bar and recycler view from the views with
 * matching ids in an inflated layout, and sets them back to null on unbind.
 */
package com.mivinia.africafoot.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinia.africafoot.R;

public class CommonFragment_ViewBinding implements Unbinder {
  private CommonFragment target;

  @UiThread
  public CommonFragment_ViewBinding(CommonFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so the layout must
    // contain all three.
    target.noFavoritesPlaceholder = Utils.findRequiredViewAsType(source, R.id.fragment_common_no_favorites_placeholder, "field 'noFavoritesPlaceholder'", ImageView.class);
    target.progressFootBall = Utils.findRequiredViewAsType(source, R.id.fragment_common_football_progress_view, "field 'progressFootBall'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_news_recycler_adapter, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonFragment target = this.target;
    // A second unbind throws, since the target reference is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noFavoritesPlaceholder = null;
    target.progressFootBall = null;
    target.mRecyclerView = null;
  }
}
