package com.mivinia.africafoot.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinia.africafoot.R;

/**
 * Fills the pager field of a MatchesContainerFragment from its inflated view and clears it on
 * unbind.
 */
public class MatchesContainerFragment_ViewBinding implements Unbinder {
  private MatchesContainerFragment target;

  @UiThread
  public MatchesContainerFragment_ViewBinding(MatchesContainerFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchesContainerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
