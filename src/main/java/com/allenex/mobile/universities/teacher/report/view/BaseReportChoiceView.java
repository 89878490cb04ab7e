/*
 * Base of every report option row. It keeps the names of the users who chose the option and makes
 * a click on the row show or hide that name list. Subclasses draw the list and show the rate and
 * submit count.
 */
package com.allenex.mobile.universities.teacher.report.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.question_base.view.option.BaseOptionItemLayout;

public abstract class BaseReportChoiceView extends BaseOptionItemLayout {

    /**
     * Starts false, so the first click on a row that has names shows them and the next click hides
     * them.
     */
    boolean isShow = false;
    private String userNames;

    public BaseReportChoiceView(@NonNull Context context) {
        super(context);

        // Toggle the list of users who picked this option
        setOnClickListener(view -> {

            // With no names there is nothing to show, so the click leaves the toggle state
            // unchanged.
            if (StringUtil.isEmpty(userNames)) {
                return;
            } else {
                isShow = !isShow;

                if (isShow) {
                    showUsers();
                } else {
                    hideUsers();
                }
            }
        });
    }

    public void setUsername(String userNames) {
        this.userNames = userNames;

    }

    protected abstract void showUsers();

    protected abstract void hideUsers();

    public abstract void setRate(String rate);

    public abstract void setSubmitCount(int submitCount);
}
