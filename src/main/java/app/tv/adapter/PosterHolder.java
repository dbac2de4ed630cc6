/*
 * Holds a poster and a badge image for one row; the constructor leaves both null for the caller to
 * fill in.
 */
package app.tv.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class PosterHolder extends RecyclerView.ViewHolder {
    public ImageView poster;
    public ImageView badge;

    public PosterHolder(View itemView) {
        super(itemView);
    }
}
