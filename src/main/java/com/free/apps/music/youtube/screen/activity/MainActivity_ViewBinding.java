/*
 * Links MainActivity's four annotated view fields to the views in a given root view, and clears
 * them again on unbind. The target is held until unbind, which may be called only once.
 */
package com.free.apps.music.youtube.screen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.music.youtube.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws instead of leaving
    // the field null.
    target.mViewToolbar = Utils.findRequiredViewAsType(source, R.id.view_toolbar, "field 'mViewToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_main_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mViewTabLayout = Utils.findRequiredViewAsType(source, R.id.view_tab_layout, "field 'mViewTabLayout'", TabLayout.class);
    target.mViewFabLike = Utils.findRequiredViewAsType(source, R.id.view_fab_like, "field 'mViewFabLike'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the activity once bindings are cleared.
    target.mViewToolbar = null;
    target.mViewPager = null;
    target.mViewTabLayout = null;
    target.mViewFabLike = null;
  }
}
