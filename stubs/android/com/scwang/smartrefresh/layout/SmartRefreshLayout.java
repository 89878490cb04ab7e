// Stand-in for SmartRefreshLayout 1.x: pull-to-refresh around one content child. A downward drag
// past the header's height, while the content can't scroll up, starts a refresh; autoRefresh()
// starts one from code; finishRefresh() ends it. No load-more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private ClassicsHeader header;
    private OnRefreshListener listener;
    private ValueAnimator settling;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private int offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshHeader(ClassicsHeader refreshHeader) {
        if (header != null) {
            removeView(header);
        }
        header = refreshHeader;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        moveTo(offset);
    }

    /** There is no load-more here, so there is nothing to switch. */
    public void setEnableLoadMore(boolean enabled) {
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        listener = onRefreshListener;
    }

    /** Starts a refresh on the next message, unless one is running. */
    @Override
    public void autoRefresh() {
        post(() -> {
            if (!refreshing) {
                startRefresh();
            }
        });
    }

    @Override
    public void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            header().setState(ClassicsHeader.FINISHED);
            // The close starts at once here; the library first keeps the finished header on screen
            // for the header's finish duration.
            settle(0);
        }
    }

    private ClassicsHeader header() {
        if (header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        return header;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int threshold() {
        int height = header().getMeasuredHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void startRefresh() {
        refreshing = true;
        header().setState(ClassicsHeader.REFRESHING);
        settle(threshold());
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void moveTo(int y) {
        offset = y;
        View content = content();
        if (content != null) {
            content.setTranslationY(y);
        }
        if (header != null) {
            header.setTranslationY(y - header.getMeasuredHeight());
        }
    }

    private void settle(int target) {
        if (settling != null) {
            settling.cancel();
        }
        settling = ValueAnimator.ofInt(offset, target).setDuration(250);
        settling.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        settling.start();
    }

    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts a drag on a downward move past the touch slop while the content is at its top. */
    private void checkDragStart(MotionEvent ev) {
        View content = content();
        if (!dragging && !refreshing && content != null && ev.getY() - downY > touchSlop && !canScrollUp(content)) {
            dragging = true;
            downY = ev.getY();
            if (settling != null) {
                settling.cancel();
            }
            header().setState(ClassicsHeader.PULL);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveTo(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDragStart(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                if (dragging) {
                    // the content follows the finger at half speed
                    moveTo(Math.max(0, (int) ((ev.getY() - downY) / 2)));
                    header.setState(offset >= threshold() ? ClassicsHeader.RELEASE : ClassicsHeader.PULL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= threshold()) {
                        startRefresh();
                    } else {
                        settle(0);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
