/*
 * An AppCompatImageView that only passes its constructor arguments through; with no one-argument
 * constructor, it is built from XML or with explicit attributes.
 */
package com.allenex.lib.base_module.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * <p>描述：基础ImageView</p>
 */
public class BaseImageView extends AppCompatImageView {

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
