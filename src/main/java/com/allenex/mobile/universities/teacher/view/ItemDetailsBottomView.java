package com.allenex.mobile.universities.teacher.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.allenex.lib.base_module.utils.DialogUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.mobile.universities.teacher.R;

/**
 * Shows a tappable image that toggles a checked flag and reports each toggle to an optional
 * OnSelectListener. When isFromCheck is true, a tap first opens a delete-confirmation dialog and
 * the toggle runs in its callback; otherwise the toggle happens at once. setChecked swaps the
 * image, and in from-check mode both states use the same delete icon. isFromCheck is read at each
 * tap and each redraw, not at construction.
 */
public class ItemDetailsBottomView extends FrameLayout {
    BaseImageView select_img;

    private OnSelectListener onSelectListener;
    private boolean checked;

    /**
     * Chooses between the confirm-then-toggle path with the delete icon, and the direct toggle
     * with selected and unselected icons.
     */
    private boolean isFromCheck;

    public boolean isFromCheck() {
        return isFromCheck;
    }

    /**
     * Does not redraw the image; the new mode shows after the next setChecked or tap.
     */
    public void setFromCheck(boolean fromCheck) {
        isFromCheck = fromCheck;
    }

    public interface OnSelectListener {
        void onSelect(boolean check);
    }

    public ItemDetailsBottomView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ItemDetailsBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemDetailsBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Updates the flag and the image but does not call onSelectListener; only taps notify it.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            showSelectImg();
        } else {
            showUnSelectImg();
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private void init(Context context) {
        // All three constructors end here, so select_img is bound whichever way the view is
        // inflated.
        inflate(context, R.layout.item_details_bottom_view, this);
        select_img = findViewById(R.id.select_img);
        select_img.setOnClickListener(v -> {
            if (isFromCheck()) {
                // The toggle and notification are passed as the dialog's callback, so checked
                // stays unchanged unless DialogUtils invokes it.
                DialogUtils.showCommentDialog(context,
                        context.getResources().getString(R.string.filter_question_check_delete),
                        context.getResources().getString(R.string.delete),
                        () -> {
                            if (isChecked()) {
                                setChecked(false);
                            } else {
                                setChecked(true);
                            }
                            // The listener is optional; it receives the new state, e.g. true after
                            // toggling from unchecked.
                            if (onSelectListener != null) {
                                onSelectListener.onSelect(checked);
                            }
                        });
            } else {
                // The direct path flips the flag through setChecked, so the image matches before
                // the listener runs.
                if (isChecked()) {
                    setChecked(false);
                } else {
                    setChecked(true);
                }
                if (onSelectListener != null) {
                    onSelectListener.onSelect(checked);
                }
            }
        });

    }

    private void showSelectImg() {
        // In from-check mode both checked and unchecked show btn_delete_nor, so the image does not
        // reveal the state.
        if (isFromCheck()) {
            select_img.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.btn_delete_nor));
        } else {
            select_img.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.btn_sel_sel));
        }
    }

    private void showUnSelectImg() {
        if (isFromCheck()) {
            select_img.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.btn_delete_nor));
        } else {
            select_img.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.btn_sel_nor));
        }
    }


}
