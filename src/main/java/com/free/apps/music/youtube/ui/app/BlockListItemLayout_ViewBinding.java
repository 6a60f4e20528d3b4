/*
 * Links each annotated field of BlockListItemLayout to its view in an inflated tree and later
 * clears those links. The constructor looks up every id in the source view and assigns the cast
 * view to the target's field; unbind() drops the target and nulls all nine fields. One binding
 * object serves one target, and unbind may run only once.
 */
package com.free.apps.music.youtube.ui.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.music.youtube.R;

public class BlockListItemLayout_ViewBinding implements Unbinder {
    private BlockListItemLayout target;

    public BlockListItemLayout_ViewBinding(BlockListItemLayout target) {
        // Uses the target as its own view tree; BlockListItemLayout's bind(this, rootView) comes
        // to the same thing, because rootView is that block.
        this(target, target);
    }

    public BlockListItemLayout_ViewBinding(BlockListItemLayout target, View source) {
        this.target = target;

        // Each lookup is required: if an id is absent or its view has another type, ButterKnife
        // throws an exception that names the field in the quoted text, so a change to the layout
        // XML must keep these ids and types.
        target.mViewLayoutHeader = Utils.findRequiredViewAsType(source, R.id.view_layout_header, "field 'mViewLayoutHeader'", RelativeLayout.class);
        target.mViewHeaderActionButton = Utils.findRequiredViewAsType(source, R.id.view_header_action_button, "field 'mViewHeaderActionButton'", LinearLayout.class);
        target.mViewHeaderText = Utils.findRequiredViewAsType(source, R.id.view_header_text, "field 'mViewHeaderText'", TextView.class);
        target.mViewHeaderActionButtonText = Utils.findRequiredViewAsType(source, R.id.view_header_action_button_text, "field 'mViewHeaderActionButtonText'", TextView.class);
        target.mViewHeaderActionButtonImage = Utils.findRequiredViewAsType(source, R.id.view_header_action_button_image, "field 'mViewHeaderActionButtonImage'", ImageView.class);
        target.mListItemView = Utils.findRequiredViewAsType(source, R.id.view_list_item, "field 'mListItemView'", LoadingRecyclerView.class);
        target.mViewLayoutFooter = Utils.findRequiredViewAsType(source, R.id.view_layout_footer, "field 'mViewLayoutFooter'", LinearLayout.class);
        target.mViewFooterButtonText = Utils.findRequiredViewAsType(source, R.id.view_footer_button_text, "field 'mViewFooterButtonText'", TextView.class);
        target.mViewFooterButtonImage = Utils.findRequiredViewAsType(source, R.id.view_footer_button_image, "field 'mViewFooterButtonImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is read and cleared before the fields are, so a second unbind() hits the null
        // check and throws rather than clearing twice.
        BlockListItemLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any BlockListItemLayout setter or load() that touches these fields throws a
        // NullPointerException.
        target.mViewLayoutHeader = null;
        target.mViewHeaderActionButton = null;
        target.mViewHeaderText = null;
        target.mViewHeaderActionButtonText = null;
        target.mViewHeaderActionButtonImage = null;
        target.mListItemView = null;
        target.mViewLayoutFooter = null;
        target.mViewFooterButtonText = null;
        target.mViewFooterButtonImage = null;
    }
}
