/*
 * Holds an image, a badge image and a title for one row. The constructor sets none of them, so
 * binding code must assign them before use.
 */
package app.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageTextHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public ImageView badge;
    public TextView title;

    public ImageTextHolder(View itemView) {
        super(itemView);
    }
}
