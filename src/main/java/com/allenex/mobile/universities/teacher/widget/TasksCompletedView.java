/*
 * Draws a full background circle, then a progress arc on top from twelve o'clock clockwise.
 * setProgress and the colour setter store their value and invalidate to trigger a redraw.
 */
package com.allenex.mobile.universities.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a percentage: the done part in the ring colour from the top clockwise, the rest
 * in the other colour.
 */
public class TasksCompletedView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int ringColor = 0xFF16C08A;
    private int noRingColor = 0xFFEBEBEB;

    public TasksCompletedView(Context context) {
        this(context, null);
    }

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4dp, converted to pixels by the screen density.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * 0 to 100; values outside are kept inside.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setmRingColorAndmNoRingColor(int ringColor, int noRingColor) {
        this.ringColor = ringColor;
        this.noRingColor = noRingColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Inset by half the stroke so the ring's outer edge stays inside the view's bounds.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(noRingColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ringColor);
        // -90 degrees is the top. The sweep is progress as a share of 360; for example, 25 gives
        // 90 degrees, a quarter ring.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
