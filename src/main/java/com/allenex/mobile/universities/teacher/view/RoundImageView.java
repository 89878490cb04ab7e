/*
 * Draws its bitmap clipped to a circle, optionally with a white disc behind it or a sweep-gradient
 * ring around it. Each image setter allocates mCircleBitmap, a square ARGB buffer whose side is
 * the image's shorter side. onDraw then renders the clipped image into that buffer through
 * getCircleBitmap and scales the buffer to the whole view. Until a buffer exists, drawing falls
 * back to the normal image view.
 */
package com.allenex.mobile.universities.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.allenex.lib.base_module.view.BaseImageView;

public class RoundImageView extends BaseImageView {


    //默认边框颜色
    private static final int[] FRAME_COLOR = {
            0xFFE9E556,
            0xFF7CDFCC,
            0xFFE5E13A,
            0xFFA3DB63
    };
    /**
     * 圆形图片直径（单位px）
     */
    private int mCircleDiameter = 1;

    private Bitmap mCircleBitmap;

    private FrameType mFrameType = FrameType.NULL;
    /**
     * 渲染图像
     */
    private Paint mPaintImage = new Paint();
    /**
     * 自定义着色类
     */
    private Shader mShader = new SweepGradient(0, 0, FRAME_COLOR, null);
    /**
     * 渲染边框
     */
    private Paint mPaintFrame = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Rect mRectSrc = new Rect();
    private Rect mRectDest = new Rect();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCircleBitmap != null) {
            // The source is the whole square buffer and the destination is the whole view, so the
            // buffer is scaled to the view's width and height independently.
            mRectSrc.set(0, 0, mCircleBitmap.getWidth(), mCircleBitmap.getHeight());
            mRectDest.set(0, 0, getWidth(), getHeight());
            Drawable drawable = getDrawable();
            if (null != drawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap b = bitmapDrawable.getBitmap();

                // Recomputed on each draw from the current bitmap; getCircleBitmap derives every
                // radius from it.
                mCircleDiameter = Math.min(b.getWidth(), b.getHeight());
                //画边框
                if (mFrameType == FrameType.WHITE) {
                    // The white disc goes straight onto the view canvas, under the image. With a
                    // 200px view and a 320px image, the disc has radius 100 while the image circle
                    // has radius 160-10=150, which scales to about 94px and leaves a white ring
                    // about 6px wide.
                    float center = Math.min(getWidth(), getHeight()) / 2;
                    // A plain white fill: a coloured frame drawn before leaves its stroke and shader.
                    mPaintFrame.setShader(null);
                    mPaintFrame.setStyle(Paint.Style.FILL);
                    mPaintFrame.setColor(Color.WHITE);
                    canvas.drawCircle(center, center, center, mPaintFrame);
                }
                getCircleBitmap(b);
                // getCircleBitmap leaves the SRC_IN transfer mode on this paint. Resetting it
                // draws the buffer normally onto the view instead of masking it against what is
                // already drawn there.
                mPaintImage.reset();
                //画图片
                canvas.drawBitmap(mCircleBitmap, mRectSrc, mRectDest, mPaintImage);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * 设置边框类型
     *
     * @param frameType 边框彩色还是白色
     */
    public void setFrameColor(FrameType frameType) {
        this.mFrameType = frameType;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mCircleDiameter = Math.min(bm.getWidth(), bm.getHeight());
        // A square of its own to draw on, as the other setters make: bm itself may be immutable.
        mCircleBitmap = Bitmap.createBitmap(mCircleDiameter, mCircleDiameter, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (null != drawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap b = bitmapDrawable.getBitmap();
            mCircleDiameter = Math.min(b.getWidth(), b.getHeight());
            mCircleBitmap = Bitmap.createBitmap(mCircleDiameter, mCircleDiameter, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        Drawable drawable = AppCompatResources.getDrawable(getContext(), resId);
        if (null != drawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap b = bitmapDrawable.getBitmap();
            mCircleDiameter = Math.min(b.getWidth(), b.getHeight());
            mCircleBitmap = Bitmap.createBitmap(mCircleDiameter, mCircleDiameter, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Rebuilds the buffer on each draw. It clears the buffer, paints an opaque disc as a mask,
     * then draws the source with SRC_IN so only pixels inside the disc remain. Radii for a 320px
     * diameter: COLOURS 160-20=140, WHITE 160-10=150, otherwise 160. The gap that COLOURS leaves
     * is where the ring is stroked, at radius 160.
     */
    private void getCircleBitmap(Bitmap bitmap) {
        Canvas canvas = new Canvas(mCircleBitmap);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mPaintImage.setAntiAlias(true);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mPaintImage.setColor(0xff424242);
        switch (mFrameType) {
            case COLOURS:
                canvas.drawCircle(mCircleDiameter / 2, mCircleDiameter / 2,
                        mCircleDiameter / 2 - mCircleDiameter / 16, mPaintImage);
                break;
            case WHITE:
                canvas.drawCircle(mCircleDiameter / 2, mCircleDiameter / 2,
                        mCircleDiameter / 2 - mCircleDiameter / 32, mPaintImage);
                break;
            default:
                canvas.drawCircle(mCircleDiameter / 2, mCircleDiameter / 2,
                        mCircleDiameter / 2, mPaintImage);
                break;
        }
        mPaintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination are the same bitmap-sized rect, so the image is drawn unscaled
        // from its top-left corner and only the square part that fits in the buffer is kept.
        canvas.drawBitmap(bitmap, rect, rect, mPaintImage);
        if (mFrameType == FrameType.COLOURS) {
            mPaintFrame.setStyle(Paint.Style.STROKE);
            mPaintFrame.setAntiAlias(true);
            //动态渲染处理
            mPaintFrame.setShader(mShader);
            canvas.drawCircle(mCircleDiameter / 2, mCircleDiameter / 2,
                    mCircleDiameter / 2, mPaintFrame);
        }
    }

    /**
     * 边框类型
     */
    public enum FrameType {
        /***
         * 彩色边框
         */
        COLOURS,
        /***
         * 白色边框
         */
        WHITE,

        /***
         * 无边框
         */
        NULL
    }
}
