/*
 * Assigns CalendarFragment's web view and progress bar fields from the views with matching ids in
 * an inflated layout, and sets them back to null on unbind.
 */
package com.mivinia.africafoot.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinia.africafoot.R;

public class CalendarFragment_ViewBinding implements Unbinder {
  private CalendarFragment target;

  @UiThread
  public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or its view has another type.
    target.calendarWebView = Utils.findRequiredViewAsType(source, R.id.fragment_calendar_web_view, "field 'calendarWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_calendar_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarFragment target = this.target;
    // The target is cleared on the first unbind, so any second call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarWebView = null;
    target.progressBar = null;
  }
}
