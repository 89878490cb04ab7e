/*
 * Stands in for a content view: setContentView moves this layout into the content's place in its
 * parent and puts the content inside it, under one shared state view. The show methods hide the
 * content and toggle the state view's progress, image, message and retry button, while showContent
 * reverses that. setContentView must come before any show call, since each one touches content.
 */
package com.allenex.lib.view.emptyview;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.lib.base_module.R;

/**
 * Takes the place of a content view and shows, over it, its loading, empty and error states; the
 * error state has a retry button.
 */
public class EmptyViewLayout extends FrameLayout {

    private View content;
    private final View stateView;
    private final View progress;
    private final ImageView image;
    private final TextView message;
    private final View retry;
    /**
     * Default empty image; setEmptyImage changes it from the next showEmpty on.
     */
    private int emptyImage = R.drawable.base_empty_image;
    private String emptyMessage;

    public EmptyViewLayout(Context context) {
        super(context);
        // Inflated without attaching and then added by hand, so the state view is the first child
        // until content goes in below it.
        stateView = LayoutInflater.from(context).inflate(R.layout.base_empty_view, this, false);
        progress = stateView.findViewById(R.id.empty_view_progress);
        image = stateView.findViewById(R.id.empty_view_image);
        message = stateView.findViewById(R.id.empty_view_message);
        retry = stateView.findViewById(R.id.empty_view_retry);
        emptyMessage = context.getString(R.string.empty_view_no_data);
        addView(stateView);
    }

    /**
     * Puts this layout where content stands in its parent, with content inside it.
     */
    public void setContentView(View content) {
        this.content = content;
        ViewGroup parent = (ViewGroup) content.getParent();
        // With no parent, the content just moves into this layout, and the caller must attach this
        // layout itself.
        if (parent != null) {
            // The index and layout params are kept so the wrapper takes the content's exact place
            // and size, while the content fills the wrapper.
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeView(content);
            parent.addView(this, index, params);
        }
        // Index 0 puts content under the state view, because a FrameLayout draws later children on
        // top.
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showContent();
    }

    /**
     * The retry button shows only in the two error states.
     */
    public void setOnRetryListener(OnClickListener listener) {
        retry.setOnClickListener(listener);
    }

    public void setEmptyImage(@DrawableRes int resId) {
        emptyImage = resId;
    }

    public void setEmptyMessage(String msg) {
        emptyMessage = msg;
    }

    public void showContent() {
        content.setVisibility(VISIBLE);
        stateView.setVisibility(GONE);
    }

    public void showLoading() {
        show(true, 0, null, false);
    }

    public void showEmpty() {
        show(false, emptyImage, emptyMessage, false);
    }

    /**
     * Shows the same thing as showDataError; only the message differs between callers.
     */
    public void showNetError(String msg) {
        show(false, R.drawable.base_error_image, msg, true);
    }

    public void showDataError(String msg) {
        show(false, R.drawable.base_error_image, msg, true);
    }

    private void show(boolean loading, int imageRes, String msg, boolean canRetry) {
        content.setVisibility(GONE);
        stateView.setVisibility(VISIBLE);
        progress.setVisibility(loading ? VISIBLE : GONE);
        image.setVisibility(loading ? GONE : VISIBLE);
        // While loading, the image keeps its last resource but stays hidden.
        if (!loading) {
            image.setImageResource(imageRes);
        }
        message.setVisibility(loading ? GONE : VISIBLE);
        // Set even while loading, when msg is null, so the last state's text is cleared.
        message.setText(msg);
        retry.setVisibility(canRetry ? VISIBLE : GONE);
    }
}
