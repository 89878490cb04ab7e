/*
 * Base of the option views. Subclasses draw the chosen and unchosen looks, and this class keeps
 * the option's answer key that IOptionItem sets, so the owner can read it back.
 */
package com.allenex.lib.question_base.view.option;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

/**
 * The view of one option, drawn chosen or not.
 */
public abstract class BaseOptionItemLayout extends FrameLayout implements IOptionItem {
    private String realityPre;

    public BaseOptionItemLayout(@NonNull Context context) {
        super(context);
    }

    public abstract void setSelected();

    public abstract void setUnSelected();

    @Override
    public void setRealityPre(String realityPre) {
        this.realityPre = realityPre;
    }

    /**
     * Null until setRealityPre has been called.
     */
    public String getRealityPre() {
        return realityPre;
    }
}
