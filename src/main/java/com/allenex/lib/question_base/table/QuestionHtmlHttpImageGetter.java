package com.allenex.lib.question_base.table;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.allenex.lib.base_module.http.OkHttpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the images of question HTML from their addresses (relative ones from the server) and
 * shows each in the text once it has arrived.
 */
public class QuestionHtmlHttpImageGetter implements Html.ImageGetter {
    private final TextView view;

    public QuestionHtmlHttpImageGetter(TextView view) {
        this.view = view;
    }

    @Override
    public Drawable getDrawable(String source) {
        ImageDrawable drawable = new ImageDrawable();
        String url = source.startsWith("http") ? source : OkHttpUtils.BASE_URL + source.replaceFirst("^/", "");
        Glide.with(view.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                drawable.image = new BitmapDrawable(view.getResources(), bitmap);
                drawable.image.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // laid out again with the image's size
                view.setText(view.getText());
            }
        });
        return drawable;
    }

    /**
     * Stands in the text for an image until it has loaded.
     */
    private static class ImageDrawable extends BitmapDrawable {
        private Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}
