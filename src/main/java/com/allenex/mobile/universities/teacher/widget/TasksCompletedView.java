package com.allenex.mobile.universities.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows a share (0-100) as an arc of the ring colour over a full circle of the
 * no-ring colour, starting at the top.
 */
public class TasksCompletedView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int ringColor = Color.GREEN;
    private int noRingColor = Color.LTGRAY;

    public TasksCompletedView(Context context) {
        this(context, null);
    }

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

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
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(noRingColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ringColor);
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
