// Stand-in for CrazyShadow (cslibrary): gives a view a shadow on the chosen sides by setting a
// background that draws a blurred shadow around the old background, padding the view to make room.
package com.hitomi.cslibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Builder.action turns the chosen sides into a per-side inset of the shadow radius. For example,
 * BOTTOM with radius 10 gives an inset of (0, 0, 0, 10), and ALL gives 10 on every side. It then
 * wraps the view's old background in ShadowDrawable and adds the inset to the padding.
 * ShadowDrawable paints a white rounded box with a shadow layer inside its bounds less the inset,
 * then draws the old background over that box.
 */
public class CrazyShadow {
    /** Direction bits as the callers pass them: 8 is the bottom side, 4096 all four sides. */
    public static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, ALL = 4096;

    public static class Builder {
        private int direction = ALL;
        private float shadowRadius;
        private float corner;
        private int shadowColor = 0x33000000;

        /** The view's own context is used. */
        public Builder setContext(Context context) {
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setShadowRadius(float radius) {
            shadowRadius = radius;
            return this;
        }

        public Builder setCorner(float corner) {
            this.corner = corner;
            return this;
        }

        public Builder setBaseShadowColor(int color) {
            shadowColor = color;
            return this;
        }

        /** There is one way of drawing here, the shadow background. */
        public Builder setImpl(String impl) {
            return this;
        }

        public void action(View view) {
            int sides = direction == ALL ? LEFT | TOP | RIGHT | BOTTOM : direction;
            int r = (int) shadowRadius;
            Rect inset = new Rect((sides & LEFT) != 0 ? r : 0, (sides & TOP) != 0 ? r : 0,
                    (sides & RIGHT) != 0 ? r : 0, (sides & BOTTOM) != 0 ? r : 0);
            // Paint.setShadowLayer on shapes needs software drawing
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setBackground(new ShadowDrawable(view.getBackground(), inset, shadowRadius, corner, shadowColor));
            view.setPadding(view.getPaddingLeft() + inset.left, view.getPaddingTop() + inset.top,
                    view.getPaddingRight() + inset.right, view.getPaddingBottom() + inset.bottom);
        }
    }

    private static class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Drawable background;
        private final Rect inset;
        private final float corner;

        ShadowDrawable(Drawable background, Rect inset, float radius, float corner, int color) {
            this.background = background;
            this.inset = inset;
            this.corner = corner;
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(radius, 0, 0, color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            Rect box = new Rect(b.left + inset.left, b.top + inset.top, b.right - inset.right, b.bottom - inset.bottom);
            canvas.drawRoundRect(new RectF(box), corner, corner, paint);
            if (background != null) {
                background.setBounds(box);
                background.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
