/*
 * Binds the floating window's view fields to views found by id under a source view, and reads its
 * two minimize dimensions as pixel sizes. unbind reverses the view part by nulling those fields,
 * and it can succeed only once per binding.
 */
package com.free.apps.music.youtube.ui.floatingwindow;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.music.youtube.R;
import com.free.apps.music.youtube.ui.webview.AdvanceWebView;
import com.wang.avi.AVLoadingIndicatorView;

import me.relex.circleindicator.CircleIndicator;

public class PlayerFloatingWindow_ViewBinding implements Unbinder {
  /**
   * Window being bound; unbind clears it, which marks the binding as used.
   */
  private PlayerFloatingWindow target;

  public PlayerFloatingWindow_ViewBinding(PlayerFloatingWindow target) {
    // The window itself is the root searched for the views.
    this(target, target);
  }

  public PlayerFloatingWindow_ViewBinding(PlayerFloatingWindow target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is of another type, and names
    // the field in the message.
    target.mViewWebView = Utils.findRequiredViewAsType(source, R.id.view_webview, "field 'mViewWebView'", AdvanceWebView.class);
    target.mOverlayView = Utils.findRequiredView(source, R.id.view_overlay_view, "field 'mOverlayView'");
    target.mLayoutControls = Utils.findRequiredViewAsType(source, R.id.view_layout_controls, "field 'mLayoutControls'", RelativeLayout.class);
    target.mVideoIndicator = Utils.findRequiredViewAsType(source, R.id.view_video_indicator, "field 'mVideoIndicator'", AVLoadingIndicatorView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.view_seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mTextTimeRunning = Utils.findRequiredViewAsType(source, R.id.view_text_time_running, "field 'mTextTimeRunning'", TextView.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.view_play_button, "field 'mPlayButton'", ImageView.class);
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.view_next_button, "field 'mNextButton'", ImageView.class);
    target.mPrevButton = Utils.findRequiredViewAsType(source, R.id.view_prev_button, "field 'mPrevButton'", ImageView.class);
    target.mGoHdButton = Utils.findRequiredViewAsType(source, R.id.view_go_hd_button, "field 'mGoHdButton'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_player_viewpager, "field 'mViewPager'", ViewPager.class);
    // Plain View fields need no type check, so no class is passed.
    target.mContainer = Utils.findRequiredView(source, R.id.view_container, "field 'mContainer'");
    target.mViewIndicator = Utils.findRequiredViewAsType(source, R.id.view_circle_indicator, "field 'mViewIndicator'", CircleIndicator.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.view_back_button, "field 'mBackButton'", ImageView.class);
    target.mButtonDownload = Utils.findRequiredViewAsType(source, R.id.imageButtonDownload, "field 'mButtonDownload'", ImageView.class);
    target.mButtonShare = Utils.findRequiredViewAsType(source, R.id.imageButtonShare, "field 'mButtonShare'", ImageView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize rounds the dimension to whole pixels, and any non-zero size gives at
    // least one pixel.
    target.mMinimizeWidth = res.getDimensionPixelSize(R.dimen.dimen_minimize_width_small);
    target.mMinimizeHeight = res.getDimensionPixelSize(R.dimen.dimen_minimize_height_small);
  }

  @Override
  public void unbind() {
    PlayerFloatingWindow target = this.target;
    // A second call fails, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding cannot be unbound again.
    this.target = null;

    // Only the view fields are nulled; the two dimension values and every other window field keep
    // their values.
    target.mViewWebView = null;
    target.mOverlayView = null;
    target.mLayoutControls = null;
    target.mVideoIndicator = null;
    target.mSeekBar = null;
    target.mTextTimeRunning = null;
    target.mPlayButton = null;
    target.mNextButton = null;
    target.mPrevButton = null;
    target.mGoHdButton = null;
    target.mViewPager = null;
    target.mContainer = null;
    target.mViewIndicator = null;
    target.mBackButton = null;
    target.mButtonDownload = null;
    target.mButtonShare = null;
  }
}
