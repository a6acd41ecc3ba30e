package com.mivinia.africafoot;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view is not of the expected type.
   */
  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target, View source) {
    this.target = target;

    target.indeterminateProgressBar = Utils.findRequiredViewAsType(source, R.id.activity_news_indeterminate_progress_bar, "field 'indeterminateProgressBar'", ProgressBar.class);
    target.determinateProgressBar = Utils.findRequiredViewAsType(source, R.id.activity_news_determinate_progress_bar, "field 'determinateProgressBar'", ProgressBar.class);
    target.newsWebView = Utils.findRequiredViewAsType(source, R.id.activity_news_web_view, "field 'newsWebView'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_common_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indeterminateProgressBar = null;
    target.determinateProgressBar = null;
    target.newsWebView = null;
    target.toolbar = null;
  }
}
