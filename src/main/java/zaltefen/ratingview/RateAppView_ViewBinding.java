/*
 * Fills the five view fields of a RateAppView from views found by id under a source view, then
 * nulls them on unbind, which may run only once.
 */
package zaltefen.ratingview;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RateAppView_ViewBinding implements Unbinder {
  private RateAppView target;

  /**
   * Searches the target's own hierarchy for the ids.
   */
  public RateAppView_ViewBinding(RateAppView target) {
    this(target, target);
  }

  public RateAppView_ViewBinding(RateAppView target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type; the string names the
    // field in that error.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextSubtitle = Utils.findRequiredViewAsType(source, R.id.text_subtitle, "field 'mTextSubtitle'", TextView.class);
    target.mLeftImage = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'mLeftImage'", ImageView.class);
    target.mButtonRate = Utils.findRequiredViewAsType(source, R.id.txt_button, "field 'mButtonRate'", AppCompatButton.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", MaterialRatingBar.class);
  }

  @Override
  public void unbind() {
    RateAppView target = this.target;
    // A second call fails here, since the first nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextSubtitle = null;
    target.mLeftImage = null;
    target.mButtonRate = null;
    target.mRatingBar = null;
  }
}
