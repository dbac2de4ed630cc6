/*
 * Caches the poster, favorite icon, new badge, title and progress views of one list row. Each is
 * looked up by id once, when the holder is created, so binding code can set them without searching
 * the view tree again.
 */
package app.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.tv.R;
import androidx.recyclerview.widget.RecyclerView;

public final class ContentHolder extends RecyclerView.ViewHolder {
    public final ImageView poster;
    public final ImageView favoriteIcon;
    public final ImageView newBadge;
    public final TextView title;
    public final ProgressBar progress;

    public ContentHolder(@NonNull View itemView) {
        super(itemView);
        poster = itemView.findViewById(R.id.channelPoster);
        favoriteIcon = itemView.findViewById(R.id.favoriteIcon);
        newBadge = itemView.findViewById(R.id.newBadge);
        title = itemView.findViewById(R.id.title);
        progress = itemView.findViewById(R.id.progress);
    }
}
