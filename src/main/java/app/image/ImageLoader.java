package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** Loads pictures from their URLs into image views (Glide), with a placeholder while loading and on error. */
public final class ImageLoader {

    public static void loadImage(Context context, ImageView view, String url, int placeholder, int error) {
        request(context, view, url, placeholder, error).into(view);
    }

    /** The picture at width x height, centre-cropped, with rounded corners of radius px. */
    public static void loadImage(Context context, ImageView view, String url, int placeholder, int error, int width, int height, int radius) {
        RequestBuilder<Drawable> request = request(context, view, url, placeholder, error);
        if (width > 0 && height > 0) request = request.override(width, height);
        request.transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))).into(view);
    }

    private static RequestBuilder<Drawable> request(Context context, ImageView view, String url, int placeholder, int error) {
        return Glide.with(context != null ? context : view.getContext()).load(url == null || url.isEmpty() ? null : url)
                .placeholder(placeholder).error(error).fallback(error);
    }
}
