/*
 * Keeps a delete drawable in the right compound slot. updateDelIcon is the one place that decides
 * whether it shows; the constructor, onTextChanged and onFocusChanged each call it, and
 * onTouchEvent reads the slot back to decide whether a tap clears.
 */
package com.allenex.lib.base_module.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.allenex.lib.base_module.R;

/**
 * <p>描述：带删除按钮的输入框</p>
 * The delete icon sits at the right while the field has focus and text; tapping it clears the text.
 */
public class EditTextWithDel extends BaseEditText {

    private final Drawable mDelDrawable;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDelDrawable = ContextCompat.getDrawable(context, R.drawable.base_edit_delete);
        // Runs only once the drawable is loaded, so the first check can place it.
        updateDelIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateDelIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDelIcon();
    }

    private void updateDelIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = hasFocus() && length() > 0 ? mDelDrawable : null;
        // Drawables are compared by identity, so the setter runs only when the slot really
        // changes; the left, top and bottom drawables are kept as they were.
        if (drawables[2] != right) {
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the total right padding (icon plus padding) to the edge: width
        // 300 with total right padding 60 clears on taps at x >= 240. The event still goes to
        // super, so focus and cursor handling run as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mDelDrawable
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
