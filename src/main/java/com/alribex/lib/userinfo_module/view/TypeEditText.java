/*
 * Configures an input for one profile field from its type, editability and length, and offers a
 * static helper that masks ID card numbers for display.
 */
package com.alribex.lib.userinfo_module.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import com.alribex.lib.userinfo_module.utils.UserUtils;
import com.allenex.lib.base_module.view.EditTextWithDel;

/**
 * An input for one profile field: the keyboard of its type (UserUtils.USER_INFO_TYPE_*) and at
 * most its length.
 */
public class TypeEditText extends EditTextWithDel {

    public TypeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int type, boolean editable, int length) {
        if (type == UserUtils.USER_INFO_TYPE_PHONE) {
            setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (type == UserUtils.USER_INFO_TYPE_EMAIL) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (type == UserUtils.USER_INFO_TYPE_IDCARD) {
            // Limits typing to digits and X or x.
            setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT);
        }
        setEnabled(editable);
        // Replaces any filters already set, keeping only the length cap; for example, length 18
        // stops input at 18 characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * An ID card number with all but its first 6 and last 4 characters hidden.
     */
    public static String changeShow(String idCard) {
        // Numbers of 10 characters or fewer are returned as they are; a null argument would throw
        // here.
        if (idCard.length() <= 10) {
            return idCard;
        }
        StringBuilder masked = new StringBuilder(idCard.substring(0, 6));
        // Appends one star per hidden character, length - 10 in all; for example, an 18-character
        // number shows 6 characters, 8 stars, then 4.
        for (int i = 10; i < idCard.length(); i++) {
            masked.append('*');
        }
        return masked.append(idCard.substring(idCard.length() - 4)).toString();
    }
}
