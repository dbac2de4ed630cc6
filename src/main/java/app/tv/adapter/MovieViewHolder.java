/*
 * Holds a movie row's text and image views; the constructor assigns none of them, so the code that
 * creates it must set each field before binding.
 */
package app.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MovieViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public TextView infoText;
    public ImageView posterView;
    public ImageView iconView;

    public MovieViewHolder(View view) {
        super(view);
    }
}
