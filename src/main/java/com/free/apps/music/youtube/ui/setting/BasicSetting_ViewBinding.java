/*
 * Extends the title binding with the summary TextView, keeping its own reference to the target.
 */
package com.free.apps.music.youtube.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.free.apps.music.youtube.R;

public class BasicSetting_ViewBinding extends BaseSetting_ViewBinding {

    private BasicSetting target;

    public BasicSetting_ViewBinding(BasicSetting target) {
        this(target, target);
    }

    public BasicSetting_ViewBinding(BasicSetting target, View source) {
        super(target, source);
        this.target = target;
        // Runs after super so the title is bound first; a missing text_summary view makes the
        // lookup fail.
        target.mTextSummary = Utils.findRequiredViewAsType(source, R.id.text_summary, "field 'mTextSummary'", TextView.class);
    }

    @Override
    public void unbind() {
        BasicSetting target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // Clears the summary, then lets the superclass clear the title and its own reference.
            target.mTextSummary = null;
            super.unbind();
        }
    }
}
