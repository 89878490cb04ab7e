package com.allenex.lib.question_base.view.option;

/**
 * What an option view is given of its option.
 */
public interface IOptionItem {
    void setContent(String content);

    /**
     * The prefix shown (a letter, or "Y"/"N" for judge questions).
     */
    void setShowPreIcon(String showPreIcon);

    /**
     * The option's key in answers.
     */
    void setRealityPre(String realityPre);
}
