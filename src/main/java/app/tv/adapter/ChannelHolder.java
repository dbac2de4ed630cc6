package app.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tordetra.tv.R;

/**
 * Channel row of TvListAdapter type 3; its views are looked up by the adapter, title is the name view.
 */
public class ChannelHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public TextView nameText;
    public TextView numberText;
    public ImageView logoView;
    public ImageView favoriteIcon;
    public ImageView archiveIcon;
    public ImageView lockIcon;
    public ImageView selectedIndicator;

    public ChannelHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.name_text);
    }
}
