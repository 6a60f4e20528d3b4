package com.free.apps.music.youtube.ui.viewpager.player.layout;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.apps.music.youtube.R;

import rm.com.audiowave.AudioWaveView;

/**
 * Connects a ControllerLayout to the views in its inflated layout. The constructor fills the four
 * bound fields and gives the prev, next, play and HD buttons click listeners that call the
 * matching target methods; unbind undoes all of it. Button views are kept in fields so unbind can
 * detach their listeners. Lookups go through ButterKnife's Utils, which throws when a required id
 * is missing, and the description string names the field or method in that error.
 */
public class ControllerLayout_ViewBinding implements Unbinder {
  private ControllerLayout target;

  private View viewPrevButton;
  private View viewNextButton;
  private View viewPlayButton;
  private View viewGoHdButton;

  public ControllerLayout_ViewBinding(ControllerLayout target) {
    // Uses the layout itself as the root for lookups.
    this(target, target);
  }

  public ControllerLayout_ViewBinding(final ControllerLayout target, View source) {
    this.target = target;

    View view;
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.view_progress_bar, "field 'mSeekBar'", AudioWaveView.class);
    target.mViewVideoTitle = Utils.findRequiredViewAsType(source, R.id.view_video_title, "field 'mViewVideoTitle'", TextView.class);
    target.mViewVideoSubTitle = Utils.findRequiredViewAsType(source, R.id.view_video_subtitle, "field 'mViewVideoSubTitle'", TextView.class);
    target.mViewVolumeSeekBar = Utils.findRequiredViewAsType(source, R.id.view_volume_seekbar, "field 'mViewVolumeSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.view_prev_button, "method 'onPrevButtonClick'");
    viewPrevButton = view;
    // Debounced, so a rapid second tap on any bound button is ignored until the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPrevButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_next_button, "method 'onNextButtonClick'");
    viewNextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_play_button, "method 'onPlayButtonClick'");
    viewPlayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_go_hd_button, "method 'onGoHDButtonClick'");
    viewGoHdButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view so the target can change that button's icon.
        target.onGoHDButtonClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ControllerLayout target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of releasing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeekBar = null;
    target.mViewVideoTitle = null;
    target.mViewVideoSubTitle = null;
    target.mViewVolumeSeekBar = null;

    viewPrevButton.setOnClickListener(null);
    viewPrevButton = null;
    viewNextButton.setOnClickListener(null);
    viewNextButton = null;
    viewPlayButton.setOnClickListener(null);
    viewPlayButton = null;
    viewGoHdButton.setOnClickListener(null);
    viewGoHdButton = null;
  }
}
