/*
 * Defers the poster request until the first pre-draw pass, when layout has given the ImageView
 * real pixel dimensions to pass to the image loader. The listener removes itself on that first
 * pass, so it fires once per registration whether or not an image is requested.
 */
package app.tv.adapter;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.image.ImageLoader;

public final class PosterPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final EpisodeAdapter adapter;
    public final MovieViewHolder holder;
    public final String imageUrl;

    public PosterPreDrawListener(EpisodeAdapter adapter, MovieViewHolder holder, String imageUrl) {
        this.adapter = adapter;
        this.holder = holder;
        this.imageUrl = imageUrl;
    }

    // loads the poster once the view has been measured, sized to its actual dimensions
    @Override
    public final boolean onPreDraw() {
        MovieViewHolder holder = this.holder;
        // Removed before anything else, so it runs only once; returning true lets the frame draw
        // on every path.
        holder.posterView.getViewTreeObserver().removeOnPreDrawListener(this);
        // A view measured at zero width or height gets no load at all, and because the listener is
        // already gone, no later attempt is made.
        if (holder.posterView.getWidth() > 0 && holder.posterView.getHeight() > 0) {
            Context context = this.adapter.context;
            ImageView posterView = holder.posterView;
            ImageLoader.loadImage(context, posterView, this.imageUrl, 2131230942, 2131230942, posterView.getWidth(), holder.posterView.getHeight(), 12);
        }

        return true;
    }
}
