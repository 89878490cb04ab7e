// Stand-in for ENViews' ENDownloadView: a loading mark, a ring with an arc that turns once
// start() has been called.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class ENDownloadView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private boolean running;

    public ENDownloadView(Context context) {
        this(context, null);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * Here start() only sets an arc turning around the ring; the ENViews view plays its own
     * download animation instead.
     */
    public void start() {
        running = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        ring.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(0x55FFFFFF);
        canvas.drawOval(ring, paint);
        if (running) {
            paint.setColor(Color.WHITE);
            canvas.drawArc(ring, SystemClock.uptimeMillis() % 1000 * 0.36f, 90, false, paint);
            postInvalidateOnAnimation();
        }
    }
}
