/*
 * Lets the user drag a bar to resize the upper child of a split layout. onFinishInflate finds the
 * upper, lower and bar children and attaches the touch listener to the bar. Each layout pass
 * records the current upper and lower heights. A drag changes only the upper child's layout
 * height, within bounds taken from those recorded heights.
 */
package com.allenex.lib.question_base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allenex.lib.question_base.R;

/**
 * 滑动布局
 * <p>
 * 子view id 为 sliding_up_layout | sliding_down_layout | sliding_bar_layout
 */
public class SlidingUpDownLayout extends LinearLayout implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * Looked up by id in onFinishInflate. The layout must contain all three, or setting the bar's
     * listener fails.
     */
    View upView, downView, slidingBar;

    public SlidingUpDownLayout(Context context) {
        super(context);
        addOnLayoutChangeListener(this);
    }

    public SlidingUpDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnLayoutChangeListener(this);
    }

    public SlidingUpDownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnLayoutChangeListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        upView = findViewById(R.id.sliding_up_layout);
        downView = findViewById(R.id.sliding_down_layout);
        slidingBar = findViewById(R.id.sliding_bar_layout);
        slidingBar.setOnTouchListener(this);

    }

    /**
     * Raw screen Y of the last applied drag position. Raw coordinates stay stable while the bar
     * itself moves.
     */
    int lastY = 0;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int actionCode = motionEvent.getAction();
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                // Returning true makes the bar receive the move events that follow.
                lastY = (int) motionEvent.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int offY = (int) motionEvent.getRawY() - lastY;
                ViewGroup.LayoutParams topLayoutParam = upView.getLayoutParams();
                // Example: with upper 300 px and lower 500 px recorded, a 20 px downward move
                // gives 320, which is accepted since 0 < 320 < 800.
                int height = upView.getHeight() + offY;
                if (height > 0
                        && height < upViewHeight + downViewHeight) {
                    topLayoutParam.height = height;
                    upView.setLayoutParams(topLayoutParam);
                    // lastY only advances when the height was applied, so a rejected move keeps
                    // counting from the last accepted point.
                    lastY = (int) motionEvent.getRawY();
                }
                break;
        }
        return false;
    }

    private int upViewHeight, downViewHeight;

    /**
     * Refreshed on every layout of this container, including the layout each drag triggers, so the
     * bound follows the current split.
     */
    @Override
    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        upViewHeight = upView.getHeight();
        downViewHeight = downView.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so children, including the bar, get touches directly.
        return false;
    }
}
