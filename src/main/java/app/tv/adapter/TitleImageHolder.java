/*
 * Caches the title text and movie poster image of one row, each found by id once when the holder
 * is created, so binding code can set them directly.
 */
package app.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.tv.R;
import androidx.recyclerview.widget.RecyclerView;

public final class TitleImageHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final ImageView poster;

    public TitleImageHolder(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        poster = itemView.findViewById(R.id.moviePoster);
    }
}
