/*
 * Loads an image URL into an ImageView with Glide, fitted and cross-faded, showing the default
 * user image when loading fails.
 */
package com.allenex.lib.base_module.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.allenex.lib.base_module.R;

public class GlideUtils {

    public static void setUserImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .fitCenter()
                .crossFade()
                .error(R.mipmap.user_img)
                .into(imageView);
    }

}
