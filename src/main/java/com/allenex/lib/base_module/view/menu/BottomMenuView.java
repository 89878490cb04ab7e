/*
 * Builds one bottom-tab item in code: an icon stacked over a 12sp label, both centred in a
 * vertical layout. Only a code constructor exists, so it cannot be inflated from XML; the
 * navigator bar adds it and calls setSelected on it.
 */
package com.allenex.lib.base_module.view.menu;

import android.content.Context;
import android.support.v7.content.res.AppCompatResources;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenex.lib.base_module.R;

/**
 * <p>描述：底部导航的一项（图标 + 文字）</p>
 * The selected state reaches the icon (a state selector) and the text colour.
 */
public class BottomMenuView extends LinearLayout {

    private final ImageView mImageView;
    private final TextView mTextView;

    public BottomMenuView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImageView = new ImageView(context);
        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // A colour state list rather than a fixed colour, so the label follows the selected state
        // that ViewGroup.setSelected passes down to its children.
        mTextView.setTextColor(AppCompatResources.getColorStateList(context, R.color.base_widget_state_text));
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }
}
