/*
 * An AppCompatEditText that other views here extend; only the two-argument constructor used by XML
 * inflation exists.
 */
package com.allenex.lib.base_module.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * <p>描述：基础EditText</p>
 */
public class BaseEditText extends AppCompatEditText {

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
