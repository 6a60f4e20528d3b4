/*
 * Binds BaseSetting's title TextView by id and clears it on unbind; findRequiredViewAsType fails
 * if the view is missing or of another type.
 */
package com.free.apps.music.youtube.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.music.youtube.R;

public class BaseSetting_ViewBinding implements Unbinder {

    private BaseSetting target;

    public BaseSetting_ViewBinding(BaseSetting target) {
        // With one argument, the setting itself is searched for the view.
        this(target, target);
    }

    public BaseSetting_ViewBinding(BaseSetting target, View source) {
        this.target = target;
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseSetting target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mTextTitle = null;
        }
    }
}
