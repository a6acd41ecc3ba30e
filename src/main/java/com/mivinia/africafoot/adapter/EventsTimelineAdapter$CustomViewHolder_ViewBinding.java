/*
 * Looks up the scorer name and minute text views of a goal row in the row view and stores them on
 * the holder; unbind() later drops both references.
 */
package com.mivinia.africafoot.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinia.africafoot.R;

public class EventsTimelineAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private EventsTimelineAdapter.CustomViewHolder target;

  @UiThread
  public EventsTimelineAdapter$CustomViewHolder_ViewBinding(
      EventsTimelineAdapter.CustomViewHolder target, View source) {
    this.target = target;

    // The quoted field name goes into the exception raised when the layout has no view with that
    // id and type, so the binding fails at once instead of leaving a null field.
    target.scorerName = Utils.findRequiredViewAsType(source, R.id.scorerName, "field 'scorerName'", TextView.class);
    target.minuteCount = Utils.findRequiredViewAsType(source, R.id.timeCount, "field 'minuteCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsTimelineAdapter.CustomViewHolder target = this.target;
    // unbind() works only once, because the first call nulls target and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scorerName = null;
    target.minuteCount = null;
  }
}
