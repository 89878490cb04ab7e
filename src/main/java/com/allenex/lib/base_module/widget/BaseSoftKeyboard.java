package com.allenex.lib.base_module.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>描述：软键盘弹出时，内容保持在键盘之上</p>
 * Shrinks the content view to the visible frame while the keyboard is up, and gives it back the
 * full height when the keyboard is gone.
 */
public class BaseSoftKeyboard {

    private final ViewGroup mContent;
    private final View mChildOfContent;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new BaseSoftKeyboard(activity);
    }

    private BaseSoftKeyboard(Activity activity) {
        mContent = activity.findViewById(android.R.id.content);
        mChildOfContent = mContent.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow != mUsableHeightPrevious) {
            int rootHeight = mChildOfContent.getRootView().getHeight();
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            if (rootHeight - usableHeightNow > rootHeight / 4) {
                // keyboard shown: the content ends where the visible frame ends
                int[] location = new int[2];
                mContent.getLocationOnScreen(location);
                params.height = usableHeightNow - location[1];
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }
}
