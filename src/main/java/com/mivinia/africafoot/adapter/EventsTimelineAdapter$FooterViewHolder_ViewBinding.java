/*
 * Looks up the footer's time circle and end-whistle image in the footer view and stores them on
 * the holder; unbind() clears them again.
 */
package com.mivinia.africafoot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinia.africafoot.R;

public class EventsTimelineAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private EventsTimelineAdapter.FooterViewHolder target;

  @UiThread
  public EventsTimelineAdapter$FooterViewHolder_ViewBinding(
      EventsTimelineAdapter.FooterViewHolder target, View source) {
    this.target = target;

    // The footer layout must contain both ids with matching view types, or binding stops with an
    // exception that names the quoted field.
    target.timeCircle = Utils.findRequiredViewAsType(source, R.id.footer_timelineCircle, "field 'timeCircle'", TextView.class);
    target.endWhistle = Utils.findRequiredViewAsType(source, R.id.footer_endWhistle, "field 'endWhistle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsTimelineAdapter.FooterViewHolder target = this.target;
    // A second unbind() throws because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeCircle = null;
    target.endWhistle = null;
  }
}
