/*
 * Turns touches into a gesture. onTouchEvent records the indexes 0-8 of the circles the finger
 * comes within radius() of, in the order it reaches them, and onDraw paints from that same list.
 * The geometry is worked out again from the view's width and height on every call, so the pad fits
 * any size. errorStatus turns the drawn gesture red until the next touch down resets it. Every
 * touch event asks for a redraw.
 */
package com.allenex.lib.signin_module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.allenex.lib.signin_module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 gesture pad. A gesture is the points passed through, in order, each written as its number
 * 1-9 (rows from the top, left to right), so "1235"; the teacher's and the student's pads encode
 * alike. On lifting, a gesture of fewer than 4 points goes to sizeIsSmall, any other to returnData.
 */
public class LockView extends View {

    /** Fewest points of a gesture. */
    public static final int MIN_SIZE = 4;

    /**
     * Point indexes 0-8 in the order they were passed. Each index appears at most once, because
     * contains is checked before adding.
     */
    private final List<Integer> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawDataCallBack drawDataCallBack;
    /**
     * Set only by errorStatus, and cleared by reset on each touch down.
     */
    private boolean error;
    private float touchX;
    private float touchY;
    /**
     * True from down to up. onDraw uses it to draw the trailing line to the finger.
     */
    private boolean drawing;

    public interface DrawDataCallBack {
        void returnData(String data);

        void sizeIsSmall(String msg);
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setDrawDataCallBack(DrawDataCallBack drawDataCallBack) {
        this.drawDataCallBack = drawDataCallBack;
    }

    /** Clears the gesture. */
    public void reset() {
        points.clear();
        error = false;
        drawing = false;
        invalidate();
    }

    /** Shows the gesture on the pad as wrong. */
    public void errorStatus() {
        error = true;
        invalidate();
    }

    private float centerX(int point) {
        // The column is point % 3, and centers sit at 1/6, 3/6 and 5/6 of the width. For example,
        // point 5 is column 2, so x = width * 5 / 6.
        return getWidth() * (point % 3 * 2 + 1) / 6f;
    }

    private float centerY(int point) {
        // The row is point / 3 with integer division. Point 5 is row 1, so y = height * 3 / 6, the
        // middle.
        return getHeight() * (point / 3 * 2 + 1) / 6f;
    }

    private float radius() {
        // A touch within a tenth of the shorter side of a center hits that point, and the circle
        // is drawn at half this radius.
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a fresh gesture and clears the old points and the error
                // mark.
                reset();
                drawing = true;
                // falls through: the first point may be under the finger
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < 9; i++) {
                    // A point is added only when a sampled touch position falls inside its radius.
                    // A circle that the finger crosses between two samples is not added.
                    if (!points.contains(i) && Math.hypot(touchX - centerX(i), touchY - centerY(i)) < radius()) {
                        points.add(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A lift with no point hit, or with no callback set, reports nothing. The drawn
                // points stay until the next down.
                if (points.isEmpty() || drawDataCallBack == null) {
                    break;
                }
                if (points.size() < MIN_SIZE) {
                    drawDataCallBack.sizeIsSmall("至少连接" + MIN_SIZE + "个点，请重新绘制");
                } else {
                    StringBuilder data = new StringBuilder();
                    for (int point : points) {
                        // Adding one to each index gives the digit: indexes 0, 1, 2, 4 give
                        // "1235".
                        data.append(point + 1);
                    }
                    drawDataCallBack.returnData(data.toString());
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true for every event keeps the move and up events coming to this view after a
        // down.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = error ? Color.RED : ContextCompat.getColor(getContext(), R.color.base_theme);
        for (int i = 0; i < 9; i++) {
            // Passed points are filled in the theme color, or in red when marked wrong. The rest
            // are gray outlines.
            paint.setStyle(points.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(points.contains(i) ? color : Color.GRAY);
            canvas.drawCircle(centerX(i), centerY(i), radius() / 2, paint);
        }
        paint.setColor(color);
        for (int i = 1; i < points.size(); i++) {
            canvas.drawLine(centerX(points.get(i - 1)), centerY(points.get(i - 1)), centerX(points.get(i)), centerY(points.get(i)), paint);
        }
        // The line follows the finger only while drawing, and only after at least one point has
        // been hit.
        if (drawing && !points.isEmpty()) {
            int last = points.get(points.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
    }
}
