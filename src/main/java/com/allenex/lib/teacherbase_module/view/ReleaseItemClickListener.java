package com.allenex.lib.teacherbase_module.view;

/**
 * A tap on a bottom bar's button: the type the bar was given (or the button's own) and its text.
 */
public interface ReleaseItemClickListener {
    void releaseItemTypeClick(int type, String tag);
}
