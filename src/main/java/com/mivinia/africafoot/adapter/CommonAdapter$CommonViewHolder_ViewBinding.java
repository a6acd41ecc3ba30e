/*
 * Binds each view field of the common row holder to the child view with the matching id in the
 * inflated row, and clears those fields again on unbind. The constructor looks up fourteen views
 * through Utils.findRequiredViewAsType, which throws if a required id is missing or has the wrong
 * type. unbind may run only once per binding, because it nulls the target and a second call then
 * throws IllegalStateException.
 */
package com.mivinia.africafoot.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivinia.africafoot.R;

public class CommonAdapter$CommonViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is kept so unbind can reach those fields, and it is set to
   * null once unbound to mark the bindings as cleared.
   */
  private CommonAdapter.CommonViewHolder target;

  @UiThread
  public CommonAdapter$CommonViewHolder_ViewBinding(CommonAdapter.CommonViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view in source by layout id and casts it to the given class. The
    // quoted text only names the field in the error raised when the view is absent or of another
    // type.
    target.holder = Utils.findRequiredViewAsType(source, R.id.adapter_common_cardview, "field 'holder'", CardView.class);
    target.newsPicture = Utils.findRequiredViewAsType(source, R.id.adapter_common_picture, "field 'newsPicture'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.adapter_common_title, "field 'title'", TextView.class);
    target.publishedAt = Utils.findRequiredViewAsType(source, R.id.adapter_common_published_at, "field 'publishedAt'", TextView.class);
    target.openInBrowser = Utils.findRequiredViewAsType(source, R.id.adapter_common_open_in_browser_button, "field 'openInBrowser'", ImageButton.class);
    target.favorite = Utils.findRequiredViewAsType(source, R.id.adapter_common_favorite_button, "field 'favorite'", ImageButton.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.adapter_common_share_button, "field 'share'", ImageButton.class);
    target.fullScreenVideoButton = Utils.findRequiredViewAsType(source, R.id.adapter_common_full_screen_button, "field 'fullScreenVideoButton'", ImageButton.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.adapter_common_play_video_button, "field 'playButton'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.adapter_common_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.videoDuration = Utils.findRequiredViewAsType(source, R.id.adapter_common_video_duration, "field 'videoDuration'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.adapter_common_category, "field 'category'", TextView.class);
    target.viewsCount = Utils.findRequiredViewAsType(source, R.id.adapter_common_views_count, "field 'viewsCount'", TextView.class);
    target.seenBadge = Utils.findRequiredViewAsType(source, R.id.adapter_common_seen_badge, "field 'seenBadge'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before it is cleared, so the fields below can still be reset
    // after this.target becomes null.
    CommonAdapter.CommonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are reset, so a repeat call reaches the exception
    // above instead of resetting an already cleared holder.
    this.target = null;

    // Nulling every view reference stops the holder from keeping the row's views reachable after
    // unbinding.
    target.holder = null;
    target.newsPicture = null;
    target.title = null;
    target.publishedAt = null;
    target.openInBrowser = null;
    target.favorite = null;
    target.share = null;
    target.fullScreenVideoButton = null;
    target.playButton = null;
    target.progressBar = null;
    target.videoDuration = null;
    target.category = null;
    target.viewsCount = null;
    target.seenBadge = null;
  }
}
