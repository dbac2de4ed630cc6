package app.tv.adapter;

import android.view.View;
import android.widget.ImageView;

import q1.X_2;

/**
 * The constructor assigns no fields; whoever creates the holder must fill them.
 */
public final class PosterHolder extends X_2 {
    public ImageView poster;
    public ImageView badge;

    public PosterHolder(View itemView) {
        super(itemView);
    }
}
