package app.tv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tordetra.tv.R;

/**
 * Programme row of TvListAdapter type 2; badge is the title view that marquees while focused.
 */
public class CatchUpHolder extends RecyclerView.ViewHolder {
    public final View badge;
    public TextView durationText;
    public TextView highlight;
    public TextView titleText;
    public TextView startText;
    public TextView stopText;
    public ImageView archiveIcon;
    public ImageView durationIcon;

    public CatchUpHolder(View itemView) {
        super(itemView);
        badge = itemView.findViewById(R.id.epg_row_title);
    }
}
