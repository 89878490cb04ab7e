/*
 * An AppCompatTextView base that adds nothing; only the two-argument constructor used by XML
 * inflation exists.
 */
package com.allenex.lib.base_module.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * <p>描述：基础TextView</p>
 */
public class BaseTextView extends AppCompatTextView {

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
