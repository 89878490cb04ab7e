/*
 * Places every adapter item in one pass per layout, wrapping rows at the padded width, and records
 * the content height. verticalOffset is shared by layout and scrolling and is clamped against that
 * height in both.
 */
package com.allenex.mobile.universities.teacher.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out left to right, starting a new line where the next one doesn't fit. Unless
 * fully laid out, the lines scroll vertically when they are taller than the view.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * When true, vertical scrolling is switched off; all items are still laid out.
     */
    private final boolean isFullyLayout;
    private int verticalOffset;
    private int contentHeight;

    public FlowLayoutManager(Context context, boolean isFullyLayout) {
        this.isFullyLayout = isFullyLayout;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int right = getWidth() - getPaddingRight();
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            // Wraps only when the item overflows and the row already holds one, so an item wider
            // than the row sits alone. For example, with padding 0, width 300 and items 120 wide,
            // the third starts at 240; 360 > 300, so it moves to a new row.
            if (left + width > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            left += width;
            lineHeight = Math.max(lineHeight, height);
        }
        contentHeight = top + lineHeight + getPaddingBottom();
        // Keeps the offset within 0..contentHeight - height so a shrunken list is not left
        // scrolled past its end; content shorter than the view gives 0.
        verticalOffset = Math.max(0, Math.min(verticalOffset, contentHeight - getHeight()));
        offsetChildrenVertical(-verticalOffset);
    }

    @Override
    public boolean canScrollVertically() {
        return !isFullyLayout;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Uses the same clamp as layout. Returning the amount actually moved, which is 0 at either
        // end, tells RecyclerView how much of dy was consumed.
        int target = Math.max(0, Math.min(contentHeight - getHeight(), verticalOffset + dy));
        int scrolled = target - verticalOffset;
        verticalOffset = target;
        offsetChildrenVertical(-scrolled);
        return scrolled;
    }
}
